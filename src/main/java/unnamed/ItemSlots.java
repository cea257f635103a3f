package unnamed;

/**
 * <p>
 * Holds three widgets to be painted on the screen.
 * </p>
 * <p>
 * Also includes offset values to be added to position of each slot while
 * painting.
 * </p>
 */
public final class ItemSlots {
	/** Holds three Widget references to be drawn */
	public Widget leftItem, rightItem, centerItem;

	/** Offset coordinates */
	public int offsetX = 0, offsetY = 0;
}
