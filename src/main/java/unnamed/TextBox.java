package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Editable text widget with multi-tap input, a blinking cursor,
 * alignment support and an optional icon.
 */
public final class TextBox extends TextBlock {

    // === MULTI-TAP KEY MAP ===
    // classic phone-style text entry. each key cycles through characters.
    public static final char[] KEY_1 = {'.', ',', '?', '!', '1'};
    /**
     * Each array lists the characters one key cycles through, in order; the first entry is
     * inserted on a fresh press and the last in reverse input mode.
     */
    public static final char[] KEY_2 = {'a', 'b', 'c', '2'};
    public static final char[] KEY_3 = {'d', 'e', 'f', '3'};
    public static final char[] KEY_4 = {'g', 'h', 'i', '4'};
    public static final char[] KEY_5 = {'j', 'k', 'l', '5'};
    public static final char[] KEY_6 = {'m', 'n', 'o', '6'};
    public static final char[] KEY_7 = {'p', 'q', 'r', 's', '7'};
    public static final char[] KEY_8 = {'t', 'u', 'v', '8'};
    public static final char[] KEY_9 = {'w', 'x', 'y', 'z', '9'};
    public static final char[] KEY_0 = {'+', '0'};
    public static final char[] KEY_STAR = {' '};
    public static final char[] KEY_HASH = {' '};

    // cursor state for multi-tap cycling
    private String lastKey = null;
    /**
     * One-based position just after the character being cycled, so the edited character sits at
     * cycleStart - 1.
     */
    private int cycleStart = -1;
    private int cycleIndex = 0;

    // the actual text content
    private String editText;

    // editing state
    public boolean editing = false;
    private boolean cursorVisible = false;
    private long lastBlinkTime = 0;
    private long lastKeyTime = 0;
    private boolean keyPressed = false;
    private int cursorX = 0;
    /**
     * Insertion point in editText, kept in the range 0 to editText.length() by onLeft and onRight.
     */
    private int cursorPos = 0;
    /**
     * Accumulated horizontal shift applied so the cursor stays inside the field; adjustScroll
     * keeps it in step with textX.
     */
    private int scrollX = 0;
    private int textX = 1;

    // change tracking
    public boolean changed = false;
    /**
     * Snapshot taken when editing starts; later compared against editText to set changed, and
     * restored by layoutText.
     */
    private String savedText;

    // extra values, joined after the text with '|'
    private final Vector options = new Vector();

    // alignment
    public int alignment = 2;

    // reverse input mode
    private boolean reverseInput = false;

    // icon
    public boolean showIcon = false;
    private Image icon = null;

    /** Default constructor. */
    public TextBox() {
        super();
    }

    /**
     * Construct from attributes and the initial text.
     */
    public TextBox(String attrs, String rawText) {
        super();
        parseAttributes(attrs);
        editText = rawText;
    }

    /**
     * Construct from pre-split values vector.
     */
    public TextBox(String attrs, Vector values) {
        super();
        parseAttributes(attrs);
        setValues(values);
        // Populating from the constructor is not a user change, so the flag set by setValues is
        // cleared.
        changed = false;
    }

    /**
     * Paint the text box. When editing, renders the editable text field
     * with a blinking cursor. When not editing, renders the text block.
     *
     * The cursor blink interval is 500ms.
     */
    public final void paint(Graphics g, int screenW, int screenH) {
        if (editing) {
            // textX carries the scroll shift while editing; outside editing it is refreshed from
            // getX() so scrolling starts from the laid-out position.
            setX(textX);
            width = screenW - 8;
            setAlign(0);
            setSource(editText, true);
            super.paintCommands(g);
        } else {
            textX = getX();
            width = screenW - 2;
            height = screenH;
            setAlign(alignment);
            if (icon != null) {
                if (alignment == 1) {
                    // Left-aligned text with an icon is pushed 10 pixels right so the icon drawn
                    // at getX() - 10 does not overlap it.
                    setX(getX() + 10);
                    width = screenW - 2 - 10;
                } else if (alignment == 0) {
                    width = screenW - 10;
                }
            }
            setSource(editText, false);
            super.paint(g);
        }

        if (editing) {
            // draw blinking cursor
            if (cursorVisible) {
                // Scroll is adjusted only on frames where the cursor is shown, so cursorX can lag
                // behind cursorPos for up to one blink.
                adjustScroll();
                int fh = FontRegistry.getLineHeight(font.name);
                g.setColor(0xFFFFFF);
                g.drawLine(getX() + cursorX, y, getX() + cursorX, y + fh);
            }
            // update blink timer
            long now = System.currentTimeMillis();
            // Toggling only after 500 ms gives a blink of about one second per full on/off cycle,
            // independent of paint rate.
            if (now - lastBlinkTime > 500) {
                cursorVisible = !cursorVisible;
                lastBlinkTime = now;
            }
        } else if (showIcon && icon != null) {
            if (alignment == 1) {
                g.drawImage(icon, getX() - 10, y, 0);
            } else if (alignment == 0) {
                int iconX = (getX() + width) - icon.getWidth() + 10;
                g.drawImage(icon, iconX, y, 0);
            }
        }
    }

