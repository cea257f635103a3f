package unnamed;

/**
 * Value widget driven by the arrow keys: the key events that reach it while it is focused become
 * presses (LEFT onLeft, RIGHT onRight, UP onUp, DOWN onDown).
 */
public abstract class SimpleWidget extends ValueWidget {
    /**
     * Each press method runs once for each key event the matching on-method receives.
     */
    public abstract void pressLeft();

    public abstract void pressRight();

    public abstract void pressUp();

    public abstract void pressDown();

    /**
     * These are final, so subclasses handle keys only through the press methods.
     */
    public final void onLeft() {
        pressLeft();
    }

    public final void onRight() {
        pressRight();
    }

    public final void onUp() {
        pressUp();
    }

    public final void onDown() {
        pressDown();
    }
}
