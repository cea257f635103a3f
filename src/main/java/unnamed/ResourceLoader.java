package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Opens the game's resources: those of the loaded pack from memory, the others from the jar.
 */
public final class ResourceLoader {
    /**
     * Set by the most recent constructor. readLines needs one to have been made first.
     */
    private static ResourceLoader instance = null;
    private final Hashtable pack = new Hashtable();

    public ResourceLoader() {
        instance = this;
    }

    public static ResourceLoader getInstance() {
        return instance;
    }

    /** Reads into memory each resource that the pack lists, one name a line. */
    public final void load(String packName) {
        Enumeration e = readLines(packName).elements();
        while (e.hasMoreElements()) {
            String name = e.nextElement().toString();
            byte[] data = read(name);
            // Listed resources that are missing are skipped. Each one is read once from the jar
            // and then served from memory.
            if (data != null) {
                pack.put(name, data);
            }
        }
    }

    /** Gives the resource from the pack, else from the jar; null when there is none. */
    public final InputStream open(String name) {
        byte[] data = bytes(name);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    /** Gives the resource from the jar; null when there is none. */
    public final InputStream openResource(String name) {
        byte[] data = read(name);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    /** The resource's bytes from the pack, else from the jar. */
    private byte[] bytes(String name) {
        byte[] data = (byte[]) pack.get(name);
        // The pack is searched first, so a packed copy hides the jar's resource of the same name.
        return data != null ? data : read(name);
    }

    private static byte[] read(String name) {
        // Names are taken from the jar root.
        InputStream is = ResourceLoader.class.getResourceAsStream("/" + name);
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = is.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            is.close();
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }

    /** The resource's lines, as UTF-8 text, without line ends and empty lines. */
    public static Vector readLines(String name) {
        Vector lines = new Vector();
        byte[] data = getInstance().bytes(name);
        if (data == null) {
            return lines;
        }
        try {
            // If UTF-8 decoding throws, the result is empty.
            Enumeration e = Util.split(new String(data, "UTF-8"), "\n").elements();
            while (e.hasMoreElements()) {
                String line = e.nextElement().toString();
                // Handles CRLF files: "a\r\nb" becomes "a" and "b".
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                // Lines of only spaces are kept; only fully empty ones are dropped.
                if (line.length() > 0) {
                    lines.addElement(line);
                }
            }
        } catch (Exception e) {
        }
        return lines;
    }
}
