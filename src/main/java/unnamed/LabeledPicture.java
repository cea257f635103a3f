/*
 * A widget that draws a normal picture or, while activated, a hover picture, with an optional text
 * label on top. parseAttributes builds the label and both pictures from configuration. The widget
 * first takes its size from the normal picture and afterwards from whichever picture it painted
 * last. paintCommands draws the picture, places the label at the text offset and either centred
 * vertically or at the widget top, paints it, and then restores the label's stored y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Picture with text.
 * Static and hover picture options.
 */
public final class LabeledPicture extends Widget {

    /** picture displayed on normal state */
    private AnimatedPicture picture;

    /** picture displayed on hover state */
    private AnimatedPicture hoverPicture;

    /** text label */
    private TextBlock       label;
    /**
     * Public so callers can change the text; it is passed to the label on every paint.
     */
    public  String   labelText;
    /**
     * Horizontal text offset from the widget's x; -1 places the label at the widget's x itself.
     */
    private int      textX;

    public final void parseAttributes(String path) {
        super.parseAttributes(path);

        labelText = lookup("text");

        String font = lookup("font");
        textX        = getInt("tx", 10);

        if (font != null) {
            // Each button gets its own label, kept under path plus the font name; the label is
            // made from the definition that the font attribute names.
            label = (TextBlock)ObjectFactory.create(path + font,
                    5, false);
            label.parseAttributes(font);
            label.fontSource = path + font;

            String align = lookup("align");
            if (align != null) {
                if (align.equals("left"))
                    label.setAlign(0);
                if (align.equals("right"))
                    label.setAlign(1);
                if (align.equals("center"))
                    label.setAlign(2);
                if (align.equals("justify"))
                    label.setAlign(3);
            }
        }

        // load primary and secondary pictures
        loadPictures();

        // A nonzero "focus" value makes the widget focusable; zero leaves the inherited setting as
        // it is.
        if (getInt("focus", 10) != 0) {
            focusable = true;
        }
    }

    /**
     * The first "pictures" entry is the normal picture and sets the widget's size; the second, if
     * present, is the hover picture. Without the attribute nothing is loaded and the size stays
     * unchanged.
     */
    private void loadPictures(){
        String[] src;
        if ((src = getStrings("pictures")) == null) return;
        if (src.length > 0) {
            picture = (AnimatedPicture)ObjectFactory.create(
                    src[0], 3);
            width = picture.width;
            height = picture.getHeight();
        }
        if (src.length > 1) {
            hoverPicture = (AnimatedPicture)ObjectFactory.create(
                    src[1], 3);
        }
    }

    /**
     * The label reference is cleared after release; the picture references are kept.
     */
    public final void release() {
        if (picture != null) picture.release();
        if (hoverPicture != null) hoverPicture.release();
        if (label != null) {
            label.release();
            label = null;
        }
        super.release();
    }

    public final void paintCommands(Graphics g) {
        // Sizes the label before painting the picture, which can change width; it is sized again
        // below.
        if (label != null) {
            label.width = width;
            label.height = this.getHeight();
        }
        if (this.isActivated()) {
            if (hoverPicture != null) {
                hoverPicture.setX(this.getX());
                hoverPicture.setY(y);
                hoverPicture.paint(g);
                // The widget takes the size of the picture just drawn, so width and height follow
                // the state being shown.
                width = hoverPicture.width;
                height = hoverPicture.getHeight();
            }
        } else {
            if (picture != null) {
                picture.setX(this.getX());
                picture.setY(y);
                picture.paint(g);
                width = picture.width;
                height = picture.getHeight();
            }
        }
        if (label != null) {
            int originalY = label.y;
            // A stored y of -1 means centre vertically: widget height 40 and content height 16 put
            // the label at y + 12. Any other stored value places it at the widget's top.
            if (originalY == -1) {
                label.setY(y + ((this.getHeight() - label.getContentHeight()) >> 1));
            } else {
                label.setY(y);
            }
            if (textX != -1) {
                label.setX(this.getX()+ textX);
            } else {
                label.setX(this.getX());
            }
            label.width = width;
            label.height = this.getHeight();
            // The text is set again on every paint, so changes to labelText show on the next
            // frame.
            label.setSource(labelText, true);
            label.paint(g);
            // Restores the stored value, usually -1, so the next paint makes the same placement
            // choice.
            label.setY(originalY);
        }
        super.paintCommands(g);
    }
}
