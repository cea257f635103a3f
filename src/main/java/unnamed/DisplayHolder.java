/*
 * Keeps the most recently constructed instance in a static field for getInstance, and reports the
 * current screen size through the MIDlet's Display.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class DisplayHolder {
    private static DisplayHolder instance = null;
    private MIDlet midlet = null;

    public DisplayHolder(MIDlet midlet) {
        instance = this;
        this.midlet = midlet;
    }

    public static DisplayHolder getInstance() {
        return instance;
    }

    /**
     * Returns {width, height} of the current Displayable, or {0, 0} when there is no MIDlet or the
     * lookup throws.
     */
    public final int[] getScreenSize() {
        int[] size = new int[2];
        if (this.midlet != null) {
            try {
                size[0] = Display.getDisplay(this.midlet).getCurrent().getWidth();
                size[1] = Display.getDisplay(this.midlet).getCurrent().getHeight();
            } catch (Exception e) {
            }
        }
        return size;
    }
}
