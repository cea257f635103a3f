package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Global font registry. Loads ImageFonts by name and provides
 * rendering/measurement methods that delegate to the appropriate font.
 *
 * Each font name is loaded only once; a later load() under a name that
 * is already registered is ignored.
 */
public final class FontRegistry {

    // font registry: font name → ImageFont instance
    private static final Hashtable fonts = new Hashtable();

    // Load a font from binary asset file and register by name.
    public static void load(String fontName, String path) {
        if (path == null) {
            return;
        }
        // The first successful load wins; a later load under the same name with a different path
        // is ignored.
        if (fonts.containsKey(fontName)) {
            return; // already loaded,
        }
        // The registry holds ImageFont only; ImageFontV2 instances cannot be registered here.
        ImageFont font = new ImageFont(fontName);
        if (font.load(path)) {
            // A font that fails to load is not registered, so later calls with this name return -1
            // or draw nothing.
            fonts.put(fontName, font);
        }
    }

    // Render a string using the named font.
    public static void draw(String fontName, String text, Graphics g, int x, int y) {
        ImageFont font = (ImageFont) fonts.get(fontName);
        if (font == null) {
            return;
        }
        font.drawString(text, g, x, y);
    }

    // Render a scrollable string list using the named font.
    public static int drawList(String fontName, Vector items, Graphics g, int x, int startY, int visibleW, int scroll) {
        ImageFont font = (ImageFont) fonts.get(fontName);
        if (font == null) {
            return -1;
        }
        return font.drawList(items, g, x, startY, visibleW, scroll);
    }

    // Measure a string using the named font.
    public static int measure(String fontName, String text) {
        ImageFont font = (ImageFont) fonts.get(fontName);
        if (font == null) {
            // -1 signals an unregistered font; callers doing arithmetic with the result will see
            // it as a width.
            return -1;
        }
        return font.measureString(text);
    }

    // Get line height for a named font.
    public static int getLineHeight(String fontName) {
        ImageFont font = (ImageFont) fonts.get(fontName);
        if (font == null) {
            return -1;
        }
        return font.lineHeight;
    }

    // Measure total width of a string array from a named font.
    public static int measureLines(String fontName, String[] lines) {
        ImageFont font = (ImageFont) fonts.get(fontName);
        if (font == null) {
            return -1;
        }
        return font.measureLines(lines);
    }
}
