/*
 * Shows text that is either given literally or, when the source contains '#', read from Prefs,
 * with '|' turned into line breaks. The text is kept in one of two caches. renderedText is a
 * single row built by layoutText; lines holds wrapped rows built by buildLines to fit width. The
 * layout flag of setSource picks which cache applyText fills. Alignment pads rows with '\r'
 * characters, one per unit of the width gap measured by FontRegistry. paintCommands draws
 * renderedText when lines is empty and the scrolling list otherwise.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TextBlock extends Widget implements ScrollWidget {

    /**
     * 0 is left, 1 right, 2 center and 3 justify; justify is the default.
     */
    private int align = 3;
    private String sourceKey;
    private String sourceText;
    /**
     * Each paint of the wrapped lines replaces this with the value FontRegistry.drawList returns.
     */
    private int scrollOffset = 0;

    public final Vector lines = new Vector();
    public String renderedText = "";
    public FontSpec font;
    public String fontSource;

    /**
     * Each word keeps its trailing space, '\n' or '\r', and the last character also ends a word,
     * so the buffer is empty when the final element is added. "ab cd" gives "ab ", "cd" and "",
     * and empty text gives just "".
     */
    private Vector splitWords() {
        Vector words = new Vector();
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < sourceText.length(); i++) {
            char ch = sourceText.charAt(i);
            buffer.append(ch);
            if (ch == ' ' || ch == '\n' || ch == '\r' || i == sourceText.length() - 1) {
                words.addElement(buffer.toString());
                buffer.delete(0, buffer.length());
            }
        }

        words.addElement(buffer.toString());
        return words;
    }

    private void layoutText() {
        Vector words;
        // Treats the whole text as one row, so justify spreads the free width over every gap in
        // the text.
        String[] parts = new String[(words = splitWords()).size()];
        words.copyInto(parts);
        switch (align) {
            case 0 -> renderedText = joinLine(parts);
            case 1 -> renderedText = layoutRight(parts);
            case 2 -> renderedText = layoutCenter(parts);
            default -> renderedText = layoutJustify(parts);
        }
    }

    private void buildLines() {
        // Needs a known width and a font; otherwise the lines cache is left as it is.
        if (width == -1) return;
        if (font == null) return;
        lines.removeAllElements();

        Vector words = splitWords();
        Vector wrapped = new Vector(); // zalomene slova po sirce displaye
        Vector line = new Vector();

        int lineWidth = 0;
        boolean newlineFlag = false;
        int spaceWidth = FontRegistry.measure(font.name, " ");

        for (Enumeration en = words.elements(); en.hasMoreElements(); ) {
            String word = en.nextElement().toString();
            int wordWidth = FontRegistry.measure(font.name, word);
            lineWidth += wordWidth;

            // A word fits while the running width stays within width plus one space width, so a
            // trailing space may overhang. A word after one that contains '\n', and the final
            // empty element, always force a flush. With width 50 and a space of 4, "aaa " and "bbb
            // " reach 48 and fit. "cc" brings the total to 64 and flushes "aaa bbb". The final ""
            // then flushes "cc".
            if (lineWidth <= width + spaceWidth && !words.lastElement().equals(word) && !newlineFlag) {
                line.addElement(word);
            } else {
                // A word too wide for an empty line gets that line to itself; the next word then
                // overflows and flushes it. The final empty element is not placed.
                if (line.size() < 1) {
                    if (!words.lastElement().equals(word)) line.addElement(word);
                    continue;
                }
                String[] parts = new String[line.size()];
                line.copyInto(parts);

                // One trailing space is dropped so that alignment measures the row without it.
                if (parts[parts.length - 1].endsWith(" ")) {
                    String last = parts[parts.length - 1];
                    parts[parts.length - 1] = last.substring(0, last.length() - 1);
                }

                wrapped.addElement(parts);
                line.removeAllElements();
                line.addElement(word);
                lineWidth = wordWidth;
            }

            newlineFlag = word.indexOf('\n') != -1;
        }

        for (Enumeration en = wrapped.elements(); en.hasMoreElements(); ) {
            String[] parts = (String[]) en.nextElement();
            String rendered;

            switch (align) {
                case 0 -> rendered = joinLine(parts);
                case 1 -> rendered = layoutRight(parts);
                case 2 -> rendered = layoutCenter(parts);
                default -> {
                    // The last wrapped row is joined without justification; the check compares the
                    // same array object.
                    if (wrapped.lastElement().equals(parts)) {
                        rendered = joinLine(parts);
                    } else {
                        rendered = layoutJustify(parts);
                    }
                }
            }

            lines.addElement(rendered);
        }
    }

    private String layoutRight(String[] parts) {
        int textWidth = FontRegistry.measureLines(font.name, parts);
        String result = "";
        int padding = width - textWidth;

        // Pads on the left with width - textWidth '\r' characters; a row wider than width gets
        // none.
        for (int i = 0; i < padding; i++) {
            result = result + "\r";
        }

        for (int i = 0; i < parts.length; i++) {
            result = result + parts[i];
        }

        return result;
    }

    private static String joinLine(String[] parts) {
        String result = "";
        for (int i = 0; i < parts.length; i++) {
            result = result + parts[i];
        }
        return result;
    }

    private String layoutJustify(String[] parts) {
        int textWidth = FontRegistry.measureLines(font.name, parts);
        int freeSpace = this.width - textWidth;
        int gaps = parts.length - 1;

        String result = "";
        String gap = "";

        // A single part counts as one gap, so it stays left aligned with all free space after it;
        // a free space of 7 gives the word and then seven '\r'.
        if (gaps == 0) gaps = 1;

        // With fewer free units than gaps, one '\r' goes after each of the first freeSpace parts;
        // negative free space adds none.
        if (gaps > freeSpace) {
            for (int k = 0; k < parts.length; k++) {
                result = result + parts[k];
                if (freeSpace-- > 0) result = result + "\r";
            }
            return result;
        }

        // Each gap gets freeSpace / gaps characters, and the whole remainder goes after the first
        // part; a free space of 10 over 4 parts gives gaps of 4, 3 and 3.
        for (int k = 0; k < freeSpace / gaps; k++) {
            gap = gap + "\r";
        }

        int remainder = freeSpace % gaps;

        for (int i = 0; i < parts.length; i++) {
            result = result + parts[i];
            if (gaps-- > 0) result = result + gap;

            if (i == 0) {
                for (int j = 0; j < remainder; j++) {
                    result = result + "\r";
                }
            }
        }

        return result;
    }

    private String layoutCenter(String[] parts) {
        int textWidth = FontRegistry.measureLines(font.name, parts);
        // Half the gap, rounded down by the shift, goes on both sides; width 100 and text 61 give
        // 19 on each side.
        int pad = (int) Math.floor((width - textWidth) >> 1);
        String leftPad = "";

        for (int i = 0; i < pad; i++) {
            leftPad = leftPad + "\r";
        }

        String body = "";
        for (int i = 0; i < parts.length; i++) {
            body = body + parts[i];
        }

        return leftPad + body + leftPad;
    }

    public void parseAttributes(String attributes) {
        super.parseAttributes(attributes);

        String fontName = lookup("font");
        String alignName;

        // Unknown align names leave the current value.
        if ((alignName = lookup("align")) != null) {
            if (alignName.equals("left")) {
                align = 0;
            }
            if (alignName.equals("right")) {
                align = 1;
            }
            if (alignName.equals("center")) {
                align = 2;
            }
            if (alignName.equals("justify")) {
                align = 3;
            }
        }

        // Without a font attribute, the whole attribute string is handed to ObjectFactory type 6.
        if (fontName != null) {
            font = (FontSpec) ObjectFactory.create(fontName, 6);
        } else {
            font = (FontSpec) ObjectFactory.create(attributes, 6);
        }
    }

    public void paintCommands(Graphics graphics) {
        if (font == null) return;
        if (sourceText != null && font != null) {
            if (lines.isEmpty()) {
                // Text starts one unit to the right of the widget's x.
                FontRegistry.draw(font.name, renderedText, graphics, getX() + 1, y);
            } else {
                scrollOffset = FontRegistry.drawList(font.name, lines, graphics, getX() + 1, y, getHeight(), getScrollOffset());
            }
        }

        super.paintCommands(graphics);
    }

    public final void setSource(String source, boolean layout) {
        // The comparison is by reference. Passing the same String object again reuses sourceText
        // without reading Prefs, while an equal but distinct string reads Prefs again. source must
        // not be null.
        if (source.indexOf('#') != -1) {
            if (source == sourceKey) {
                applyText(sourceText, layout);
                return;
            }

            sourceKey = source;
            applyText(Prefs.getValue(sourceKey), layout);
        } else {
            sourceKey = null;
            applyText(source, layout);
        }
    }

    private void applyText(String text, boolean layout) {
        if (text == null) return;
        String normalized;

        // A changed text clears both caches and fills only the one this mode asks for.
        if (!(normalized = text.replace('|', '\n')).equals(sourceText)) {
            renderedText = "";
            lines.removeAllElements();
            sourceText = normalized;
            if (!layout) {
                buildLines();
                return;
            }

            layoutText();
            return;
        }

        // For unchanged text, only an empty cache for the requested mode is rebuilt, and the other
        // cache is cleared.
        if (layout && renderedText == "") {
            lines.removeAllElements();
            layoutText();
        }

        if (!layout && lines.size() == 0) {
            renderedText = "";
            buildLines();
        }
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public final void addScrollOffset(int n) {
        this.scrollOffset += n;
    }

    /**
     * The result is the row count times the line height, counting at least one row; 3 lines at 12
     * give 36, and it is -1 without a font.
     */
    public final int getContentHeight() {
        if (font == null) {
            return -1;
        }

        int count;
        if ((count = this.lines.size()) == 0) {
            count = 1;
        }

        return count * FontRegistry.getLineHeight(this.font.name);
    }

    public final void setAlign(int align) {
        this.align = align;
    }

    public final void clearSource() {
        this.sourceKey = null;
    }

    public void release() {
        // Drops the font and both caches before the parent release; sourceText and sourceKey are
        // kept.
        if (this.font != null) {
            this.font.release();
            this.font = null;
        }
        this.lines.removeAllElements();
        this.renderedText = "";
        super.release();
    }

    /**
     * An explicit height wins; -1 falls back to the content height.
     */
    public final int getHeight() {
        int resolvedHeight;
        if ((resolvedHeight = super.getHeight()) == -1) {
            resolvedHeight = this.getContentHeight();
        }
        return resolvedHeight;
    }
}
