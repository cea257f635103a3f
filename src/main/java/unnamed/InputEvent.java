package unnamed;

/**
 * <p>
 * One queued input event: its type (101 key, 102 key release, 103 soft-menu
 * choice), its key or chosen entry, and the screen and focused widget at the
 * time it was queued.
 * </p>
 */
public final class InputEvent {
	/** The screen and the focused widget; every event queues centerItem as null */
	public Widget screen, focused, centerItem;

	/** The event type and its key */
	public int type = 0, key = 0;
}
