/*
 * Holds a list of strings and an index into it, and copies the selected item into the inherited
 * value each time a select method moves the index. parseAttributes has to run first. It loads the
 * list from the list attribute, sets the index to 0 for a non-empty list and builds the arrow
 * images. Directional presses go through selectNext and selectPrevious. Painting blinks an arrow
 * only toward a neighbour that exists.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Widget that cycles through a fixed list of strings, showing the current one as its value;
 * arrowLayout 1 steps with left/right, 2 with up/down.
 */
public final class ArrowPicker extends SimpleWidget{
    /**
     * Set by parseAttributes from arrloc and clamped to at least 1. Any value other than 1 or 2,
     * including the default 10, means no arrow is drawn and every press method does nothing.
     */
    private int arrowLayout = 1;
    private Image[] arrowImages;
    /**
     * Flipped by paintCommands when more than 500 ms have passed since the last flip, so arrows
     * blink only as often as the widget is repainted.
     */
    private boolean blinkOn = false;
    private long lastBlinkTime = 0;
    public String[] items;
    /**
     * -1 means nothing is selected. It stays -1 until parseAttributes finds a non-empty list or
     * selectIndex gets a valid position.
     */
    public int index = -1;

    private void selectNext() {
        if (this.items == null) {
            return;
        }
        // Clamps at the last item instead of wrapping; on an empty list index goes 0 then back to
        // -1, so value is left unchanged.
        this.index++;
        if (this.index > this.items.length - 1) {
            this.index = this.items.length - 1;
        }
        if (this.index > -1) {
            value = this.items[this.index];
        }
    }

    /**
     * Steps back one item and clamps at the first item instead of wrapping.
     */
    private void selectPrevious() {
        if (this.items == null) {
            return;
        }
        this.index--;
        if (this.index < 0) {
            this.index = 0;
        }
        if (this.index > -1) {
            value = this.items[this.index];
        }
    }

    public final void parseAttributes(String attributes) {
        super.parseAttributes(attributes);
        this.items = getStrings("list");
        this.arrowLayout = getInt("arrloc", 10);
        if (this.arrowLayout < 1) {
            this.arrowLayout = 1;
        }
        String arrowName;
        Image image;
        // Both entries come from the same source image with a different Image.createImage
        // transform per direction: entry 0 is drawn on the left or top, entry 1 on the right or
        // bottom. If the transform throws, a message is printed, the arrows are dropped and the
        // picker still works without them.
        if ((arrowName = lookup("arrow")) != null && (image = ImageCache.loadImage(arrowName)) != null) {
            this.arrowImages = new Image[2];
            try {
                if (this.arrowLayout == 1) {
                    this.arrowImages[0] = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 6);
                    this.arrowImages[1] = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 5);
                } else if (this.arrowLayout == 2) {
                    this.arrowImages[0] = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 0);
                    this.arrowImages[1] = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 3);
                }
            } catch (Exception e) {
                System.out.println("spatna implementace rotace spritu v mmp");
                this.arrowImages = null;
            }
        }
        // Starts on the first item, but value is not set here; it is copied only when a select
        // method runs.
        if (this.items != null && this.items.length > 0) {
            this.index = 0;
        }
        this.focusable = true;
    }

    public final void paintCommands(final Graphics graphics) {
        if (this.items == null) {
            return;
        }
        // Each arrow appears only when a neighbour exists in that direction. At index 0 only the
        // right or down arrow is drawn, and at the last index only the left or up one.
        if (this.arrowImages != null && this.blinkOn && this.isActivated() ) {
            if (this.arrowLayout == 1) {
                if (this.index > 0) {
                    // Subtracting the image height from the widget height and halving centres the
                    // arrow vertically; a height of 30 and an image of 10 give y + 10.
                    graphics.drawImage(this.arrowImages[0], this.getX(), y + (this.getHeight() - this.arrowImages[0].getHeight()) / 2, 0);
                }
                if (this.index < this.items.length - 1) {
                    graphics.drawImage(this.arrowImages[1], this.getX() + width - this.arrowImages[0].getWidth(), y + (this.getHeight() - this.arrowImages[1].getHeight()) / 2, 0);
                }
            }
            if (this.arrowLayout == 2) {
                if (this.index < this.items.length - 1) {
                    graphics.drawImage(this.arrowImages[1], this.getX() + (width - this.arrowImages[0].getWidth()) / 2, y + this.getHeight() - this.arrowImages[0].getHeight(), 0);
                }
                if (this.index > 0) {
                    graphics.drawImage(this.arrowImages[0], this.getX() + (width - this.arrowImages[0].getWidth()) / 2, y, 0);
                }
            }
        }
        super.paintCommands(graphics);
        final long currentTimeMillis;
        // The blink state changes after the super paint, so a change shows on the next frame.
        // Without repaints it does not advance.
        if ((currentTimeMillis = System.currentTimeMillis()) - this.lastBlinkTime > 500L) {
            this.blinkOn = !this.blinkOn;
            this.lastBlinkTime = currentTimeMillis;
        }
    }

    public final void pressRight() {
        if (this.arrowLayout == 1) {
            this.selectNext();
        }
    }

    public final void pressLeft() {
        if (this.arrowLayout == 1) {
            this.selectPrevious();
        }
    }

    public final void pressUp() {
        if (this.arrowLayout == 2) {
            this.selectPrevious();
        }
    }

    public final void pressDown() {
        if (this.arrowLayout == 2) {
            this.selectNext();
        }
    }

    /**
     * items must be non-null. The first exact match wins. With no match it falls back to
     * selectIndex(0), which on an empty list leaves index and value unchanged.
     */
    public final void selectByName(final String s) {
        for (int i = 0; i < this.items.length; ++i) {
            if (this.items[i].equals(s)) {
                this.selectIndex(i);
                return;
            }
        }
        this.selectIndex(0);
    }

    /**
     * Unlike the press methods, this can jump to any position and does not depend on arrowLayout.
     */
    public final void selectIndex(final int n) {
        // Out-of-range n keeps the previous index but still refreshes value from it.
        if (this.items.length > n && n > -1) {
            this.index = n;
        }
        if (this.index > -1) {
            this.value = this.items[this.index];
        }
    }
}
