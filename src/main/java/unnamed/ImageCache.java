package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Cache mechanism for Images. Loaded images are kept in a Hashtable until
 * they are evicted.
 */
public final class ImageCache {
	private static final Hashtable cache = new Hashtable();

	/**
	 * Loads an Image from file into a <code>javax.microedition.lcdui.Image</code>.
	 * Checks the cache first to see if the object is already cached, and
	 * returns the cached object if it is found.
	 * 
	 * @param imageParams
	 *            java.lang.String the image parameter string
	 * @return Image the loaded image, or null if it could not be loaded
	 */
	public static Image loadImage(final String imageParams) {
		Image resultImage = null;

		// If the image is already in the cache, return it
		if (cache.containsKey(imageParams)) {
			return (Image) cache.get(imageParams);
		}

		InputStream is = null;
		try {
			if ((is = ResourceLoader.getInstance().open(imageParams)) != null) {
				try {
					resultImage = Image.createImage(is);
				} catch (Exception e) {
					System.out.println("Image exception..:" + e);
				}
				is.close();
			}

			// If image could not create, try creating a fallback
			if (resultImage == null) {
				if ((is = ResourceLoader.getInstance().openResource(
						imageParams)) != null) {
					resultImage = Image.createImage(is);
					System.gc();
					is.close();
				}
			}
		} catch (IOException ioe) {
		}

		// Add the found image to cache
		if (resultImage != null) {
			cache.put(imageParams, resultImage);
		}

		return resultImage;
	}

	/**
	 * Creates a part of the named image and evicts the source image from
	 * the cache.
	 * 
	 * @param imageParam
	 * @param scrX
	 * @param scrY
	 * @param w
	 * @param h
	 * @return the created image, or null on failure
	 */
	public static Image loadSubImage(String imageParam, int scrX, int scrY,
			int w, int h) {
		Image resultImage = null;
		Image src = loadImage(imageParam);

		try {
			resultImage = createSubImage(src, scrX, scrY, w, h);
			// The source image is evicted even when the sub-image fails. A name starting with '_'
			// stays cached.
			evict(imageParam);
		} catch (Exception e) {
		}

		return resultImage;
	}

	/**
	 * Creates a part of the passed image.
	 * 
	 * @param src
	 *            javax.microedition.lcdui.Image the image that the subpart is
	 *            going to be created from
	 * @param x
	 *            int top-left x coordinate of the subpart
	 * @param y
	 *            int top-left y coordinate of the subpart
	 * @param w
	 *            int width of the subpart image
	 * @param h
	 *            int height of the subpart image
	 * @return Image the created image
	 */
	private static Image createSubImage(Image src, int x, int y, int w, int h) {
		Image im;

		try {
			im = Image.createImage(src, x, y, w, h, Sprite.TRANS_NONE);
		} catch (Exception e) {
			im = null;
		}

		return im;
	}

	/**
	 * Extracts a part of the passed image into an RGB image by using
	 * Image.getRGB().
	 * 
	 * @param src
	 *            javax.microedition.lcdui.Image the image to be splited
	 * @param srcX
	 *            int left x coordinate of the subimage
	 * @param srcY
	 *            int top y coordinate of the subimage
	 * @param width
	 *            int width of the subimage
	 * @param height
	 *            int height of the subimage
	 * @return javax.microedition.lcdui.Image the computed subimage
	 */
	public static Image extractRegion(Image src, int srcX, int srcY, int width,
			int height) {
		Image temp = null;
		try {
			final int columnCount = width * height;
			final int[] copy = new int[columnCount];
			src.getRGB(copy, 0, width, srcX, srcY, width, height);
			temp = Image.createRGBImage(copy, width, height, true);
		} catch (Exception e) {
		}

		return temp;
	}

	/** Removes all the cached images */
	public static void clearCache() {
		// Evicting while enumerating the keys of the same Hashtable is relied on here; entries
		// whose names start with '_' survive.
		final Enumeration e = cache.keys();
		while (e.hasMoreElements()) {
			evict(e.nextElement().toString());
		}
	}

	/**
	 * Removes an image from the image cache hashtable. Doesn't discard the
	 * image if the image name starts with '_'.
	 * 
	 * @param imgName
	 *            java.lang.String name of the image to remove
	 */
	public static void evict(String imgName) {
		// An empty name throws StringIndexOutOfBoundsException here.
		if (imgName.charAt(0) == '_') {
			return;
		}

		if (cache.containsKey(imgName)) {
			cache.remove(imgName);
		}
	}

	/**
	 * Reads the _precache file and loads all the images named in the file
	 * into the cache.
	 */
	public static void preloadImages() {
		InputStream is = null;
		try {
			// Try to open the precache list
			if ((is = ResourceLoader.getInstance().open("_precache")) == null) {
				return;
			}

			// Make it string
			final InputStreamReader br = new InputStreamReader(is);
			// available() is taken as the whole file size, and read is trusted to fill the buffer
			// in one call.
			final char[] b = new char[is.available()];
			br.read(b, 0, is.available());
			br.close();
			String entries = new String(b);

			// Process each line as a filename
			int next_cr = entries.indexOf("\r\n");
			while (next_cr >= 0) {
				String temp = entries.substring(0, next_cr);
				entries = entries.substring(next_cr + 2);
				next_cr = entries.indexOf("\r\n");
				loadImage(temp);
			}

			// The text after the last CRLF is loaded too, so a trailing CRLF causes a load of "".
			loadImage(entries);
		} catch (Exception e) {
		}
	}

	/** Prints some debug messages */
	public static void printCacheStats() {
		int total = 0;

		System.out.println("XImageFactory cache list:");
		System.out.println("-------------------------");
		final Enumeration e = cache.keys();
		while (e.hasMoreElements()) {
			final String n = e.nextElement().toString();
			final Image im = (Image) cache.get(n);
			// The size is estimated at 4 bytes per pixel; for example 64x64 gives 16 Kb.
			final int kb = ((im.getWidth() * im.getHeight() * 4) / 1024);
			System.out.println(n + ": " + kb + " Kb");
			total += kb;
		}
		System.out.println("-------------------------");
		System.out.println("Total: " + total + " Kb");
	}
}
