/*
 * Static helpers that split strings, read little-endian numbers from byte arrays and print memory
 * use.
 */
package unnamed;

import java.util.Vector;

public final class Util {
    /**
     * Keeps empty pieces and always adds the remainder: "a,,b" split on "," gives "a", "" and "b";
     * null gives null.
     */
    public static Vector split(String text, String separator) {
        if (text == null) {
            return null;
        } else {
            Vector parts = new Vector();

            for(int index = text.indexOf(separator); index >= 0; index = text.indexOf(separator)) {
                parts.addElement(text.substring(0, index));
                text = text.substring(index + separator.length());
            }

            parts.addElement(text);
            return parts;
        }
    }

    /**
     * bytes[0] is the low byte, so {1, 0, 0, 0} gives 1.
     */
    public static final int readInt(byte[] bytes) {
        return ((bytes[3] & 255) << 24) + ((bytes[2] & 255) << 16) + ((bytes[1] & 255) << 8) + (bytes[0] & 255);
    }

    public static final short readShort(byte[] arr) {
        // arr[1] keeps its sign and arr[0] is masked, so {0x34, 0x12} gives 0x1234.
        return (short)((arr[1] << 8) + (255 & arr[0]));
    }

    public static void printMemory() {
        System.gc();
        // Prints used heap in KiB after requesting a garbage collection, then the image cache
        // statistics.
        System.out.println("Used:" + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024L));
        ImageCache.printCacheStats();
    }
}
