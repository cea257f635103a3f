/*
 * Shows a scrolling vertical list of TextBox items loaded from a named ListStore list, optionally
 * limited to lines whose first field matches a filter prefix, and writes edits back to that list.
 * Each stored line is split on "|" into the values of one TextBox. Key handlers either pass the
 * key to the item being edited or move selectedIndex and set layoutPending; the next paintCommands
 * then runs scrollToSelected to adjust firstVisible before drawing. paintCommands also draws the
 * selection highlight, the separators and the blinking scroll arrows. Marking flips each item's
 * showIcon flag, which removeMarked and getMarkedTexts read. enterFocus and exitFocus start and
 * end editing and record in modified whether anything changed.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Editable item list with colored highlight for selected item.
 */
public final class ItemList extends Widget {

    // settings
    private int    inset       = 10; // horizontal padding
    /**
     * Also used as the gap between items; parseAttributes replaces it with the "tbpad" attribute
     * when that value is not negative.
     */
    private int    padding     = 10; // vertical padding
    /**
     * Holds only TextBox instances; every cast in this class depends on that.
     */
    private final Vector items = new Vector();
    private String fontName; // font config name
    private int    selectColor = 0xFFFFFFFF; // highlight
    /**
     * Icon path given to every TextBox that this list creates.
     */
    private String selectImage = null;

    // state
    private int     selectedIndex = 0;
    /**
     * Index of the item drawn at the top; painting starts here, and the up arrow shows while it is
     * above 0.
     */
    private int     firstVisible  = 0;
    /**
     * Set by navigation and edits; the next paint recomputes firstVisible and then clears this
     * flag.
     */
    private boolean layoutPending = false;
    /**
     * Becomes true when an item reports a change in exitFocus or when items are removed; save,
     * flush and enterFocus clear it.
     */
    public  boolean modified      = false;
    /**
     * Null or empty means the whole stored list; otherwise only lines whose first field equals
     * this value, with that field removed.
     */
    private String  filterPrefix;
    private String  storeName;
    /**
     * 0 left, 1 right, 2 center, 3 justify, as mapped in parseAttributes and copied into each new
     * TextBox.
     */
    private int     align           = 2; // center
    /**
     * Flipped at most once per 500 ms in paintCommands, which makes the scroll arrows blink.
     */
    private boolean arrowVisible    = false;
    private long    lastBlinkTime   = 0;
    /**
     * Set during a paint when an item is cut off at the bottom. The next paint reads it before
     * resetting it, so the down arrow follows the layout one paint behind.
     */
    private boolean moreBelow       = false;
    /**
     * True between enterFocus and exitFocus; while set, the scroll arrows are hidden.
     */
    private boolean inactive        = false;

    /**
     * Moves firstVisible down one item at a time until the selected item fits. Each pass adds item
     * height plus padding starting at firstVisible; the index i where the sum first goes over the
     * visible height is the first item that is cut off. Example: visible height 100, padding 10,
     * items 30 high give sums 40, 80, 120, so i is 2; selection 2 then moves firstVisible to 1,
     * and the next pass stops at i = 3.
     */
    private void scrollToSelected() {
        // widget height adjusted for top and bottom padding
        int visibleHeight = getHeight()-padding*2;

        // starting from the top, scroll down until the selected item fits in
        if (selectedIndex < firstVisible) firstVisible = selectedIndex;

        // Ends when every item from firstVisible to the end fits, or when the selection lies
        // before the cutoff index.
        while (true) {

            int h = 0; // calculate total height of visible items
            int i;
            for (i = firstVisible; i < items.size(); i++) {
                // find visible region (bottom cutoff point)
                if ((h += ((TextBox)items.elementAt(i)).getContentHeight() + padding)
                        > visibleHeight) break;
                // everything up to the last item fits
                if (i == items.size()-1) return;
            }
            // see if selected item fits
            if (selectedIndex < i) return;

            // The modulo keeps firstVisible a valid index, wrapping to 0 after the last item.
            firstVisible = (firstVisible + 1) % items.size(); // next iteration from top
        }
    }