    /**
     * Toggle editing mode.
     */
    public final void setEditing(boolean ed) {
        editing = ed;
        cursorX = 0;
        cursorPos = 0;
        scrollX = 0;
        // Starting an edit snapshots the text only when there is no pending change, so an earlier
        // edit's savedText survives a re-entry.
        if (editing && !changed) {
            changed = false;
            savedText = editText;
        } else if (savedText != null && !savedText.equals(editText)) {
            changed = true;
        }
    }

    /**
     * Restore the text saved when editing began and clear the change flag.
     */
    public final void layoutText() {
        if (savedText != null) {
            editText = savedText;
        }
        changed = false;
    }

    /**
     * Clear the change flag.
     */
    public final void buildLines() {
        changed = false;
    }

    private void shiftTextX(int delta) {
        textX += delta;
    }

    /**
     * Adjust the scroll position so the cursor stays visible.
     * Uses FontRegistry.measure() to compute widths.
     */
    private void adjustScroll() {
        String before = editText.substring(0, cursorPos);
        if (before == null || before == "") {
            cursorX = 0;
        }
        // FontRegistry.measure returns -1 when the font is not registered, which flows into totalW
        // below.
        int w = FontRegistry.measure(font.name, before);
        int totalW = w + scrollX;
        int margin = width - totalW - 2;

        // Cursor fits: place it one pixel before the measured width. Example: width 100, w 40,
        // scrollX 0 gives margin 58, so cursorX is 39.
        if (margin > 0 && totalW >= 0) {
            cursorX = w - 1;
        } else if (totalW < 0) {
            // Cursor has scrolled off the left edge; shift text right by the overflow and add it
            // to the offset so totalW becomes 0.
            shiftTextX(-totalW);
            scrollX -= totalW;
        } else {
            // Cursor is past the right edge (margin is zero or negative); shift text left by the
            // margin and pin the cursor near the right edge.
            shiftTextX(margin);
            scrollX += margin;
            cursorX = width - (scrollX + 2);
        }
    }

