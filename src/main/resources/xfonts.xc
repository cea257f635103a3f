[fntMain]
file=font.fnt
