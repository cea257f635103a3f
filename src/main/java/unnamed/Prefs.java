package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The string table: settings, and the "#key=text" lines of the strings files that they name.
 */
public final class Prefs {
    private static final Hashtable values = new Hashtable();

    public static void set(String key, String value) {
        values.put(key, value);
    }

    /** Takes in the lines of the strings file that the key's value names. */
    public static void load(String key) {
        Enumeration e = ResourceLoader.readLines(getValue(key)).elements();
        while (e.hasMoreElements()) {
            String line = e.nextElement().toString();
            int eq = line.indexOf('=');
            // Key and text are not trimmed, so "#a = b" stores the key "#a " with the text " b".
            if (eq > 0) {
                values.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    public static String getValue(String key) {
        return (String) values.get(key);
    }
}
