package unnamed;

/**
 * Value widget driven by the arrow keys: the key events that reach it while it is focused become
 * presses (LEFT onUp, RIGHT onDown, UP onDeactivate, DOWN onActivate).
 */
public abstract class SimpleWidget extends ValueWidget {
    public abstract void pressLeft();

    public abstract void pressRight();

    public abstract void pressUp();

    public abstract void pressDown();

    public final void onUp() {
        pressLeft();
    }

    public final void onDown() {
        pressRight();
    }

    public final void onDeactivate() {
        pressUp();
    }

    public final void onActivate() {
        pressDown();
    }
}
