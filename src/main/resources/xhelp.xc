[helpScreen]
type=screen
fullscreen=1
backcolor=102040
items=helpCaption helpText

[helpCaption]
type=textbox
font=fntMain
text=#M5
align=center
x=8
y=6
w=160
h=14

[helpText]
type=textbox
font=fntMain
text=#HLP
align=left
x=6
y=26
w=164
h=168
