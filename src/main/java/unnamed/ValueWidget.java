package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text box (type 2): shows its value, wrapped to its width; a value with '#' shows that string.
 * The value starts as the definition's "text".
 */
public class ValueWidget extends TextBlock {
    public String value;

    public void parseAttributes(String attributes) {
        super.parseAttributes(attributes);
        value = lookup("text");
    }

    public void paintCommands(Graphics graphics) {
        if (value != null) {
            // The value is set on every paint, so a changed value shows on the next frame.
            setSource(value, false);
        }
        super.paintCommands(graphics);
    }
}
