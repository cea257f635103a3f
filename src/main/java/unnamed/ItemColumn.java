/*
 * Builds a column of child widgets from the items attribute and pins it to the bottom of the clip
 * area, on the left or the right. Collapsed, the column is one item tall. toggleExpanded stretches
 * it to itemHeight times count and back again. The focus overrides keep focus off child 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemColumn extends Panel {
    public int align = 0;
    private int count = 0;
    private int itemHeight = 0;
    public boolean expanded = false;

    public final void parseAttributes(final String s) {
        super.parseAttributes(s);
        // Starts from the panel's own height; any type-1 child with a height other than -1
        // replaces it.
        this.itemHeight = this.getHeight();
        final String lookup;
        if ((lookup = this.lookup("align")).equals("left")) {
            this.align = 0;
        }
        if (lookup.equals("right")) {
            this.align = 1;
        }
        this.loadItems();
    }

    private void loadItems() {
        final String[] strings;
        if ((strings = this.getStrings("items")) != null) {
            for (int i = 0; i < strings.length; ++i) {
                final Widget widget;
                (widget = new Widget()).parseAttributes(strings[i]);
                final Widget create;
                // Only type-1 children are stacked and counted. Each is placed at y = itemHeight *
                // count, so with itemHeight 20 the third one sits at 40, and each is stretched to
                // the column width.
                if ((create = ObjectFactory.create(strings[i], widget.getType())).getType() == 1) {
                    if (create.getHeight() != -1) {
                        this.itemHeight = create.getHeight();
                    }
                    if (create.width != -1) {
                        this.width = create.width;
                    }
                    create.setX(0);
                    create.setY(this.itemHeight * this.count++);
                    create.width = this.width;
                    create.height = this.itemHeight;
                }
                this.addChild(create);
            }
        }
        this.nextFocus();
    }

    public final void toggleExpanded() {
        this.expanded = !this.expanded;
        if (this.expanded) {
            // The expanded height covers every counted item; 3 items of 20 give 60.
            this.height = this.itemHeight * this.count;
            this.distributeReversed();
            return;
        }
        this.distributeForward();
        this.height = this.itemHeight;
        this.selectFirst();
    }

    public final void paint(final Graphics graphics) {
        final int clipHeight = graphics.getClipHeight();
        final int clipWidth = graphics.getClipWidth();
        if (!this.expanded) {
            // Y is set so the bottom edge meets the clip height. With a clip height of 320 and 3
            // items of 20, an expanded column goes to 260 and a collapsed one to 300.
            this.setY(clipHeight - this.itemHeight);
        } else {
            this.setY(clipHeight - this.itemHeight * this.count);
        }
        if (this.align == 0) {
            this.setX(0);
        } else {
            this.setX(clipWidth - this.width);
        }
        super.paint(graphics);
    }

    public final void previousFocus() {
        super.previousFocus();
        // Child 0 is skipped: landing on it takes one more step in the same direction.
        if (this.focusIndex == 0) {
            super.previousFocus();
        }
    }

    public final void nextFocus() {
        super.nextFocus();
        if (this.focusIndex == 0) {
            super.nextFocus();
        }
    }

    public final void selectFirst() {
        super.selectFirst();
        if (this.focusIndex == 0) {
            super.nextFocus();
        }
    }

    public final void collapseIfExpanded() {
        if (this.expanded) {
            this.toggleExpanded();
        }
    }
}
