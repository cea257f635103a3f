[publScreen]
type=screen
fullscreen=1
backcolor=102040
items=publCaption publText

[publCaption]
type=textbox
font=fntMain
text=#M6
align=center
x=8
y=6
w=160
h=14

[publText]
type=textbox
font=fntMain
text=#PUB
align=left
x=6
y=26
w=164
h=168
