[mnuback]
type=picture
image=back.png
x=0
y=0

[caption]
type=textbox
font=fntMain
text=#GR1
align=center
x=8
y=6
w=160
h=14

[pLbl]
type=textbox
font=fntMain
text=#P1
align=center
x=8
y=6
w=160
h=14

[pCounter]
type=listbox
font=fntMain
list=1 2 3 4 5 6 7 8 9 10
arrow=arrow.png
arrloc=1
align=center
x=-1
y=24
w=60
h=14

[groupList]
type=listview
font=fntMain
selcolor=3060C0
align=left
tbpad=4
arrow=arrow.png
focus=1
x=8
y=48
w=160
h=140

[diffList]
type=listview
font=fntMain
selcolor=3060C0
align=left
tbpad=4
focus=1
x=8
y=48
w=160
h=140
