package unnamed;

/** A widget whose content scrolls by whole lines. */
public interface ScrollWidget {
    /**
     * n counts lines and is added to the current offset.
     */
    void addScrollOffset(int n);
}
