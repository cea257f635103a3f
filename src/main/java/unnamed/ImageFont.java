package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font loaded from a binary resource holding a character map,
 * per-glyph widths and a palette-indexed sprite sheet of the glyphs.
 * Character codes below 16384 can be mapped.
 */
public final class ImageFont {

    // all glyph bitmaps
    private Image[] glyphs;

    // Char to glyph mapping
    // only supports up to 16384 char map
    // Glyph indices are stored as signed bytes; negative values
    // are mapped back to 128-255 in glyphIndex().

    private byte[] charToGlyph = new byte[16384];

    // variable width for each glyph
    private byte[] glyphWidths;

    // How many glyphs on a single row
    private int glyphsPerRow;

    // Line height in pixels, calculated after load
    public int lineHeight;

    public ImageFont(String label) {
    }

    /**
     * Load glyph data and the sprite sheet
     *
     * @param resPath resource path
     */
    public final boolean load(String resPath) {
        InputStream is;
        if ((is = ResourceLoader.getInstance().open(resPath)) == null) {
            return false;
        }
        try {
            byte[] tmp = new byte[4];
            byte[] buf = new byte[1];
            is.read(tmp, 0, 4);
            int count = Util.readInt(tmp); // glyph count

            // table
            for (int i = 0; i < count; i++) {
                is.read(tmp, 0, 4);
                int charCode = Util.readInt(tmp);
                // The glyph index is stored as a byte, so indices 128 to 255 become negative here
                // and are restored in glyphIndex; more than 256 glyphs would wrap.
                charToGlyph[charCode] = (byte) i;
            }

            // width table
            glyphWidths = new byte[count];
            for (int i = 0; i < count; i++) {
                is.read(buf, 0, 1);
                glyphWidths[i] = buf[0];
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
            for (int i = 0; i < colorCount; i++) {
                is.read(tmp, 0, 4);
                palette.addElement(new Integer(Util.readInt(tmp)));
            }

            int[] pixels = new int[sheetW * sheetH];
            for (int i = 0; i < pixels.length; i++) {
                // Each pixel byte selects a palette entry; read() returns -1 at end of stream,
                // which makes elementAt throw and the load return false.
                int colorIdx = is.read();
                pixels[i] = ((Integer) palette.elementAt(colorIdx))
                        .intValue();
            }

            // true keeps the alpha channel of the palette entries, so transparent glyph pixels
            // stay transparent.
            Image src = Image.createRGBImage(pixels, sheetW, sheetH, true);
            is.close();

            if (src == null) {
                return false;
            }

            // extract glyphs from sheet

            this.glyphs = new Image[count];
            int rowH = src.getHeight();
            this.glyphsPerRow = 16;
            // Glyph rows are assumed full: with 64 glyphs and a 48-pixel sheet there are 4 rows of
            // 12 pixels each.
            lineHeight = rowH / (count / this.glyphsPerRow);

            int idx = 0;
            int y = 0;
            while (y < rowH) {
                int x = 0;

                int i = 0;
                while (i < this.glyphsPerRow) {
                    byte w = glyphWidths[idx];
                    if (w > 0) {
                        // Each glyph cell is 3 pixels wider than its advance width; glyphs of
                        // width 0 or less get no image.
                        glyphs[idx] = ImageCache.extractRegion(
                                src, x, y, w + 3, lineHeight);
                    }
                    idx++;
                    x += w + 3;
                    i++;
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
                    Image glyph = glyphs[idx];
                    if (glyphWidths != null && glyphWidths.length > idx) {
                        offset = glyphWidths[idx];
                    }
                    if (glyph != null) {
                        // The 3-pixel extra cell width is drawn to the left of the pen position,
                        // matching the w + 3 extraction.
                        g.drawImage(glyph, xPos - 3, startY, 0);
                    }
                    // A glyph index past the width table reuses the previous glyph's advance,
                    // since offset is not reset.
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
        // visibleW is divided by the line height, so it is treated as the available height, giving
        // the number of rows that fit.
        int visibleCount = visibleW / lineHeight;

        // Clamp the scroll so the window never runs past the end of the list or starts before 0.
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
            // With an empty list this yields -1 and the loop below draws nothing.
            scrollPos = lines.size() - 1;
        }

        for (int i = scrollPos; i < visibleCount + scrollPos; i++) {
            drawString((String) lines.elementAt(i), g, startX, startY
                    + (row * lineHeight));
            row++;
        }
        return scrollPos;
    }

    // lookup a char in glyph table
    private int glyphIndex(char c) {
        if (c >= 16384)
            return -1;
        if (c < 0x00)
            return -1;
        byte idx = charToGlyph[c];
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
                // glyphIndex never returns -2, so this branch is not reached by the shown lookup.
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
