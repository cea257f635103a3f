package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The object definitions of the .xc files. A line "[name]" starts an object; each "key=value" line
 * after it is one of its attributes.
 */
public final class ConfigReader {
    private static final Hashtable objects = new Hashtable();

    public static void load(String file) {
        Hashtable attributes = null;
        Enumeration e = ResourceLoader.readLines(file).elements();
        while (e.hasMoreElements()) {
            String line = e.nextElement().toString().trim();
            int eq = line.indexOf('=');
            // The section test comes before the '=' test, so "[a=b]" starts an object named "a=b".
            if (line.startsWith("[") && line.endsWith("]")) {
                attributes = new Hashtable();
                // A repeated name replaces the earlier object with all its attributes.
                objects.put(line.substring(1, line.length() - 1), attributes);
            } else if (attributes != null && eq > 0) {
                attributes.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    /** Returns the attribute of the named object, or null when either is not defined. */
    public static String getValue(String name, String key) {
        Hashtable attributes = (Hashtable) objects.get(name);
        return attributes == null ? null : (String) attributes.get(key);
    }
}
