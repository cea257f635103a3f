package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font renderer that loads font glyphs from a binary
 * format with an embedded ARGB palette. Character codes below 16384
 * can be mapped.
 *
 * Binary format:
 * [4 bytes] glyphCount
 * [glyphCount * 4 bytes] char code → glyph index lookup table
 * [glyphCount * 1 bytes] per-glyph advance widths
 * [4 bytes] original image width
 * [4 bytes] original image height
 * [4 bytes] palette entry count
 * [colorCount * 4 bytes] ARGB palette entries
 * [w*h bytes] pixel data indexed into palette
 *
 * The image is a sprite sheet with 16 glyphs per row, laid out in the
 * same order as the lookup table.
 */
public final class ImageFontV2 {

    // loaded glyph bitmaps, one per glyph
    private Image[] glyphs;

    // char code → glyph array index
    // 16384 entries. upper bound test rejects anything above 16383 first.
    private byte[] charToGlyph;

    // per-glyph advance widths in pixels
    private byte[] glyphWidths;

    // tiles per row when extracting from spritesheet
    private int glyphsPerRow;

    // computed after load: sheet height / (glyphCount / glyphsPerRow)
    public int lineHeight;

    public ImageFontV2(String label) {
        // One byte per character code 0 to 16383; codes not listed in the file map to glyph 0.
        charToGlyph = new byte[16384];
    }

    /**
     * Load glyph data and the sprite sheet
     *
     * @param resPath resource path
     */
    public final boolean load(String resPath) {
        InputStream is;

        // open font resource from resource loader
        if ((is = ResourceLoader.getInstance().open(resPath)) == null) {
            return false;
        }
        try {
            // scratch buffers for reading binary fields
            byte[] tmp = new byte[4];
            byte[] buf = new byte[1];

            is.read(tmp, 0, 4);
            int count = Util.readInt(tmp); // glyph count

            // ============FILL THE LOOK UP TABLE=========
            int i = 0;
            while (i < count) {
                is.read(tmp, 0, 4); // charCode
                int charCode = Util.readInt(tmp);
                // Stored as a byte, so glyph indices 128 to 255 wrap negative and are undone in
                // glyphIndex; a char code outside 0 to 16383 throws and fails the load.
                charToGlyph[charCode] = (byte) i;
                i++; // i is an index number
            }
            // ===========CACHING GLYPH WIDTH=============

            glyphWidths = new byte[count];

            i = 0;
            while (i < count) {
                is.read(buf, 0, 1);
                glyphWidths[i] = buf[0];
                i++;
            }

            // sprite sheet dimensions
            is.read(tmp, 0, 4);
            int sheetW = Util.readInt(tmp);

            is.read(tmp, 0, 4);
            int sheetH = Util.readInt(tmp);

            // color table
            is.read(tmp, 0, 4);
            int colorCount = Util.readInt(tmp);
            Vector palette = new Vector();

            i = 0;
            while (i < colorCount) {
                is.read(tmp, 0, 4);
                palette.addElement(new Integer(Util.readInt(tmp)));
                i++;
            }

            int[] pixels = new int[sheetW * sheetH];
            i = 0;
            while (i < pixels.length) {
                // read() returns -1 at end of stream, which makes elementAt throw and the load
                // return false.
                int colorIdx = is.read();
                pixels[i] = ((Integer) palette.elementAt(colorIdx)).intValue();
                i++;
            }

            // true keeps palette alpha so transparent pixels stay transparent.
            Image src = Image.createRGBImage(pixels, sheetW,
                    sheetH, true);

            is.close();

            if (src == null) {
                return false;
            }

            // extract glyphs from sheet

            this.glyphs = new Image[count];
            int rowH = src.getHeight();
            this.glyphsPerRow = 16;
            // Assumes full rows of 16: 32 glyphs on a 40-pixel sheet give a line height of 20;
            // fewer than 16 glyphs divide by zero and fail the load.
            lineHeight = rowH / (count / this.glyphsPerRow);

            i = 0;
            int y = 0;
            while (y < rowH) {
                int x = 0;

                int j = 0;
                while (j < this.glyphsPerRow) {
                    byte w = glyphWidths[i];

                    if (w > 0) {
                        // Cells are w + 3 pixels wide, so x advances by the same amount;
                        // zero-width glyphs get no image.
                        this.glyphs[i] = ImageCache.extractRegion(
                                src, x, y, w + 3, lineHeight);
                    }
                    i++;
                    x += w + 3;
                    j++;
                }
                y += lineHeight;
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Render a string at pixel position.
     */
    public final void drawString(String text, Graphics g, int startX, int startY) {
        int xPos = startX;
        int charIdx = 0;
        byte offset = 0;

        while (charIdx < text.length()) {
            char ch = text.charAt(charIdx);
            if (ch == '\r') {
                xPos++;
            } else {
                int idx = glyphIndex(ch);
                if (idx != -1) {
                    Image glyph = this.glyphs[idx];
                    if (glyphWidths != null && glyphWidths.length > idx) {
                        offset = glyphWidths[idx];
                    }
                    if (glyph != null) {
                        // The glyph is drawn 3 pixels left of the pen to match the extra cell
                        // width.
                        g.drawImage(glyph, xPos - 3, startY, 0);
                    }
                    // offset keeps the last known width when an index exceeds the width table.
                    xPos += offset;
                }
            }
            charIdx++;
        }
    }

    /**
     * Render a scrollable list of strings with auto-scroll.
     */
    public final int drawList(Vector lines, Graphics g, int startX, int startY,
            int visibleW, int scrollPos) {
        int row = 0;
        int visibleCount = visibleW / lineHeight;

        // Keep the visible window inside the list and the scroll at or above 0.
        if (lines.size() - scrollPos < visibleCount || scrollPos < 0) {
            if (visibleCount > lines.size()) {
                visibleCount = lines.size();
                scrollPos = 0;
            } else if (scrollPos < 0) {
                scrollPos = 0;
            } else {
                scrollPos = lines.size() - visibleCount;
            }
        }

        if (scrollPos >= lines.size()) {
            // An empty list yields -1 here and the loop draws nothing.
            scrollPos = lines.size() - 1;
        }

        for (int i = scrollPos; i < visibleCount + scrollPos; i++) {
            drawString((String) lines.elementAt(i), g, startX, startY
                    + (row * lineHeight));
            row++;
        }
        return scrollPos;
    }

    private int glyphIndex(char c) {
        // reject anything above 16383
        if (c >= 16384)
            return -1;
        if (c < 0x00)
            return -1;
        byte idx = charToGlyph[c];

        // map signed byte range to 256+
        if (idx < 0)
            return 256 + idx;
        return idx;
    }

    /**
     * Calculate pixel width of a string
     */
    public final int measureString(String text) {
        int width = 0;
        int i = 0;

        while (i < text.length()) {
            int idx;
            if ((idx = glyphIndex(text.charAt(i))) != -1) {
                // glyphIndex never returns -2, so this branch is not reached.
                if (idx == -2) {
                    return 1;
                } else {
                    if (glyphWidths != null && glyphWidths.length > idx) {
                        width += glyphWidths[idx];
                    }
                }
            }
            i++;
        }

        return width;
    }

    public final int measureLines(String[] lines) {
        int width = 0;

        int i = 0;
        while (i < lines.length) {
            width += measureString(lines[i]);
            i++;
        }

        return width;
    }

}
