[tasksScreen]
type=screen
fullscreen=1
backcolor=102040
items=tasksCaption taskList wbot

[tasksCaption]
type=textbox
font=fntMain
text=#M2
align=center
x=8
y=4
w=160
h=14

[taskList]
type=listview
font=fntMain
selcolor=3060C0
selimage=mark.png
align=left
tbpad=4
arrow=arrow.png
focus=1
x=4
y=24
w=168
h=164

[wbot]
type=picture
image=wbot.png
x=0
y=188

[taskDetail]
type=screen
fullscreen=1
backcolor=102040
items=taskCaption taskText playersCaption taskPlayers timeCaption taskTime

[taskCaption]
type=textbox
font=fntMain
text=#TD1
align=left
x=8
y=4
w=160
h=14

[taskText]
type=listview
font=fntMain
selcolor=203050
align=left
tbpad=4
focus=1
x=4
y=22
w=168
h=80

[playersCaption]
type=textbox
font=fntMain
text=#TD2
align=left
x=8
y=110
w=160
h=14

[taskPlayers]
type=listbox
font=fntMain
list=X 2 3 4 5 6 7 8 9 10
arrow=arrow.png
arrloc=1
align=center
x=-1
y=126
w=100
h=14

[timeCaption]
type=textbox
font=fntMain
text=#TD3
align=left
x=8
y=148
w=160
h=14

[taskTime]
type=listbox
font=fntMain
list=0 5 10 15 30 45 60 90 120
arrow=arrow.png
arrloc=1
align=center
x=-1
y=164
w=100
h=14
