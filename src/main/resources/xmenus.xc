[mnubackMain]
type=picture
image=back.png
x=0
y=0

[picMenu]
type=picture
image=btn.png

[picMenuOver]
type=picture
image=btnover.png

[mnuNewGame]
type=button
pictures=picMenu picMenuOver
font=fntMain
text=#M1
align=center
focus=1
x=-1
y=30

[mnuTasks]
type=button
pictures=picMenu picMenuOver
font=fntMain
text=#M2
align=center
focus=1
x=-1
y=52

[mnuGallery]
type=button
pictures=picMenu picMenuOver
font=fntMain
text=#M3
align=center
focus=1
x=-1
y=74

[mnuSetup]
type=button
pictures=picMenu picMenuOver
font=fntMain
text=#M4
align=center
focus=1
x=-1
y=96

[mnuHelp]
type=button
pictures=picMenu picMenuOver
font=fntMain
text=#M5
align=center
focus=1
x=-1
y=118

[mnuPublisher]
type=button
pictures=picMenu picMenuOver
font=fntMain
text=#M6
align=center
focus=1
x=-1
y=140

[mnuQuit]
type=button
pictures=picMenu picMenuOver
font=fntMain
text=#M7
align=center
focus=1
x=-1
y=162
