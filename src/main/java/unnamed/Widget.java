/*
 * Base on-screen element configured from an attribute string: parseAttributes sets its type code,
 * position, size, colors, focus flag and dock side. paint clips to the widget's box and fills the
 * background and draws the border when their colors are set. It then drains the queue of
 * DrawCommands filled by addCommand, drawing each relative to the widget's x and y, and restores
 * the caller's clip and color. The input handlers are empty hooks for subclasses to override.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

public class Widget extends Configurable {
    private int type = -1;

    private int x;
    public int y;
    public int width;
    public int height;
    /**
     * -1 means no background, so paint skips the fill; borderColor follows the same rule for the
     * outline.
     */
    private int backColor = -1;
    private int borderColor = -1;
    /**
     * 0 for top, 1 for bottom, and -1 when the dock attribute is absent or holds any other value.
     */
    public int dock = -1;

    private boolean activated = false;

    public boolean visible = true;
    public boolean focusable = false;

    // draw command queue — pushed with addCommand(cmd),
    // popped and drawn by paintCommands()
    private final Stack commands = new Stack();

    public final boolean isActivated() {
        return activated;
    }

    /**
     * Activation only switches on for a focusable widget. Once set, it stays set until
     * resetActivated, even if focusable later changes.
     */
    public final boolean checkActivated() {
        if (focusable)
            activated = true;
        return activated;
    }

    public final void resetActivated() {
        activated = false;
    }

    public void paint(Graphics g) {
        if (!visible)
            return;
        int saveClipX = g.getClipX();
        int saveClipY = g.getClipY();
        int saveClipW = g.getClipWidth();
        int saveClipH = g.getClipHeight();
        int saveColor = g.getColor();

        // Clip to widget bounds to prevent overflow rendering
        g.setClip(getX(), y, width, getHeight());

        // Fill background if set
        if (backColor != -1) {
            g.setColor(backColor);
            g.fillRect(getX(), y, width, getHeight());
        }

        // Draw border if enabled
        if (borderColor != -1) {
            g.setColor(borderColor);
            // drawRect covers width + 1 pixels, so subtracting one keeps the outline inside the
            // box; with width 20 it spans x to x + 19.
            g.drawRect(getX(), y, width - 1, getHeight() - 1);
        }

        // Render all queued draw commands (lines, rects, arcs)
        paintCommands(g);

        // Restore graphics state
        g.setColor(saveColor);
        g.setClip(saveClipX, saveClipY, saveClipW, saveClipH);
    }

    public void paintCommands(Graphics g) {
        // Popping empties the queue, so each command is drawn once; a widget that must show the
        // same shapes on the next paint has to queue them again.
        while (!commands.isEmpty()) {
            /*
             * doesnt need a "is drawcommand" check
             * since the same class does the addCommand(),
             * so the stack only ever contains DrawCommands.
             */
            DrawCommand cmd = (DrawCommand) commands.pop();
            switch (cmd.kind) {
                case 0:
                    g.setColor(cmd.color);
                    // For kind 0, endX and endY hold the end point of the line, offset like the
                    // start point.
                    g.drawLine(cmd.x + getX(), cmd.y + y, cmd.endX + getX(), cmd.endY + y);
                    break;
                case 1:
                    g.setColor(cmd.color);
                    // For kinds 1 to 4, endX and endY are the width and height of the shape, not
                    // an end point.
                    g.drawRect(cmd.x + getX(), cmd.y + y, cmd.endX, cmd.endY);
                    break;
                case 2:
                    g.setColor(cmd.color);
                    g.fillRect(cmd.x + getX(), cmd.y + y, cmd.endX, cmd.endY);
                    break;
                case 3:
                    g.setColor(cmd.color);
                    g.drawArc(cmd.x + getX(), cmd.y + y, cmd.endX, cmd.endY,
                            cmd.startAngle, cmd.arcAngle);
                    break;
                case 4:
                    g.setColor(cmd.color);
                    g.fillArc(cmd.x + getX(), cmd.y + y, cmd.endX, cmd.endY,
                            cmd.startAngle, cmd.arcAngle);
                    break;
            }
        }
    }

    /**
     * Queue a draw command for later rendering.
     * Commands accumulate here and are flushed in paintCommands() in the order they were added,
     * so a later command paints over an earlier one.
     */
    public final void addCommand(DrawCommand cmd) {
        // Inserting at the front while pop takes from the back gives first-in first-out order:
        // adding A then B stores [B, A], so A is popped and drawn first.
        commands.insertElementAt(cmd, 0);
    }

    public final int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getHeight() {
        return height;
    }

    public void parseAttributes(String attrs) {
        // The raw attribute string is kept in the inherited text field before any lookup, and
        // release later passes that same field to ObjectFactory.discard.
        this.text = attrs;
        String typeVal;
        if ((typeVal = lookup("type")) != null) {
            // A type value that matches none of these leaves the type unchanged, which is -1 on a
            // fresh widget.
            if (typeVal.equals("screen"))
                setType(99);

            if (typeVal.equals("button"))
                setType(1);

            if (typeVal.equals("textbox"))
                setType(2);

            if (typeVal.equals("picture"))
                setType(3);

            if (typeVal.equals("listview"))
                setType(4);

            if (typeVal.equals("messagebox"))
                setType(101);

            if (typeVal.equals("animation"))
                setType(7);

            if (typeVal.equals("listbox"))
                setType(8);

            if (typeVal.equals("sprite"))
                setType(9);

            if (typeVal.equals("sfx"))
                setType(102);

            if (typeVal.equals("pfx"))
                setType(103);
        }
        backColor = getInt("backcolor", 16);
        borderColor = getInt("bordercolor", 16);
        focusable = getBoolean("focus");
        x = getInt("x", 10);
        y = getInt("y", 10);
        width = getInt("w", 10);
        height = getInt("h", 10);
        String dockVal;
        if ((dockVal = lookup("dock")) != null) {
            if (dockVal.equals("top")) {
                dock = 0;
            }
            if (dockVal.equals("bot")) {
                dock = 1;
            }
        }
    }

    public void release() {
        ObjectFactory.discard(text);
    }

    public final int getType() {
        return type;
    }

    public final void setType(int t) {
        type = t;
    }

    public void onDown() {
    }

    public void onUp() {
    }

    public void onLeft() {
    }

    public void onRight() {
    }

    public void onKey(int keyCode) {
    }

    public void onSoftLeft() {
    }

    public void onSoftRight() {
    }

    public void onFire() {
    }

}