    /**
     * Returns null when selectedIndex is outside the list, for example after the only item was
     * removed.
     */
    private TextBox getSelectedItem() {
        TextBox tb;
        if (selectedIndex > -1 && selectedIndex < items.size()) {
            tb = (TextBox)items.elementAt(selectedIndex);
        } else {
            tb = null;
        }
        return tb;
    }
    private Image[] arrowImages;
    /**
     * Draws the arrows first, from the previous paint's moreBelow, then clears moreBelow, runs any
     * pending layout, and draws items from firstVisible until one passes the widget's bottom edge,
     * setting moreBelow again if items remain.
     */
    public  final void paintCommands(Graphics g) {
        if (items.size() < 1) return;

        if (arrowImages != null && arrowVisible && this.isActivated()
                && !inactive) {
            // Widens the clip above and below the widget so that arrows drawn 4 pixels outside its
            // bounds still show.
            g.setClip(this.getX(), y - arrowImages[1].getHeight()-4,
                    width, this.getHeight()+2*arrowImages[0].getHeight()+8);
            if (moreBelow) {
                g.drawImage(arrowImages[1], this.getX()+
                        (width-arrowImages[1].getWidth())/2,
                        y+this.getHeight()+4, 0);
            }
            if (firstVisible > 0) {
                g.drawImage(arrowImages[0], this.getX()+
                        (width-arrowImages[0].getWidth())/2,
                        y-4, 0);
            }
        }
        moreBelow = false;
        // Layout runs here once per paint, however many key presses came before it.
        if (layoutPending) {
            scrollToSelected();
            layoutPending = false;
        }

        // paint the list items from the first visible one down
        int visibleIndex = firstVisible;
        // y is the inherited widget top; the first item starts one padding below it.
        int y1 = y + padding;

        while (visibleIndex < items.size()) {
            TextBox text = (TextBox)items.elementAt(visibleIndex);
            text.setX(this.getX()+inset); // align to itemlist x position
            text.setY(y1);
            if (visibleIndex == selectedIndex) {
                g.setColor(selectColor);
                // With padding 10, the highlight starts 5 pixels above the item and runs for its
                // content height plus 11, covering half the gap on each side.
                g.fillRect(this.getX(), y1-(padding>>1), width,
                        text.getContentHeight()+padding+1);
            }
            // clip cutoff point

            text.paint(g, width-inset, this.getHeight()+padding);
            y1 += (text.getContentHeight() + padding);
            // A separator is drawn in the middle of the gap only while the next item's top is
            // still inside the widget; otherwise drawing stops there.
            if (y1 <= y+this.getHeight()) {
                g.setColor(selectColor);
                g.drawLine(this.getX()+inset, y1-(padding>>1), this.getX()+width-inset,
                        y1-(padding>>1));
            } else { // cutoff because y greater than widget
                if (items.size() > (visibleIndex+1)) moreBelow = true;
                break;
            }
            visibleIndex++;
        }
        long t = System.currentTimeMillis();
        // Toggles the arrow state when more than 500 ms have passed since the last toggle.
        if (t-lastBlinkTime > 500L) {
            arrowVisible = !arrowVisible;
            lastBlinkTime = t;
        }
    }

