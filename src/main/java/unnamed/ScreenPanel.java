/*
 * Adds ordinary children from the items attribute like any Panel. It also tracks ItemColumn
 * objects by their ObjectFactory ids in childIds, and one message dialog by its id in messageId.
 * The tracked objects are not added as children. They are looked up through ObjectFactory on every
 * paint, release and query, and ids that no longer resolve are skipped. Paint order puts the
 * regular children first, then the tracked columns in insertion order, then the message on top.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenPanel extends Panel {
    /**
     * Holds ids boxed as Integer. Every reader converts them back through toString and parseInt
     * because the Vector is untyped.
     */
    private final Vector childIds = new Vector();
    private int messageId = -1;

    public final void parseAttributes(final String s) {
        super.parseAttributes(s);
        this.loadItems();
    }

    private void loadItems() {
        final String[] strings;
        if ((strings = this.getStrings("items")) != null) {
            for (int i = 0; i < strings.length; ++i) {
                this.addChild(strings[i]);
            }
        }
        this.nextFocus();
    }

    /**
     * Gets the column from ObjectFactory type 100. It first releases tracked columns with the same
     * alignment but other text, then records the id once. Returns the id, which can be null; a
     * null id is not tracked.
     */
    public final Integer addItem(final String s) {
        final ItemColumn column = (ItemColumn)ObjectFactory.create(s, 100);
        this.removeOthers(column.align, column.text);
        final Integer id;
        if ((id = ObjectFactory.getId(s)) != null && !this.childIds.contains(id)) {
            this.childIds.addElement(id);
        }
        return id;
    }

    // Releases tracked columns with the same alignment but another name and drops ids that no longer resolve.
    private void removeOthers(final int n, final String s) {
        // Ids are gathered here and removed after the walk, so childIds is not changed while its
        // Enumeration is in use.
        final Vector<Integer> vector = new Vector<Integer>();
        final Enumeration elements = this.childIds.elements();
        while (elements.hasMoreElements()) {
            final int id;
            final ItemColumn column;
            if ((column = (ItemColumn)ObjectFactory.get(id = Integer.parseInt(elements.nextElement().toString()))) == null) {
                vector.addElement(new Integer(id));
            } else {
                // Columns with another alignment, or with the same text as the new one, are kept.
                if (column.align != n || column.text.equals(s)) {
                    continue;
                }
                column.release();
                vector.addElement(new Integer(id));
            }
        }
        final Enumeration removed = vector.elements();
        while (removed.hasMoreElements()) {
            final Integer id = Integer.valueOf(removed.nextElement().toString());
            this.childIds.removeElement(id);
        }
    }

    public final void removeItem(final String s) {
        final Integer id;
        if ((id = ObjectFactory.getId(s)) != null) {
            final ItemColumn panel;
            // The id is dropped even when it no longer resolves to a column.
            if ((panel = (ItemColumn)ObjectFactory.get((int)id)) != null) {
                panel.release();
            }
            this.childIds.removeElement(id);
        }
    }

    /**
     * Looks the column up by name, so it acts whether or not its id is in childIds.
     */
    public static void toggleColumn(final String s) {
        final ItemColumn column;
        if ((column = (ItemColumn)ObjectFactory.findByName(s)) != null) {
            column.toggleExpanded();
        }
    }

    public final Integer showMessage(final String s, final String s2) {
        final BorderedPanel borderedPanel;
        // Returns null and leaves messageId as it was when the factory gives no panel for type
        // 101. Otherwise s2 is laid out and the id becomes the one that paint and closeMessage
        // use.
        if ((borderedPanel = (BorderedPanel)ObjectFactory.create(s, 101)) == null) {
            return null;
        }
        borderedPanel.layoutText(s2, true);
        return this.messageId = ObjectFactory.getId(s);
    }

    public final void closeMessage() {
        final BorderedPanel borderedPanel;
        // messageId is reset to -1 whether or not a dialog was found.
        if ((borderedPanel = (BorderedPanel)ObjectFactory.get(this.messageId)) != null) {
            borderedPanel.release();
        }
        this.messageId = -1;
    }

    public final void addChild(final String s) {
        final Widget widget;
        (widget = new Widget()).parseAttributes(s);
        final Widget create;
        if ((create = ObjectFactory.create(s, widget.getType())) != null) {
            this.addChild(create);
        }
    }

    public final void addChild(final Widget widget) {
        if (widget != null) {
            super.addChild(widget);
        }
    }

    public final void addDisplayItem(final String s) {
        final Widget widget;
        (widget = new Widget()).parseAttributes(s);
        final Widget create;
        // Same type lookup as addChild(String), but the new widget goes through insertChild.
        if ((create = ObjectFactory.create(s, widget.getType())) != null) {
            this.insertChild(create);
        }
    }

    public final void removeEntry(final String s, final int n) {
        final Widget widget;
        if ((widget = ObjectFactory.findByName(s)) != null) {
            // An n of 1 detaches the widget without releasing it; any other value releases it
            // first.
            if (n != 1) {
                widget.release();
            }
            this.removeChild(widget);
        }
    }

    public final void removeEntry(final String s) {
        this.removeEntry(s, 0);
    }

    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        final Enumeration elements = this.childIds.elements();
        while (elements.hasMoreElements()) {
            final ItemColumn column;
            if ((column = (ItemColumn)ObjectFactory.get(Integer.parseInt(elements.nextElement().toString()))) != null) {
                column.paint(graphics);
            }
        }
        final BorderedPanel borderedPanel;
        if (this.messageId != -1 && (borderedPanel = (BorderedPanel)ObjectFactory.get(this.messageId)) != null) {
            // Centres the dialog. Subtraction binds before >>, so this is (panel width - dialog
            // width) / 2; 240 and 200 give 20.
            borderedPanel.setX(this.width - borderedPanel.width >> 1);
            borderedPanel.setY(this.getHeight() - borderedPanel.getHeight() >> 1);
            borderedPanel.paint(graphics);
        }
    }

    public final void release() {
        // Columns are released here before childIds is cleared and before super.release, since
        // they were never added as children.
        final Enumeration elements = this.childIds.elements();
        while (elements.hasMoreElements()) {
            final Panel panel;
            if ((panel = (ItemColumn) ObjectFactory.get(Integer.parseInt(elements.nextElement().toString()))) != null) {
                panel.release();
            }
        }
        this.childIds.removeAllElements();
        // Also releases any shown dialog and resets messageId.
        this.closeMessage();
        super.release();
    }

    /**
     * Returns the first expanded column in insertion order, or null; hasExpanded answers the same
     * question as a boolean.
     */
    public final ItemColumn findExpanded() {
        final Enumeration elements = this.childIds.elements();
        while (elements.hasMoreElements()) {
            final ItemColumn column;
            if ((column = (ItemColumn)ObjectFactory.get(Integer.parseInt(elements.nextElement().toString()))) != null && column.expanded) {
                return column;
            }
        }
        return null;
    }

    public final boolean hasExpanded() {
        final Enumeration elements = this.childIds.elements();
        while (elements.hasMoreElements()) {
            final ItemColumn column;
            if ((column = (ItemColumn)ObjectFactory.get(Integer.parseInt(elements.nextElement().toString()))) != null && column.expanded) {
                return true;
            }
        }
        return false;
    }

}
