/*
 * Draws one frame of an animation at a stored position, in one of two modes chosen by the
 * constructor: a Sprite cut from a sheet of equal cells, or an array of separate frame images that
 * the caller fills through setFrameImage. Each method checks the sprite first and forwards to it
 * when one exists. Otherwise it works on the frames array, the frame index, and the stored
 * position and transform. In manual mode the index starts at -1, so paint draws nothing until
 * nextFrame, prevFrame or setFrame picks a frame. release drops both the sprite and the frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frame animation, either from a sprite or from manually set frame images.
 */
public final class FrameImage {
    /**
     * Non-null only when the object is built from a sheet image; whether it is set decides which
     * mode every method uses.
     */
    private Sprite sprite;

    // not using sprite for manual animation
    private Image[] frames = null;
    private int width;
    private int height;
    /**
     * Current frame in manual mode, where -1 means no frame has been chosen yet; in sprite mode
     * the sprite keeps its own index.
     */
    private int frameIndex;
    private int posX;
    private int posY;
    /**
     * Kept in both modes, but paint applies it only in manual mode, through drawRegion.
     */
    private int transform = Sprite.TRANS_NONE;

    public FrameImage(int width, int height, int frameCount) {
        this.width  = width;
        this.height = height;
        frames = new Image[frameCount];
        // Starting at -1 makes the first nextFrame land on frame 0, since (-1 + 1) % n is 0.
        frameIndex = -1;
    }

    public FrameImage(Image image, int cellWidth, int cellHeight) {
        this.sprite = new Sprite(image, cellWidth, cellHeight);
        width = cellWidth;
        height = cellHeight;
    }

    public final void setTransform(int transform) {
        if (sprite != null) {
            sprite.setTransform(transform);
        }
        this.transform = transform;
    }

    public final int getFrame() {
        if (sprite != null) return sprite.getFrame();
        return frameIndex;
    }

    public final int getFrameCount() {
        // In sprite mode this is the length of the sprite's frame sequence, not a count of the
        // cells in the image.
        if (sprite != null) return sprite.getFrameSequenceLength();
        if (frames != null) return frames.length;
        // Reached only after release, when neither a sprite nor a frames array is left.
        return -1;
    }

    public final void nextFrame() {
        if (sprite != null) {
            sprite.nextFrame();
            return;
        }
        frameIndex++;
        // Wraps after the last frame; with 3 frames, index 2 becomes 0.
        frameIndex %= frames.length;
    }

    public final void prevFrame() {
        if (sprite != null) {
            sprite.prevFrame();
            return;
        }
        // The order of these checks matters: 0 wraps to the last frame (2 of 3), while the unset
        // index -1 goes to 0 instead of dropping further.
        if (frameIndex == 0) {
            frameIndex = frames.length - 1;
            return;
        }
        if (frameIndex < 0) {
            frameIndex = 0;
            return;
        }
        frameIndex--;
    }

    public final void paint(Graphics g) {
        if (sprite != null) {
            sprite.paint(g);
            return;
        }
        // In manual mode nothing is drawn until a frame is current.
        if (frames != null && frameIndex > -1 && frames[frameIndex] != null) {
            // Copies the top-left width x height region of the frame image, so each manual frame
            // needs to be at least that size.
            g.drawRegion(frames[frameIndex],
                    0, 0, width, height,
                    transform,
                    posX, posY,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    public final int getY2() {
        if (sprite != null) return ((Layer) sprite).getY();
        return posY;
    }

    public final int getX2() {
        if (sprite != null) return ((Layer) sprite).getX();
        return posX;
    }

    public final void setPosition2(int x, int y) {
        // The position is stored in the fields as well, but getX2 and getY2 read it from the
        // sprite when there is one.
        if (sprite != null) ((Layer) sprite).setPosition(x, y);
        posX = x;
        posY = y;
    }

    public final void setFrame(int frameIndex) {
        if (sprite != null) {
            sprite.setFrame(frameIndex);
        }
        // Also stored in manual-mode state; getFrame ignores this field while a sprite exists.
        this.frameIndex = frameIndex;
    }

    public final void setFrameImage(Image image, int index) {
        // Has no effect in sprite mode, where frames is null; index must be below the frame count
        // given to the constructor.
        if (frames != null) {
            frames[index] = image;
        }
    }

    public final void release() {
        frames = null;
        sprite  = null;
    }

}
