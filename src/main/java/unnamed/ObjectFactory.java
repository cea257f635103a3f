package unnamed;

import java.util.Hashtable;

/**
 * Makes the widgets named in the .xc definitions and keeps each under its name and a numeric id
 * until it is discarded.
 */
public final class ObjectFactory {
    private static final Hashtable ids = new Hashtable();
    private static final Hashtable objects = new Hashtable();
    private static int lastId = 0;

    public static Widget create(String name, int type) {
        return create(name, type, true);
    }

    /**
     * Returns the object of that name if there is one; else makes the class for the type, parses
     * its definition unless parse is false, and keeps it. An unknown type gives null.
     */
    public static Widget create(String name, int type, boolean parse) {
        // An existing name wins whatever the type, so asking again with another type returns the
        // first object.
        Widget widget = findByName(name);
        if (widget != null) {
            return widget;
        }
        switch (type) {
            case 1 -> widget = new LabeledPicture();
            case 2 -> widget = new ValueWidget();
            case 3 -> widget = new AnimatedPicture();
            case 4 -> widget = new ItemList();
            case 5 -> widget = new TextBlock();
            case 6 -> widget = new FontSpec();
            case 7 -> widget = new BottleSpinner();
            case 8 -> widget = new ArrowPicker();
            case 99 -> widget = new ScreenPanel();
            case 100 -> widget = new ItemColumn();
            case 101 -> widget = new BorderedPanel();
            case 102 -> widget = new SoundWidget();
            default -> {
                return null;
            }
        }
        // Ids start at 1 and are never reused, even after discard or reset.
        Integer id = new Integer(++lastId);
        ids.put(name, id);
        objects.put(id, widget);
        widget.setType(type);
        // The object is stored before parsing, so findByName(name) already returns it while it
        // parses.
        if (parse) {
            widget.parseAttributes(name);
        }
        return widget;
    }

    public static Integer getId(String name) {
        return (Integer) ids.get(name);
    }

    public static Widget get(int id) {
        return (Widget) objects.get(new Integer(id));
    }

    public static Widget findByName(String name) {
        Integer id = getId(name);
        return id == null ? null : get(id.intValue());
    }

    /**
     * An unknown name does nothing.
     */
    public static void discard(String name) {
        Integer id = (Integer) ids.remove(name);
        if (id != null) {
            objects.remove(id);
        }
    }

    /**
     * Drops every name and object, but lastId keeps counting from where it was.
     */
    public static void reset() {
        ids.clear();
        objects.clear();
    }
}
