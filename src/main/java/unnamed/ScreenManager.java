/*
 * Runs drawing and input around a GameScreen canvas. renderScreen paints a ScreenPanel into the
 * stored Graphics, flushes it and paces frames to about 30 ms. The panel it paints becomes
 * currentScreen, which handleInput uses to dispatch key actions and to append InputEvent records
 * to entries. While loading is set, renderScreen draws nothing; showSplash starts an UpdateThread,
 * and drawFrame draws the splash, a progress bar fed by loadScreen and loadDefinitions, and then
 * blinking text. setGraphics must run before renderScreen or drawFrame, since both use the
 * Graphics it stores and the clip it sets.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Screen manager: draws screens and the loading screen and queues input events
public final class ScreenManager {
	
	// Canvas the screens are drawn on
	private GameScreen screen;
	private Graphics graphics;
	/**
	 * Milliseconds the last renderScreen spent painting, before any wait; frames shorter than 30
	 * ms are padded up to 30.
	 */
	private int frameMillis = 30;
	/**
	 * Loading progress in percent; loadScreen and loadDefinitions each add 10, and drawFrame turns
	 * it into the bar width.
	 */
	private int progress = 0;
	public boolean loading = false;
	/**
	 * Set by loadScreen; switches drawFrame from the progress bar to the blinking loadText and the
	 * countdown to hiding the splash.
	 */
	private boolean textMode = false;
	
	// Queued input events
	public final Vector entries = new Vector();
	
	private final Random random = new Random();

	/**
	 * Screen last painted by renderScreen; handleInput acts only on this one, so input is ignored
	 * until a screen has been rendered.
	 */
	private ScreenPanel currentScreen;
	
	private Image splashImage = null;
	private Image barImage = null;
	private Image barBackground = null;
	private String loadText = "Press any key ...";
	/**
	 * Time after which the text next toggles its visibility, 500 ms apart.
	 */
	private long textTimer = 0;
	private boolean textVisible = false;
	/**
	 * Deadline for the text phase: each bar frame pushes it to 3 s ahead, so the text shows for
	 * about 3 s after the last bar frame unless a key hides it sooner.
	 */
	private long loadTime = 0;

	/**
	 * Ring buffer of the last five frame durations in ms, written at slot frameCount % 5.
	 */
	private long[] frameTimes = new long[5];
	private int frameCount = 0;
	// Frames per second over the last five frames
	private int fps;
	
	// Draws fps and memory usage when enabled
	private boolean debugOverlay = false;
			

	/**
	 * Event types used here: 101 is a key action on a screen, 102 an action from queueAction, and
	 * 103 a choice made in an expanded column.
	 */
	private void addEntry(int type, int key, Widget list,
			Widget focused, Widget centerItem) {
		InputEvent entry = new InputEvent();
		entry.type = type;
		entry.key = key;
		entry.screen = list;
		entry.focused = focused;
		entry.centerItem = centerItem;
		this.entries.addElement(entry);
	}

	/**
	 * Directions and fire come from the Canvas game actions; only the soft keys come from
	 * xkeys.xc, one "left,right" pair of integer key codes per line. A line that is not two
	 * integers throws from Integer.parseInt, which sits outside the try, while a code that
	 * getKeyName rejects just moves on to the next line.
	 */
	private void loadKeyMapping() {
		screen.fireAction = Canvas.FIRE;
		screen.rightAction = Canvas.RIGHT;
		screen.leftAction = Canvas.LEFT;
        screen.upAction = Canvas.UP;
        screen.downAction = Canvas.DOWN;
		Enumeration e = ResourceLoader.readLines("xkeys.xc").elements();
		
		// Default soft keys, replaced by the first pair from xkeys.xc whose
		// key names look like left and right soft keys
		while (e.hasMoreElements()) {
			Vector items = Util.split(e.nextElement().toString(), ",");
			int left = Integer.parseInt(items.elementAt(0).toString());
			int right = Integer.parseInt(items.elementAt(1).toString());
			screen.softLeftKey = -6;
			screen.softRightKey = -7;
			try {
				String leftStr = this.screen.getKeyName(left);
				if (leftStr.indexOf("1") != -1 || leftStr.indexOf("L") != -1) {
					String rightStr = this.screen.getKeyName(right);
					if (rightStr.indexOf("2") != -1
							|| rightStr.indexOf("R") != -1
							|| rightStr.indexOf("P") != -1) {
						screen.softLeftKey = left;
						screen.softRightKey = right;
						return;
					}
				}
			} catch (Exception e2) {
			}
		}
	}
	
	/**
	 * Example: five frames of 40 ms sum to 200 ms, giving 5000 / 200 = 25 fps. fps stays 0 until
	 * the sixth frame, and a zero sum is taken as 1 so the division cannot fail.
	 */
	private void recordFrameTime(int millis) {
		this.frameTimes[this.frameCount % 5] = millis;
		this.frameCount++;
		if (this.frameCount > 5) {
			long total = 0;
			for (int i = 0; i < 5; i++) {
				total += this.frameTimes[i];
			}
			if (total == 0) {
				total = 1;
			}
			this.fps = (int) (5000 / total);
		}
	}

	/**
	 * loadKeyMapping runs last and needs screen already set, since it writes the action and soft
	 * key codes into it.
	 */
	public ScreenManager(GameScreen screen) {
		this.screen = screen;
		new ResourceLoader();
		new DisplayHolder(this.screen.midlet);
		ImageCache.preloadImages();
		loadKeyMapping();
	}

	// Set Graphics for ScreenManager
	public final void setGraphics(Graphics g) {
		this.graphics = g;
		int size[] = DisplayHolder.getInstance().getScreenSize();
		// A screen size with a zero side is treated as unknown and replaced by the canvas size.
		// The clip set here is what Panel and drawFrame read as the drawable area.
		if (size[0] == 0 || size[1] == 0) {
			size[0] = screen.getWidth();
			size[1] = screen.getHeight();
		}
		System.out.println("width:" + size[0] + ",height:" + size[1]);
		this.graphics.setClip(0, 0, size[0], size[1]);
	}
	
	// Get key codes from ScreenManager
	public final int[] getKeyCodes() {
		// Same order as the first seven slots of the actions array that handleInput reads: fire,
		// up, down, left, right, soft left, soft right.
		return new int[] { screen.fireAction, screen.upAction,
				screen.downAction, screen.leftAction, screen.rightAction,
				screen.softLeftKey, screen.softRightKey };
	}

	
	// Pass keyname to Prefs and return the value from prefs
	public static String translate(String keyName) {
		return Prefs.getValue(keyName);
	}
	
	// Pass widget name to loader and then return that widget
	public static Widget loadWidget(String name) {
		return ObjectFactory.findByName(name);
	}

	// Pass screen ID to factory and return screen
	public final ScreenPanel loadScreen(String id) {
		this.progress += 10;
		ScreenPanel result = (ScreenPanel) ObjectFactory.create(id, 99);
		this.textMode = true;
		return result;
	}

	// Set the strings file under the key and load its strings
	public static void loadStrings(String key, String file) {
		Prefs.set(key, file);
		Prefs.load(key);
	}

	// Load the strings file under the key again and reset the object factory
	public static void reloadStrings(String key) {
		Prefs.load(key);
		ObjectFactory.reset();
	}

	// Pass the file to ConfigReader and advance the loading progress
	public final void loadDefinitions(final String file) {
		ConfigReader.load(file);
		this.progress += 10;
	}

	// Returns a value from min up to, but not including, min + max
	public final int randomRange(int min, int max) {
		// Example with min 5 and max 10: nextFloat 0.73 gives 7.3, the modulo leaves 7.3, plus 5
		// is 12.3, cut to 12.
		return (int) (this.random.nextFloat() * (float) max % (float) max + min);
	}

	public final int randomInt(int number) {
		// java.util.Random requires number to be positive and returns a value from 0 to number -
		// 1.
		return this.random.nextInt(number);
	}

	// Dispatch a KeyCommand to target
	public static void dispatchEvent(final Widget target,
			final DrawCommand event) {
		if (null != target) {
			target.addCommand(event);
		}
	}

	// Render item list to screen
	public final void renderScreen(final ScreenPanel toRender) {
		// While the loading screen is up, nothing is painted, no frame time is recorded and no
		// wait happens.
		if (this.loading) {
			return;
		}
		final long m = System.currentTimeMillis();
		if (toRender != null) {
			// Paint the screen
			toRender.paint(this.graphics);
			// Draws fps in white at the top left, with used memory in kB 16 px below.
			if (this.debugOverlay) {
				this.graphics.setColor(16777215);
				this.graphics.drawString(String.valueOf(this.fps), 0, 0, 0);
				this.graphics.drawString(
						String.valueOf(ScreenManager.usedMemoryKb()), 0, 16, 0);
			}
			// Flush!
			this.screen.flushGraphics();
			// Set only for a non-null screen, so a null call keeps the previous screen as the
			// input target.
			this.currentScreen = toRender;
		}

		// Time spent drawing this frame
		this.frameMillis = (int) (System.currentTimeMillis() - m);
		// Example: 12 ms of drawing waits 18 ms more. wait needs this object's monitor, hence the
		// synchronized block, and a notify on this manager ends the wait early.
		if (this.frameMillis < 30) {
			// Wait out the rest of the 30 ms frame
			synchronized (this) {
				try {
					this.wait(30 - this.frameMillis);
				} catch (InterruptedException e3) {
				}
			}
		} else {
			Thread.yield();
		}
		// Measured from the same start, so the recorded time includes the wait and fps reflects
		// the paced frame.
		this.recordFrameTime((int) (System.currentTimeMillis() - m));
	}

	public final void refresh() {
		this.screen.updateInput();
	}

	// Process keypress
	public final void handleInput(final boolean[] actions,
			final int key) {
		// Any real key (not -1) dismisses the loading screen and is consumed.
		if (this.loading && key != -1) {
			this.hideSplash();
			return;
		}
		final ScreenPanel list = this.currentScreen;
		ItemColumn expanded = null;
		if (list == null) {
			return;
		}
		// The expanded column is looked up before onKey runs, so the handling below uses the
		// column that was open when the key came in.
		if (list.hasExpanded()) {
			expanded = list.findExpanded();
		}
		// Pass the key to the screen
		list.onKey(key);
		// Taken after onKey but before the direction handlers, so each entry records the widget
		// that was focused before the move.
		final Widget focused = list.getFocused();
		// Set flags are handled in this order: down, up, left, right, fire, soft left, soft right,
		// menu, so one call can queue several entries. actions needs at least eight elements
		// unless fire returns early. In an expanded column, down moves focus to the previous item
		// and up to the next.
		if (actions[2]) {
			if (expanded != null) {
				expanded.previousFocus();
				this.addEntry(101, this.screen.downAction, null, null, null);
			} else {
				if (list != null) {
					list.onDown();
				}
				this.addEntry(101, this.screen.downAction, list,
						focused, null);
			}
		}
		if (actions[1]) {
			if (expanded != null) {
				expanded.nextFocus();
				this.addEntry(101, this.screen.upAction, null, null, null);
			} else {
				if (list != null) {
					list.onUp();
				}
				// add action up
				this.addEntry(101, this.screen.upAction, list,
						focused, null);
			}
		}
		if (actions[3]) {
			if (list != null) {
				list.onLeft();
			}
			this.addEntry(101, this.screen.leftAction, list,
					focused, null);
		}
		if (actions[4]) {
			if (list != null) {
				list.onRight();
			}
			this.addEntry(101, this.screen.rightAction, list,
					focused, null);
		}
		if (actions[0]) {
			if (expanded != null) {
				// Fire in an expanded column queues a 103 entry carrying the chosen index and the
				// column, collapses the column and returns, so soft key and menu flags in the same
				// call are dropped.
				this.addEntry(103, expanded.focusIndex,
						list, list.findExpanded(), null);
				expanded.collapseIfExpanded();
				return;
			}
			if (list != null) {
				list.onFire();
			}
			this.addEntry(101, this.screen.fireAction, list,
					focused, null);
		}
		if (actions[5]) {
			if (list != null) {
				list.onSoftLeft();
			}
			this.addEntry(101, this.screen.softLeftKey, list,
					focused, null);
		}
		if (actions[6]) {
			if (list != null) {
				list.onSoftRight();
			}
			this.addEntry(101, this.screen.softRightKey, list,
					focused, null);
		}
		if (actions[7]) {
			this.addEntry(101, this.screen.menuKey, list, focused,
					null);
		}
	}

	// Get a key and add some keyaction
	public final void queueAction(final int keyAction) {
		// Queued with no screen or focus attached.
		this.addEntry(102, keyAction, null, null, null);
	}

	// Show the loading screen and start its update thread
	public final void showSplash(Image splash, Image barBackground, Image bar,
			String text) {
		this.splashImage = splash;
		this.barImage = bar;
		this.barBackground = barBackground;
		this.loadText = text;
		this.loadTime = 0;
		this.loading = true;
		// Only the flag and images are set here; progress and textMode keep their earlier values.
		new UpdateThread(this).start();
	}

	// Hide the loading screen
	private void hideSplash() {
		// Clearing loadText as well means a text frame drawn after this shows nothing.
		this.loading = false;
		this.splashImage = null;
		this.loadText = null;
		this.barImage = null;
		this.barBackground = null;
	}

	// Vibrate for the given duration
	public final void vibrate(final int duration) {
		// Any exception from the device vibration is ignored.
		try {
			Display.getDisplay(this.screen.midlet).vibrate(duration);
		} catch (Exception e) {
		}
	}

	// Draw the loading screen
	public final void drawFrame() {
		long time = System.currentTimeMillis();
		int[] size = DisplayHolder.getInstance().getScreenSize();
		this.graphics.setColor(0);
		this.graphics
				.fillRect(0, 0, this.graphics.getClipWidth(),
						this.graphics.getClipHeight());
		// Red is used only by the fallback bar rectangle, drawn when no bar image was given; the
		// splash is centered on the reported screen size.
		this.graphics.setColor(16711680);
		if (this.splashImage != null) {
			this.graphics.drawImage(this.splashImage,
					size[0] - this.splashImage.getWidth() >> 1, size[1]
							- this.splashImage.getHeight() >> 1, 0);
		}
		if (!this.textMode) {
			if (this.barBackground != null) {
				this.graphics.drawImage(this.barBackground, 0,
						this.graphics.getClipHeight()
								- this.barBackground.getHeight(), 0);
			}
			if (this.barImage != null) {
				// Bar width is the clip width scaled by progress: 240 px at 30 percent gives 72.
				// Tiles start at x 0 and step by the image width while x is below 72, so with 16
				// px tiles the last one starts at 64 and ends at 80.
				final int width = (int) (this.graphics.getClipWidth()
						* this.progress / 100.0F);
				for (int imageWidth = this.barImage.getWidth(), x = 0; x < width; x += imageWidth) {
					this.graphics.drawImage(this.barImage, x,
							this.graphics.getClipHeight()
									- this.barImage.getHeight() - 2, 0);
				}
			} else {
				this.graphics
						.fillRect(
								0,
								this.graphics.getClipHeight() - 8,
								(int) (this.graphics.getClipWidth()
										* this.progress / 100.0F),
								this.graphics.getClipHeight());
			}
			// Every bar frame pushes the deadline forward, so the 3 s text phase counts from the
			// last bar frame.
			this.loadTime = time + 3000L;
		} else {
			if (this.textVisible && this.loadText != null) {
				final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
				final int boxWidth = font.stringWidth(this.loadText);
				final int boxHeight = font.getHeight();
				final int x2 = size[0] - boxWidth >> 1;
				final int y = size[1] - boxHeight >> 1;

				this.graphics.setColor(0);
				this.graphics.fillRect(x2, y, boxWidth, boxHeight);
				this.graphics.setFont(font);
				this.graphics.setColor(16777215);
				this.graphics.drawString(this.loadText, x2, y, 0);
			}
			// The text is drawn before the flip, and visibility changes at most once per 500 ms,
			// which gives the blink.
			if (this.textTimer < time) {
				this.textVisible = !this.textVisible;
				this.textTimer = time + 500L;
			}
			// Once the 3 s have passed without a key press, the splash hides itself.
			if (this.loadTime < time) {
				this.hideSplash();
			}
		}
		this.screen.flushGraphics();
	}

	/**
	 * Heap in use, total minus free, in whole kilobytes.
	 */
	private static int usedMemoryKb() {
		return (int) ((Runtime.getRuntime().totalMemory() - Runtime
				.getRuntime().freeMemory()) / 1024L);
	}
}
