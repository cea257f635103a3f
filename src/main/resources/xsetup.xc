[setupScreen]
type=screen
fullscreen=1
backcolor=102040
items=setupCaption soundSetup vibraSetup powerSetup

[setupCaption]
type=textbox
font=fntMain
text=#M4
align=center
x=8
y=6
w=160
h=14

[soundSetup]
type=listbox
font=fntMain
list=#S1 #S2
arrow=arrow.png
arrloc=1
align=center
x=-1
y=50
w=150
h=14

[vibraSetup]
type=listbox
font=fntMain
list=#S4 #S5
arrow=arrow.png
arrloc=1
align=center
x=-1
y=80
w=150
h=14

[powerSetup]
type=listbox
font=fntMain
list=#S7 #S8
arrow=arrow.png
arrloc=1
align=center
x=-1
y=110
w=150
h=14
