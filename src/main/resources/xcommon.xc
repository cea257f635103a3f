[messageBox]
type=messagebox
source=box.png
corner=0 0 8 8
hline=8 0 8 8
vline=0 8 8 8
filler=8 8 8 8
font=fntMain
hpad=8

[picSoft]
type=picture
image=soft.png

[picSoftOver]
type=picture
image=softover.png

[music]
type=sfx
sound=music.mid

[softMenuBack]
align=left
h=20
items=btnBack

[btnBack]
type=button
pictures=picSoft
font=fntMain
text=#SM1
align=center
focus=0

[mainSoftRight]
align=right
h=20
items=btnSelect

[btnSelect]
type=button
pictures=picSoft
font=fntMain
text=#SM2
align=center
focus=0

[softMenuOK]
align=left
h=20
items=btnOK

[btnOK]
type=button
pictures=picSoft
font=fntMain
text=#SM3
align=center
focus=0

[softMenuCancel]
align=right
h=20
items=btnCancel

[btnCancel]
type=button
pictures=picSoft
font=fntMain
text=#SM4
align=center
focus=0

[softMenuSave]
align=left
h=20
items=btnSave

[btnSave]
type=button
pictures=picSoft
font=fntMain
text=#SM5
align=center
focus=0

[tasksSoftDelete]
align=right
h=20
items=btnDelete

[btnDelete]
type=button
pictures=picSoft
font=fntMain
text=#SM6
align=center
focus=0

[softMenuChange]
align=left
h=20
items=btnChange

[btnChange]
type=button
pictures=picSoft
font=fntMain
text=#SM17
align=center
focus=0

[softMenuGame]
align=right
h=20
items=btnSpinBottle

[btnSpinBottle]
type=button
pictures=picSoft
font=fntMain
text=#SM14
align=center
focus=0

[softMenuGroup]
align=right
h=20
items=gmMenu gmEdit gmAdd gmDelete

[gmMenu]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM8
align=center
focus=1

[gmEdit]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM9
align=center
focus=1

[gmAdd]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM10
align=center
focus=1

[gmDelete]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM6
align=center
focus=1

[softMenuTask]
align=right
h=20
items=tmMenu tmOpen tmAdd tmRemove tmCopy tmMarkAll tmUnmarkAll

[tmMenu]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM8
align=center
focus=1

[tmOpen]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM12
align=center
focus=1

[tmAdd]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM10
align=center
focus=1

[tmRemove]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM11
align=center
focus=1

[tmCopy]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM13
align=center
focus=1

[tmMarkAll]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM15
align=center
focus=1

[tmUnmarkAll]
type=button
pictures=picSoft picSoftOver
font=fntMain
text=#SM16
align=center
focus=1
