package unnamed;

/**
 * One queued drawing step of a widget, drawn relative to the widget: kind 0 a line, 1 a rectangle,
 * 2 a filled rectangle, 3 an arc, 4 a filled arc.
 */
public final class DrawCommand {
    public final int kind;
    /**
     * startAngle and arcAngle matter for kinds 3 and 4, the arcs.
     */
    public int x, y, color, startAngle, arcAngle;
    /** The end point of a line, or the size of a rectangle or an arc. */
    public int endX, endY;

    public DrawCommand(int kind) {
        this.kind = kind;
    }
}
