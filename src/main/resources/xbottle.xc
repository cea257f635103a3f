[bottleScreen]
type=screen
fullscreen=1
backcolor=000000

[bottleAnim]
type=animation
image=bottle.png
w=60
h=60
x=-1
y=-1
sg=xbt8
tmin=50
tmax=800
bnum=4

[board]
type=picture
image=board.png
x=0
y=0

[xbt2]
type=screen
angles=0 180
x=-1
y=-1
w=140
h=140
items=board s2_1 s2_2

[s2_1]
type=picture
image=slice.png
x=64
y=120

[s2_2]
type=picture
image=slice.png
x=64
y=8

[xbt3]
type=screen
angles=0 120 240
x=-1
y=-1
w=140
h=140
items=board s3_1 s3_2 s3_3

[s3_1]
type=picture
image=slice.png
x=92
y=112

[s3_2]
type=picture
image=slice.png
x=8
y=64

[s3_3]
type=picture
image=slice.png
x=92
y=16

[xbt4]
type=screen
angles=0 90 180 270
x=-1
y=-1
w=140
h=140
items=board s4_1 s4_2 s4_3 s4_4

[s4_1]
type=picture
image=slice.png
x=104
y=104

[s4_2]
type=picture
image=slice.png
x=24
y=104

[s4_3]
type=picture
image=slice.png
x=24
y=24

[s4_4]
type=picture
image=slice.png
x=104
y=24

[xbt5]
type=screen
angles=0 72 144 216 288
x=-1
y=-1
w=140
h=140
items=board s5_1 s5_2 s5_3 s5_4 s5_5

[s5_1]
type=picture
image=slice.png
x=109
y=97

[s5_2]
type=picture
image=slice.png
x=47
y=117

[s5_3]
type=picture
image=slice.png
x=8
y=64

[s5_4]
type=picture
image=slice.png
x=47
y=11

[s5_5]
type=picture
image=slice.png
x=109
y=31

[xbt6]
type=screen
angles=0 60 120 180 240 300
x=-1
y=-1
w=140
h=140
items=board s6_1 s6_2 s6_3 s6_4 s6_5 s6_6

[s6_1]
type=picture
image=slice.png
x=112
y=92

[s6_2]
type=picture
image=slice.png
x=64
y=120

[s6_3]
type=picture
image=slice.png
x=16
y=92

[s6_4]
type=picture
image=slice.png
x=16
y=36

[s6_5]
type=picture
image=slice.png
x=64
y=8

[s6_6]
type=picture
image=slice.png
x=112
y=36

[xbt7]
type=screen
angles=0 51 102 154 205 257 308
x=-1
y=-1
w=140
h=140
items=board s7_1 s7_2 s7_3 s7_4 s7_5 s7_6 s7_7

[s7_1]
type=picture
image=slice.png
x=114
y=88

[s7_2]
type=picture
image=slice.png
x=77
y=119

[s7_3]
type=picture
image=slice.png
x=30
y=108

[s7_4]
type=picture
image=slice.png
x=8
y=64

[s7_5]
type=picture
image=slice.png
x=29
y=21

[s7_6]
type=picture
image=slice.png
x=76
y=9

[s7_7]
type=picture
image=slice.png
x=114
y=39

[xbt8]
type=screen
angles=0 45 90 135 180 225 270 315
x=-1
y=-1
w=140
h=140
items=board s8_1 s8_2 s8_3 s8_4 s8_5 s8_6 s8_7 s8_8

[s8_1]
type=picture
image=slice.png
x=116
y=85

[s8_2]
type=picture
image=slice.png
x=85
y=116

[s8_3]
type=picture
image=slice.png
x=43
y=116

[s8_4]
type=picture
image=slice.png
x=12
y=85

[s8_5]
type=picture
image=slice.png
x=12
y=43

[s8_6]
type=picture
image=slice.png
x=43
y=12

[s8_7]
type=picture
image=slice.png
x=85
y=12

[s8_8]
type=picture
image=slice.png
x=116
y=43

[xbt9]
type=screen
angles=0 40 80 120 160 200 240 280 320
x=-1
y=-1
w=140
h=140
items=board s9_1 s9_2 s9_3 s9_4 s9_5 s9_6 s9_7 s9_8 s9_9

[s9_1]
type=picture
image=slice.png
x=117
y=83

[s9_2]
type=picture
image=slice.png
x=92
y=112

[s9_3]
type=picture
image=slice.png
x=54
y=119

[s9_4]
type=picture
image=slice.png
x=21
y=100

[s9_5]
type=picture
image=slice.png
x=8
y=64

[s9_6]
type=picture
image=slice.png
x=21
y=28

[s9_7]
type=picture
image=slice.png
x=54
y=9

[s9_8]
type=picture
image=slice.png
x=92
y=16

[s9_9]
type=picture
image=slice.png
x=117
y=45

[xbt10]
type=screen
angles=0 36 72 108 144 180 216 252 288 324
x=-1
y=-1
w=140
h=140
items=board s10_1 s10_2 s10_3 s10_4 s10_5 s10_6 s10_7 s10_8 s10_9 s10_10

[s10_1]
type=picture
image=slice.png
x=117
y=81

[s10_2]
type=picture
image=slice.png
x=97
y=109

[s10_3]
type=picture
image=slice.png
x=64
y=120

[s10_4]
type=picture
image=slice.png
x=31
y=109

[s10_5]
type=picture
image=slice.png
x=11
y=81

[s10_6]
type=picture
image=slice.png
x=11
y=47

[s10_7]
type=picture
image=slice.png
x=31
y=19

[s10_8]
type=picture
image=slice.png
x=64
y=8

[s10_9]
type=picture
image=slice.png
x=97
y=19

[s10_10]
type=picture
image=slice.png
x=117
y=47

[resultScreen]
type=screen
x=-1
y=-1
w=160
h=120
items=resultLabel resultText resultScroll

[resultLabel]
type=textbox
font=fntMain
align=left
x=10
y=10
w=140
h=14

[resultText]
type=textbox
font=fntMain
align=left
x=10
y=28
w=140
h=72

[resultScroll]
type=listbox
font=fntMain
list=#SC #SC
arrow=arrow.png
arrloc=2
x=-1
y=100
w=20
h=14

[watchScreen]
type=screen
x=-1
y=-1
w=160
h=140
sdelta=0
mdelta=0
slen=36
mlen=24
items=watchPixOpen watchPixClose

[watchPixOpen]
type=picture
image=watchopen.png
x=-1
y=-1

[watchPixClose]
type=picture
image=watchclose.png
x=-1
y=-1

[girlScreen]
type=screen
x=0
y=0
w=176
h=200
items=girlPix

[girlPix]
type=picture
x=0
y=0
items=g1 g2 g3 g4 g5
