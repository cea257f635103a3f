/*
 * Keeps string lists in a static cache keyed by record store name and stores each list as a single
 * RMS record of writeUTF strings. On first use, loadList fills an empty store from a resource of
 * the same name, decodes the record into a Vector and caches it. Later calls return that same
 * Vector, which callers change in place before saveStore writes it back. Storage errors are caught
 * and ignored, so callers get an empty or partial list and no error signal.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Storage cache
 */
public final class ListStore {
    /**
     * Maps a store name to the Vector shared by every caller; entries are never removed.
     */
    private static final Hashtable cache = new Hashtable();

    public static Vector loadList(String storeName) {
        // readStore returns null only for a null name, so loadList(null) returns null and caches
        // nothing.
        if (!cache.containsKey(storeName)) {
            ListStore.initStore(storeName);
            Vector s = ListStore.readStore(storeName);
            if (s == null) {
                return null;
            }

            cache.put(storeName, s);
        }
        return ((Vector)cache.get(storeName));
    }

    public static void cacheList(String storeName, Vector cachedList) {
        // Only fills an empty slot; if a list is already cached for the name, the argument is
        // ignored.
        if (!cache.containsKey(storeName)) cache.put(storeName, cachedList);
    }

    /** if the store is empty, add the default items from resource file **/
    private static void initStore(String storeName) {
        // Opens the store, creating it if needed; any existing record means it was already set up,
        // and the finally block still closes it.
        RecordStore recordStore = null;
        if (storeName == null) return;
        try {
            try {
                recordStore = RecordStore.openRecordStore(storeName, true);
                if (recordStore.getNumRecords() > 0) return;
                // add defaults
                Vector defaults = readDefaults(storeName);

                // add default items as a single record, the way readStore expects them
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                DataOutputStream os = new DataOutputStream(bs);
                Enumeration en = defaults.elements();
                while (en.hasMoreElements()) {
                    os.writeUTF(en.nextElement().toString());
                }
                os.flush();
                // Empty defaults, such as when the resource is missing, add no record, so the
                // store stays empty and readStore returns an empty list.
                if (bs.size() > 0) {
                    recordStore.addRecord(bs.toByteArray(), 0, bs.size());
                }
                bs.close();
            } finally {
                if (recordStore != null) recordStore.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the resource of the same name as UTF-8 text and splits it on newlines. A missing
     * resource or any failure returns the lines collected so far, possibly none.
     */
    private static Vector readDefaults(String storeName) {
        InputStream src = null;
        String line = "";
        Vector defaults = new Vector();
        try {
            src = ResourceLoader.getInstance().openResource(storeName);
            InputStreamReader isr = new InputStreamReader(src, "UTF-8");
            // This assumes available() returns the whole resource size and that one read decodes
            // it all; multi-byte characters leave fewer characters than bytes.
            char[] b = new char[src.available()];
            DelimitedReader reader = new DelimitedReader(new String(b, 0, isr.read(b)));
            // readUntil returning null marks the end of the text and ends the loop.
            while (line != null) {
                line = reader.readUntil('\n');
                if (line != null) {
                    defaults.addElement(line);
                }
            }
        } catch (Exception e) {
        }
        try {
            if (src != null) src.close();
        } catch (Exception e) {
        }
        return defaults;
    }

    /**
     * Decodes record 1 by reading writeUTF strings until its bytes are used up. Any failure
     * returns the lines read up to that point.
     */
    private static Vector readStore(String storeName) {
        if (storeName == null) {
            return null;
        }
        DataInputStream stream = null;
        byte[] b = null;
        String line = null;
        Vector linesToCompile = new Vector();
        RecordStore recordStore = null;
        try {
            try {
                recordStore = RecordStore.openRecordStore(storeName, true);
                int storeSize = recordStore.getNumRecords();
                if (storeSize == 0) {
                    recordStore.closeRecordStore();
                    return linesToCompile;
                }

                // Only the first record is read, matching the single record that initStore and
                // saveStore write.
                b = recordStore.getRecord(1);
                ByteArrayInputStream bs = new ByteArrayInputStream(b);
                stream = new DataInputStream(bs);

                while (stream.available() > 0) {
                    line = stream.readUTF();
                    linesToCompile.addElement(line);
                }
                bs.close();
            } finally {
                if (recordStore != null) recordStore.closeRecordStore();
            }
            return linesToCompile;
        } catch (Exception e) {
        }
        return linesToCompile;
    }

    /**
     * Rewrites the store's single record (ID 1) from the cached list. The old record is replaced
     * only by a complete new one, so a failed write leaves the saved lines as they were.
     */
    public static void saveStore(String storeName) {
        if (storeName == null) {
            return;
        }

        // Works on the cached Vector, so changes callers made to it in place are written; a name
        // not yet cached is loaded from the store first.
        Vector v = ListStore.loadList(storeName);

        try {
            RecordStore recordStore = RecordStore.openRecordStore(storeName, true);
            try {
                java.io.ByteArrayOutputStream bs = new java.io.ByteArrayOutputStream();
                java.io.DataOutputStream os = new java.io.DataOutputStream(bs);
                Enumeration en = v.elements();
                while (en.hasMoreElements()) {
                    os.writeUTF(en.nextElement().toString());
                }
                os.flush();
                // An empty list still writes an empty record, so storeExists reports the store as
                // existing.
                if (recordStore.getNumRecords() > 0) {
                    recordStore.setRecord(1, bs.toByteArray(), 0, bs.size());
                } else {
                    recordStore.addRecord(bs.toByteArray(), 0, bs.size());
                }
                bs.close();
            } finally {
                recordStore.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the store without creating it, so a missing store throws and gives false; a store that
     * has no records also counts as missing.
     */
    public static boolean storeExists(String storename) {
        RecordStore f;
        boolean exists = false;
        try {
            f = RecordStore.openRecordStore(storename, false);
            if (f.getNumRecords() > 0) exists = true;
            f.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
        return exists;
    }
}
