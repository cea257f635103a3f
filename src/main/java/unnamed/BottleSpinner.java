package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The bottle (animation, type 7). Its position is where it points, in steps of 10 degrees (0..35).
 * While started it turns one step each time it is painted, so every extra time it is added to a
 * screen makes it turn faster. Its image is a strip of frames of the widget's size, the first
 * pointing at 0 degrees.
 */
public final class BottleSpinner extends Widget {
    public int position = 0;
    /** Steps turned since the last reset. */
    public int steps = 0;
    private boolean running = false;
    /** Slice starts, in steps. */
    private final Vector slices = new Vector();
    private FrameImage frames;

    public final void parseAttributes(String attrs) {
        super.parseAttributes(attrs);
        Image image = ImageCache.loadImage(lookup("image"));
        if (image != null) {
            // Frames are cut at the widget's own width and height, so the definition's size sets
            // the frame size.
            frames = new FrameImage(image, width, height);
        }
    }

    /**
     * Only the step count and the slices are cleared; position and running stay as they are.
     */
    public final void reset() {
        steps = 0;
        slices.removeAllElements();
    }

    public final void addSlice(int start) {
        slices.addElement(new Integer(start));
    }

    public final void start() {
        running = true;
    }

    /** Stops the bottle; one on a slice start is moved on a step, so that it points into a slice. */
    public final void stop() {
        running = false;
        // new Integer compares by value, so contains finds a slice start equal to position.
        if (slices.contains(new Integer(position))) {
            position = (position + 1) % 36;
        }
    }

    public final void paintCommands(Graphics g) {
        if (running) {
            steps++;
            position = (position + 1) % 36;
        }
        if (frames != null) {
            // This maps the 36 positions onto the strip. With 12 frames, position 17 gives frame
            // 17 * 12 / 36 = 5.
            frames.setFrame(position * frames.getFrameCount() / 36);
            frames.setPosition2(getX(), y);
            frames.paint(g);
        }
        super.paintCommands(g);
    }
}