    /**
     * Multi-tap key handler. This is the heart of the text input system.
     * Each numeric key cycles through its character set. If the same key
     * is pressed again within 1 second, the character cycles. Otherwise
     * a new character is inserted at the cursor position.
     */
    public final void onKey(int keyCode) {
        String chars = null;
        switch (keyCode) {
            case Canvas.KEY_NUM0: chars = new String(KEY_0); break;
            case Canvas.KEY_NUM1: chars = new String(KEY_1); break;
            case Canvas.KEY_NUM2: chars = new String(KEY_2); break;
            case Canvas.KEY_NUM3: chars = new String(KEY_3); break;
            case Canvas.KEY_NUM4: chars = new String(KEY_4); break;
            case Canvas.KEY_NUM5: chars = new String(KEY_5); break;
            case Canvas.KEY_NUM6: chars = new String(KEY_6); break;
            case Canvas.KEY_NUM7: chars = new String(KEY_7); break;
            case Canvas.KEY_NUM8: chars = new String(KEY_8); break;
            case Canvas.KEY_NUM9: chars = new String(KEY_9); break;
            case Canvas.KEY_STAR: chars = new String(KEY_STAR); break;
            case Canvas.KEY_POUND: chars = new String(KEY_HASH); break;
        }

        if (chars != null) {
            keyPressed = true;
            long now = System.currentTimeMillis();

            // reset cycle if more than 1 second since last key
            if (now - lastKeyTime > 1000) {
                // A pause longer than one second ends cycling, so the next press of the same key
                // inserts a new character.
                lastKey = null;
            }
            lastKeyTime = now;

            // Star and pound never cycle: each press always inserts its character. Reverse input
            // mode also always inserts.
            StringBuffer sb = new StringBuffer(editText);

            // if same key as last press, cycle the character
            if (lastKey != null && lastKey.equals(chars)
                    && keyCode != Canvas.KEY_STAR
                    && keyCode != Canvas.KEY_POUND
                    && !reverseInput) {
                // cycleIndex only grows; the modulo wraps it, e.g. on KEY_2 the fifth press lands
                // back on 'a'.
                char c = chars.charAt(++cycleIndex % chars.length());
                sb.setCharAt(cycleStart - 1, c);
            } else {
                // insert new character
                if (!reverseInput) {
                    sb.insert(cursorPos, chars.charAt(0));
                } else {
                    sb.insert(cursorPos, chars.charAt(chars.length() - 1));
                }
                // cycleStart records the position after the inserted character so later presses of
                // the same key overwrite it in place.
                cycleStart = ++cursorPos;
                cycleIndex = 0;
            }

            editText = sb.toString();
            lastKey = chars;
        }
    }

    /**
     * Move the cursor one character back, unless a key was just typed.
     */
    public final void onLeft() {
        // The first up or down after typing only clears keyPressed and leaves the cursor where it
        // is.
        if (keyPressed) {
            keyPressed = false;
            return;
        }
        cursorPos--;
        lastKey = null; // a moved cursor ends cycling
        if (cursorPos < 0) {
            cursorPos = 0;
        }
    }

    /**
     * Move the cursor one character forward, unless a key was just typed.
     */
    public final void onRight() {
        if (keyPressed) {
            keyPressed = false;
            return;
        }
        cursorPos++;
        lastKey = null; // a moved cursor ends cycling
        if (cursorPos > editText.length()) {
            cursorPos = editText.length();
        }
    }

    /**
     * Backspace — delete character before cursor.
     */
    public final void onSoftRight() {
        if (editing && cursorPos > 0) {
            StringBuffer sb = new StringBuffer(editText);
            // The pre-decrement moves the cursor onto the deleted character, so the cursor stays
            // directly after the remaining text.
            sb.deleteCharAt(--cursorPos);
            editText = sb.toString();
            lastKey = null; // the next key inserts rather than cycles the deleted character
        }
    }

    /**
     * Combine text with options, joined by '|' delimiter.
     */
    public final String joinValues() {
        String result = editText;
        Enumeration e = options.elements();
        while (e.hasMoreElements()) {
            // Each option is appended after a '|' separator; with no options the plain text is
            // returned.
            result = result + "|" + e.nextElement();
        }
        return result;
    }

    /**
     * Set text content and options from a values vector.
     * elementAt(0) = text, elementAt(1..n) = options.
     */
    public final void setValues(Vector values) {
        if (values.size() > 0) {
            String newText = values.elementAt(0).toString();
            // The first assignment, when editText is still null, does not count as a change.
            if (editText != null && !newText.equals(editText)) {
                changed = true;
            }
            editText = newText;
        }
        for (int i = 1; i < values.size(); i++) {
            // Options are matched by position; a differing value replaces the old one.
            if (options.size() > i - 1) {
                if (!options.elementAt(i - 1).equals(values.elementAt(i))) {
                    options.setElementAt(values.elementAt(i), i - 1);
                    changed = true;
                }
            } else {
                options.addElement(values.elementAt(i));
                changed = true;
            }
        }
    }

    /** Check if content is just a newline separator. */
    public final boolean isNewline() {
        return editText.equals("\n");
    }

    /** Set icon from resource path. */
    public final void setIconPath(String path) {
        if (path != null) {
            icon = ImageCache.loadImage(path);
        }
    }

    /**
     * Release all resources.
     */
    public final void release() {
        // Clears options and the icon before the base class releases its own data.
        options.removeAllElements();
        icon = null;
        super.release();
    }
}
