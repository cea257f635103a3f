package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Creates multi-image bordering for Widget cells. The corners, the horizontal
 * and vertical sides and the filler are all sliced from a single source
 * image. Inherits resizing mechanism from its super class Widget. Renders
 * text inside.
 * 
 */
public final class BorderedPanel extends Widget {
	/**
	 * Layout: 0-3 corners, 4/5 top and bottom, 6/7 left and right, 8 filler.
	 */
	private final Image[] tiles = new Image[9];
	private String fontName;
	private String messageText;

	/** the layout manager for the msg */
	private TextBlock textLabel;

	/** Spacing value for the text */
	private int horizontalPadding;

	/**
	 * Parses the attribute data and loads the background as described
	 * there
	 * 
	 * @param data
	 *            java.lang.String Description of the background
	 */
	public final void parseAttributes(String data) {
		super.parseAttributes(data);

		horizontalPadding = getInt("hpad", 10);
		if ((fontName = lookup("font")) != null) {
			textLabel = new TextBlock();
			textLabel.setAlign(2);
			textLabel.parseAttributes(fontName);
		}

		// Slicing stops at the first missing key, so any later tiles stay null and painting will
		// fail.
		loadTiles();
	}

	/** Load tiles from attribute data */
	private void loadTiles() {
		Image im;
		if ((im = ImageCache.loadImage(lookup("source"))) == null) {
			return;
		}

		int[] ia;

		// Slice corners
		if ((ia = getInts("corner")) == null) {
			return;
		}
		sliceCorners(im, ia);

		// Slice horizontal parts
		if ((ia = getInts("hline")) == null) {
			return;
		}
		sliceHorizontal(im, ia);

		// Slice vertical parts
		if ((ia = getInts("vline")) == null) {
			return;
		}
		sliceVertical(im, ia);

		// Slice the filler
		if ((ia = getInts("filler")) == null) {
			return;
		}
		sliceFiller(im, ia);
	}