    /**
     * Reads the display settings before any data, because loadItems copies font, alignment and
     * icon into each TextBox and builds nothing without a font.
     */
    public final void parseAttributes(String path) {
        super.parseAttributes(path);
        fontName    = lookup("font");
        selectColor = getInt("selcolor", 16);
        selectImage = lookup("selimage");
        int i;
        if ((i = getInt("tbpad", 16)) > -1) {
            padding = i;
        }
        // Unrecognised values leave the alignment at its current setting, centered by default.
        String align = lookup("align");
        if (align != null) {
            if (align.equals("left")) this.align =  0;
            if (align.equals("right")) this.align =  1;
            if (align.equals("center")) this.align =  2;
            if (align.equals("justify")) this.align =  3;
        }
        String src = lookup("data");
        if (src != null) {
            // The list data is loaded unfiltered, with the font and alignment read above.
            setSource(src, "");
        }
        String arrowImage;
        Image img;
        if ((arrowImage = lookup("arrow")) != null && (img = ImageCache.loadImage(arrowImage)) != null) {
            // The same image serves as the up arrow and, rotated 180 degrees, as the down arrow;
            // paintCommands draws index 0 above the list and index 1 below it.
            arrowImages = new Image[2];
            arrowImages[0] = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_NONE);
            arrowImages[1] = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT180);
        }
    }

    private static Vector splitLine(String line) {
        return Util.split(line, "|");
    }

    private void loadItems() {
        // load all items from list store or resources
        if (fontName == null) return;
        // Gets the cached Vector shared with ListStore, so later changes to it through save are
        // seen by every view of the same store.
        Vector src = ListStore.loadList(storeName);
        Enumeration en = src.elements();
        // load items for this list, selecting items for view using filter
        // prefix i.e. "@shopping"
        while (en.hasMoreElements()) {
            String s = en.nextElement().toString();
            Vector v = splitLine(s);

            // filter matches
            if (filterPrefix == null || filterPrefix == "" ||
                    ((String)v.elementAt(0)).equals(filterPrefix)) {

                if (filterPrefix != null && filterPrefix != "") {
                    v.removeElementAt(0); // remove filter identifier
                }
		TextBox tb = new TextBox(fontName, v);
                tb.alignment = align;
                tb.setIconPath(selectImage);
                items.addElement(tb);
		
            }
        }
        // Reloading returns the scroll position and the selection to the top.
        firstVisible  = 0;
        selectedIndex = 0; // only reset selection when new items loaded
    }

    private void clearItems() {
        items.removeAllElements();
    }

    /**
     * Without an editing item, moves the selection down one step and stops at the last item
     * without wrapping; scrolling waits until the next paint.
     */
    public final void onDown() {
        if (!visible) return;
        super.onDown();
        Widget focusItem = getFocusedItem();
        if (focusItem != null) {
            focusItem.onDown();
        } else {
            if (items.size() < 1) return;
            // down/next: scroll to selected down
            // select the next item
            if ((++selectedIndex) > (items.size() - 1)) {
                selectedIndex = (items.size() - 1);
            }
            layoutPending = true;
        }
    }

    /**
     * Mirrors onDown: the selection stops at the first item, and the scroll adjustment waits until
     * the next paint.
     */
    public final void onUp() {
        if (!visible) return;
        super.onUp();
        Widget focusItem = getFocusedItem();
        if (focusItem != null) {
            focusItem.onUp();
        } else {
            if (items.size() < 1) return;

            // up/prev: scroll to selected up
            // select the previous item
            if ((--selectedIndex) < 0) {
                selectedIndex = 0;
            }
            layoutPending = true;
        }
    }

    public final void onFire() {
        super.onFire();
        Widget focusItem = getFocusedItem();
        if (focusItem != null) focusItem.onFire();
    }

    public final void onLeft() {
        super.onLeft();
        TextBox focusItem = getFocusedItem();
        if (focusItem != null) focusItem.onLeft();
    }

    public final void onRight() {
        super.onRight();
        TextBox focusItem = getFocusedItem();
        if (focusItem != null) focusItem.onRight();
    }

    public final void onSoftRight() {
        super.onSoftRight();
        TextBox focusItem = getFocusedItem();
        if (focusItem != null) focusItem.onSoftRight();
    }

    /**
     * Passes the key only to the item being edited and does not call the base widget's handler.
     */
    public final void onKey(int key) {
        TextBox focusItem = getFocusedItem();
        if (focusItem != null) focusItem.onKey(key);
    }

    /**
     * Linear scan that returns the first item in editing state, or null; null is what lets the up
     * and down keys move the selection.
     */
    private TextBox getFocusedItem() {
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            if (tb.editing) return tb;
        }
        return null;
    }

    /**
     * Releases each item before emptying the list and then the base widget.
     */
    public final void release() {
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            tb.release();
        }
        items.removeAllElements();
        super.release();
    }

    /**
     * Ends editing on any item that is already editing, then starts editing the selected item.
     * modified is cleared so that exitFocus reports only changes made during this session.
     */
    public final void enterFocus() {
        modified = false;
        inactive = true;
        TextBox focusedItem = getFocusedItem();
        if (focusedItem != null) focusedItem.setEditing(false);
        if (selectedIndex > -1 && selectedIndex < items.size()) {
            focusedItem = (TextBox) items.elementAt(selectedIndex);
            focusedItem.setEditing(true);
        }
    }

    /**
     * Ends editing on every item and sets modified if any item reports a change; modified is never
     * cleared here.
     */
    public final void exitFocus() {
        inactive = false;
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            tb.setEditing(false);
            if (tb.changed) {
                modified = true;
            }
        }
    }

    /**
     * Returns the selection and scroll position to the top; the layout is redone on the next
     * paint.
     */
    public final void reset() {
        selectedIndex = 0;
        firstVisible  = 0;
        layoutPending = true;
    }

    /** Keeps the items and lays the list out again on the next paint. */
    public final void rebuild() {
        layoutPending = true;
    }

    public final void scrollUp() { // scroll up one item at top
        // Moves the first visible item up and selects it.
        if (firstVisible > 0) selectedIndex = --firstVisible;
    }

    public final void save() {
        Vector paths = new Vector();

        // compile list of entries belonging to this view
        Vector dest = ListStore.loadList(storeName);
        Enumeration en = dest.elements();
        while (en.hasMoreElements()) {
            String list = en.nextElement().toString();
            // Without a filter, every stored line belongs to this view, so the whole list is
            // replaced.
            if (filterPrefix != null && filterPrefix != "") {
                // A line belongs to the view if it starts with the prefix followed by "|".
                if (list.startsWith(filterPrefix + "|")) {
                    paths.addElement(list);
                }
            } else {
                paths.addElement(list);
            }
        }

        // remove filtered items from master list
        en = paths.elements();
        while (en.hasMoreElements()) {
            String path = en.nextElement().toString();
            // removeElement drops the first equal string; duplicate lines appear in paths once
            // each, so each copy is removed.
            dest.removeElement(path);
        }

        // merge updates into store
        en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            // compile lines array
            tb.buildLines();
            if (filterPrefix != null && filterPrefix != "") {
                dest.addElement(filterPrefix + "|" + tb.joinValues());
            } else {
                dest.addElement(tb.joinValues());
            }
        }

        // saveStore loads the same cached Vector that dest refers to, so the changes made above
        // are what gets written.
        ListStore.saveStore(storeName);
        modified = false; // no more unsaved changes
    }

    /**
     * Lays out each item's text again and clears modified without writing anything to the store.
     */
    public final void flush() {
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            tb.layoutText();
        }
        modified = false;
    }

    /**
     * save later uses the store name and filter set here, so a list loaded with one prefix is
     * saved under that same prefix.
     */
    public final void setSource(String src, String filterPrefix) {
        this.filterPrefix = filterPrefix;
        this.storeName    = src;
        clearItems();
        loadItems();
    }

    /**
     * Adds a blank item at the end, selects it and makes it the top visible item.
     */
    public final void appendEmptyItem() {
        TextBox tb = new TextBox(fontName, "\n");
        tb.alignment = align;
        tb.setIconPath(selectImage);
        items.addElement(tb);
        firstVisible = selectedIndex = items.size()-1;
    }

    /**
     * Same as appendEmptyItem, then fills the new selected item with data split on "|".
     */
    public final void addItem(String data) {
        TextBox tb = new TextBox(fontName, "\n");
        tb.alignment = align;
        tb.setIconPath(selectImage);
        items.addElement(tb);
        firstVisible = selectedIndex = items.size()-1;
        updateSelected(data);
    }

    public final void removeSelected() {
        if (selectedIndex > -1 && selectedIndex < items.size()) {
            items.removeElementAt(selectedIndex);
            // After a removal the selection stays at the same index. If the last item was removed,
            // it wraps to 0. An empty list leaves selectedIndex past the end. The next paint
            // scrolls back to the selection.
            if (items.size() > 0) selectedIndex %= items.size();
            layoutPending = true;
            modified = true;
        }
    }

    /**
     * If no item is marked, removes the selected item instead. Otherwise removes every marked item
     * and returns the selection and scroll position to the top.
     */
    public final void removeMarked() {
        Vector deleteItems = new Vector();
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            if (tb.showIcon) {
                deleteItems.addElement(tb);
            }
        }

        if (deleteItems.size() <= 0) {
            removeSelected();
        } else {
            en = deleteItems.elements();
            while (en.hasMoreElements()) {
                TextBox tb = (TextBox)en.nextElement();
                items.removeElement(tb);
            }
            if (items.size() > 0) selectedIndex = 0;
            reset();
            modified = true;
        }
    }

    /**
     * For example, "a|b" gives the selected item the values a and b; nothing happens when there is
     * no valid selection.
     */
    public final void updateSelected(String text) {
        Vector tv = splitLine(text);
        TextBox tb = getSelectedItem();
        if (tb != null) {
            tb.setValues(tv);
        }
    }

    /**
     * Returns null when there is no valid selection.
     */
    public final String getSelectedText() {
        TextBox tb = getSelectedItem();
        if (tb != null) {
            return tb.joinValues();
        }
        return null;
    }

    /**
     * Collects the joined values of each marked item, in list order.
     */
    public final Vector getMarkedTexts() {
        Vector marked = new Vector();
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            if (tb.showIcon && !marked.contains(tb)) {
                marked.addElement(tb.joinValues());
            }
        }
        return marked;
    }

    /**
     * Returns true when there is no valid selection; otherwise returns the selected item's
     * isNewline result.
     */
    public final boolean isSelectionValid() {
        TextBox tb = getSelectedItem();
        if (tb != null) {
            return tb.isNewline();
        }
        return true;
    }

    public final void toggleMark() {
        TextBox tb = getSelectedItem();
        if (tb != null) {
            tb.showIcon = !tb.showIcon;
        }
    }

    public final void unmarkAll() {
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            tb.showIcon = false;
        }
    }

    public final void markAll() {
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            tb.showIcon = true;
        }
    }

    /**
     * Has the same effect as unmarkAll.
     */
    public final void clearMarks() {
        Enumeration en = items.elements();
        while (en.hasMoreElements()) {
            TextBox tb = (TextBox)en.nextElement();
            tb.showIcon = false;
        }
    }
}
