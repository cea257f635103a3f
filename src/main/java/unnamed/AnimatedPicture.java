/*
 * Loads the image named by the definition's "image" attribute into a FrameImage whose single frame
 * is the whole image. It resizes the widget to that image and paints it at the widget's position
 * before the base class paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Picture (type 3): the image its definition names, painted through a FrameImage; the widget takes
 * the picture's size.
 */
public final class AnimatedPicture extends Widget {
    private FrameImage frame;

    public final void parseAttributes(String attrs) {
        super.parseAttributes(attrs);
        String imageName = lookup("image");
        if (imageName != null) {
            setImage(ImageCache.loadImage(imageName));
        }
    }

    public final void setImage(Image image) {
        // A null image keeps the previous frame and size.
        if (image == null) {
            return;
        }
        frame = new FrameImage(image, image.getWidth(), image.getHeight());
        width = image.getWidth();
        height = image.getHeight();
    }

    public final void paintCommands(Graphics g) {
        if (frame != null) {
            frame.setPosition2(getX(), y);
            frame.paint(g);
        }
        super.paintCommands(g);
    }
}
