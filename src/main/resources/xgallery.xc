[galleryScreen]
type=screen
fullscreen=1
backcolor=000000
items=girlPix naviBox naviBox1

[naviBox]
type=listbox
font=fntMain
arrow=arrow.png
arrloc=1
align=center
x=-1
y=4
w=120
h=14

[naviBox1]
type=listbox
font=fntMain
x=0
y=0
w=0
h=0