	/** Retrieves the four tiles used for the corners */
	private void sliceCorners(final Image im, final int[] ia) {
		// One corner image is transformed into all four: mirrored and rotated for the other three
		// corners.
		tiles[0] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_NONE);
		tiles[1] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_MIRROR_ROT180);
		tiles[2] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_MIRROR);
		tiles[3] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_ROT180);
	}

	/** Retrieves the two tiles for horizontal lines */
	private void sliceHorizontal(final Image im, final int[] ia) {
		tiles[4] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_NONE);
		tiles[5] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_ROT180);
	}

	/** Retrieves the two tiles for the vertical lines */
	private void sliceVertical(final Image im, final int[] ia) {
		tiles[6] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_NONE);
		tiles[7] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_ROT180);
	}

	/** Slice the tile used as fillers */
	private void sliceFiller(final Image im, final int[] ia) {
		tiles[8] = Image.createImage(im, ia[0], ia[1], ia[2], ia[3],
				Sprite.TRANS_NONE);
	}

	/**
	 * Broadcast implementation for the <code>layoutText</code>. It calculates
	 * the width and height of the text and adjusts the panel's width and height
	 * according to these results.
	 * 
	 * @param message
	 *            the text to show
	 * @param wrap
	 *            whether the panel is resized to the text
	 */
	public final void layoutText(String message, boolean wrap) {
		this.messageText = message;

		if (!wrap || fontName == null) {
			return;
		}

		final int[] temp = DisplayHolder.getInstance().getScreenSize();

		// Screen widths between 170 and 180 get one extra filler tile
		int fix = 0;
		// Screen widths 171 to 179 get one more filler tile; for example width 175 with 16 px
		// tiles gives (10+1)*16 = 176.
		if (temp[0] > 170) {
			if (temp[0] < 180) {
				fix = 1;
			}
		}

		final int common_width = (((temp[0] / tiles[8].getWidth()) + fix) * tiles[8]
				.getWidth());
		final int true_text_width = FontRegistry.measure(fontName, messageText);
		int true_text_height = FontRegistry.getLineHeight(fontName)
				+ (2 * tiles[8].getHeight());

		// Height is rounded up to whole filler tiles; for example 26 with 16 px tiles becomes 32.
		final int ttcw = tiles[8].getHeight();
		final int top_cw = true_text_height % ttcw;
		if (top_cw != 0) {
			true_text_height += ttcw - top_cw;
		}

		if ((true_text_width + (2 * tiles[8].getWidth())) < common_width) {
			// Text fits on a single line
			super.width = (((int) Math.ceil(((float) true_text_width / tiles[8]
					.getWidth())) + 1) * tiles[8].getWidth());

			final int tcw = true_text_height % tiles[8].getHeight();
			if (tcw != 0) {
				height = true_text_height + tiles[8].getHeight() - tcw;
			} else {
				height = true_text_height;
			}
		} else {
			// Text wraps over several lines at full width
			final int ectph = true_text_height
					+ ((int) Math.ceil((float) true_text_width / common_width) * FontRegistry
							.getLineHeight(fontName));

			final int tph = ectph % tiles[8].getHeight();
			if (tph != 0) {
				height = ectph + tiles[8].getHeight() - tph;
			} else {
				height = ectph;
			}

			super.width = common_width;
		}
	}

	/** Paints the bordered panel and its text */
	public final void paintCommands(Graphics g) {
		// Some shortcuts
		int iw = tiles[0].getWidth();
		int ih = tiles[2].getWidth();
		int lw = tiles[6].getWidth();
		int rw = tiles[7].getWidth();
		int uh = tiles[0].getHeight();
		int bh = tiles[1].getHeight();

		// Adjust widget's width to fill the large end of the
		// horizontal tiles
		final int ths = super.width % tiles[4].getWidth();
		if (ths != 0) {
			super.width += tiles[4].getWidth() - ths;
		}

		// Adjust widget's height to fill the large end of the
		// vertical tiles
		final int tvs = getHeight() % tiles[6].getHeight();
		if (tvs != 0) {
			height = getHeight() + tiles[6].getHeight() - tvs;
		}

		// Find the remaining dimensions of the center rectangle
		int hpy = super.width - (lw + rw);
		int vpy = getHeight() - (uh + bh);

		// Set absolute positions
		int rx = getX();
		int ry = this.y;
		int rw2 = super.width;
		int rh = getHeight();

		// Calculate sliced image instances
		// in the rectangle's width and height
		int vhc = (rw2 - (iw + ih)) / tiles[4].getWidth();
		int vvc = (rh - (uh + bh)) / tiles[6].getHeight();

		int hpc = (hpy) / tiles[8].getWidth();
		int vpc = (vpy) / tiles[8].getHeight();

		// Paint the four tiles for the corners
		g.drawImage(tiles[0], rx, ry, 0); // top-left corner
		g.drawImage(tiles[1], rx, ry + (rh - bh), 0); // bottom-left corner
		g.drawImage(tiles[2], rx + (rw2 - ih), ry, 0); // top-right corner
		g.drawImage(tiles[3], rx + (rw2 - ih), ry + (rh - tiles[3].getHeight()),
				0); // bottom-right corner

		// Horizontal sides
		for (int i = 0; i < vhc; i++) {
			g.drawImage(tiles[4], rx + iw + (i * tiles[4].getWidth()), ry, 0); // top
			g.drawImage(tiles[5], rx + tiles[1].getWidth() + (i * tiles[5].getWidth()), ry
					+ (rh - bh), 0); // bottom
		}

		// Vertical sides
		for (int i = 0; i < vvc; i++) {
			g.drawImage(tiles[6], rx, ry + uh + (i * tiles[6].getHeight()), 0); // left
			g.drawImage(tiles[7], rx + (rw2 - rw), ry + tiles[2].getHeight()
					+ (i * tiles[7].getHeight()), 0); // right
		}

		// The commons
		for (int i = 0; i < vpc; i++) {
			for (int j = 0; j < hpc; j++) {
				g.drawImage(tiles[8], rx + lw + (j * tiles[8].getWidth()), ry
						+ uh + (i * tiles[8].getHeight()), 0);
			}
		}

		// Paint text on the display
		if (textLabel != null && messageText != null) {
			textLabel.width = rw2 - (2 * horizontalPadding);
			textLabel.setSource(messageText, false);

			// The horizontal padding is added before halving, so the text sits padding/2 right of
			// the centred position.
			textLabel.setX(rx
					+ ((rw2 - textLabel.width + horizontalPadding) >> 1));
			textLabel.setY(ry + ((rh - textLabel.getHeight()) >> 1));

			textLabel.paint(g);
		}
	}

	/**
	 * Clears all resources to prepare for GC.
	 */
	public final void release() {
		if (tiles != null) {
			for (int i = 0; i < tiles.length; i++) {
				tiles[i] = null;
			}
		}

		if (textLabel != null) {
			textLabel.release();
		}

		super.release();
	}
}
