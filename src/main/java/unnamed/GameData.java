package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public final class GameData {
    private static final Random random = new Random();

    /**
     * data.1 lines map a task id to up to three more fields, which are joined with '|'. Each
     * data.0 line "a|b|c1,c2" becomes "b|a" in data.0, plus one "a|<task fields>" line in
     * data.1 for each known task id in c.
     */
    private static void rebuildRecords() {
        Vector groupLines = ResourceLoader.readLines("data.0");
        Vector taskLines = ResourceLoader.readLines("data.1");

        Hashtable tasksById = new Hashtable();
        Vector groups = new Vector();
        Vector tasks = new Vector();

        Enumeration e = taskLines.elements();
        while (e.hasMoreElements()) {
            Vector fields = Util.split(e.nextElement().toString(), "|");
            // Only fields 1 to 3 are kept; a line with one field or fewer is skipped.
            if (fields.size() > 3) {
                tasksById.put(fields.elementAt(0).toString(), fields.elementAt(1) + "|" + fields.elementAt(2) + "|" + fields.elementAt(3));
            } else if (fields.size() > 2) {
                tasksById.put(fields.elementAt(0).toString(), fields.elementAt(1) + "|" + fields.elementAt(2));
            } else if (fields.size() > 1) {
                tasksById.put(fields.elementAt(0).toString(), fields.elementAt(1).toString());
            }
        }

        e = groupLines.elements();
        while (e.hasMoreElements()) {
            Vector fields = Util.split(e.nextElement().toString(), "|");
            String groupName = fields.elementAt(0).toString();
            groups.addElement(fields.elementAt(1) + "|" + groupName);
            Vector taskIds = Util.split(fields.elementAt(2).toString(), ",");
            Enumeration en = taskIds.elements();
            while (en.hasMoreElements()) {
                String taskId = en.nextElement().toString();
                // Task ids that have no entry in data.1 are dropped silently.
                if (tasksById.containsKey(taskId)) {
                    tasks.addElement(groupName + "|" + tasksById.get(taskId));
                }
            }
        }

        ListStore.cacheList("data.0", groups);
        ListStore.cacheList("data.1", tasks);
        ListStore.saveStore("data.0");
        ListStore.saveStore("data.1");
    }

    /**
     * Builds the data stores if they don't exist yet and loads them
     */
    public static void ensureData() {
        final String storeName = "data.0";

        // Rebuilding happens only when data.0 is missing; if data.0 exists, data.1 is loaded as it
        // is.
        if (!ListStore.storeExists(storeName)) {
            rebuildRecords();
        }

        ListStore.loadList(storeName);
        ListStore.loadList("data.1");
    }

    /** check if the name is already registered */
    public static boolean isNameFree(String name) {
        boolean tmp = true;

        if (name == null || name.equals("")) {
            return true;
        }
        if (name.equals("\n")) {
            return true;
        }

        Vector v = ListStore.loadList("data.1");
        Enumeration e = v.elements();

        while (e.hasMoreElements()) {
            // A task line starts with its group's name and "|".
            if ((e.nextElement().toString()).startsWith(name + "|")) {
                tmp = false;
            }
        }
        return tmp;
    }

    /** set setup options */
    public static void setSetup(String setup, String value) {
        Vector v = ListStore.loadList("setup");
        if (v == null) {
            return;
        }

        Enumeration e = v.elements();

        // Only the first matching key is removed before the new entry is appended, so an update
        // moves that key to the end of the list.
        while (e.hasMoreElements()) {
            String data = e.nextElement().toString();
            Vector temp = Util.split(data, "|");
            if (temp.elementAt(0).toString().equals(setup)) {
                v.removeElement(data);
                break;
            }
        }

        v.addElement(setup + "|" + value);
        ListStore.saveStore("setup");
    }

    public static void addEntries(String groupName, Vector data) {
        final String storeName = "data.1";

        Vector records = ListStore.loadList(storeName);
        Vector record = null;
        Enumeration e = data.elements();

        // Append all game records
        while (e.hasMoreElements()) {
            record = (Vector) e.nextElement();
            String line = groupName;

            // Concatenate all fields
            final Enumeration fields = record.elements();
            while (fields.hasMoreElements()) {
                line = line + "|" + fields.nextElement();
            }

            // Make it simple by adding extra field separator
            line = line + "|";

            // Simple duplicate prevention
            if (!records.contains(line)) {
                records.addElement(line);
            }
        }

        ListStore.saveStore(storeName);
    }

    /** Filters records by group and player count */
    private static Vector filterRecords(String group, int players) {
        Vector records = ListStore.loadList("data.1");
        Vector matches = new Vector();

        for (final Enumeration e = records.elements(); e.hasMoreElements();) {
            final String recordLine = e.nextElement().toString();
            final Vector parts = Util.split(recordLine, "|");

            // Filter by player count
            if (parts.size() > 2) {
                int needed = 0;
                // A count that does not parse counts as 0, so it passes every player count of 0 or
                // more. Lines with two or fewer fields are not filtered by player count at all.
                try {
                    needed = Integer.parseInt(parts.elementAt(2).toString());
                } catch (Exception ex) {
                }

                if (needed > players) {
                    continue;
                }
            }

            // Filter by group name
            if (group != null && group != "") {
                if (recordLine.indexOf(group + "|") != -1) {
                    matches.addElement(recordLine);
                }
            } else {
                matches.addElement(recordLine);
            }
        }

        return matches;
    }

    /** Chooses random entry from list */
    public static Vector pickRandom(String group, int players) {
        Vector list = filterRecords(group, players);

        // Choose random entry
        final int size = list.size();
        final float fpIndex = random.nextFloat() * size;
        final int index = (int) (fpIndex % size);

        return Util.split(list.elementAt(index).toString(), "|");
    }

    /** Returns whether any record matches */
    public static boolean hasRecords(String group, int players) {
        if (filterRecords(group, players).size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /** Parse the time of a record */
    public static int parseTime(Vector record) {
        int time = -1;

        if (record.size() > 3) {
            try {
                time = Integer.parseInt(record.elementAt(3).toString());
            } catch (Exception e) {
            }
        }

        return time;
    }

    /** Get set inputs */
    public static String getSetup(String setup) {
        Vector v = ListStore.loadList("setup");
        if (v == null) {
            return null;
        }

        Enumeration e = v.elements();
        while (e.hasMoreElements()) {
            String data = e.nextElement().toString();
            Vector temp = Util.split(data, "|");
            if (temp.elementAt(0).toString().equals(setup)) {
                return temp.elementAt(1).toString();
            }
        }

        return null;
    }

    /** Get set inputs in integer */
    public static int getSetupInt(String key) {
        int i = -1;
        try {
            // A missing setting makes parseInt throw, so the result is -1.
            i = Integer.parseInt(getSetup(key));
        } catch (Exception e) {
        }
        return i;
    }

    /** Is sound on */
    public static boolean isSoundOn() {
        String tmp = getSetup("sound");

        if (tmp == null) {
            return false;
        } else if (tmp.equals("#S2")) {
            return true;
        } else {
            return false;
        }
    }

    /** Is vibration on */
    public static boolean isVibrationOn() {
        String tmp = getSetup("vibration");

        if (tmp == null) {
            return false;
        } else if (tmp.equals("#S5")) {
            return true;
        } else {
            return false;
        }
    }

    /** Is autopower on */
    public static boolean isAutoPowerOn() {
        String tmp = getSetup("autopower");

        if (tmp == null) {
            return false;
        } else if (tmp.equals("#S8")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getPixItem(int which) {
        String data = ConfigReader.getValue("girlPix", "items");
        Vector temp = Util.split(data, " ");

        if (temp == null) {
            return null;
        }
        if (which >= temp.size()) {
            return null;
        }
        if (which < 0) {
            return null;
        }

        return temp.elementAt(which).toString();
    }

    public static String nextGirl(boolean inc) {
        String data = ConfigReader.getValue("girlPix", "items");
        Vector temp = Util.split(data, " ");

        if (temp == null) {
            return null;
        }

        int which = getSetupInt("girl");
        // The stored index is read as "current", and the next item is returned. If it is already
        // the last item, that item is returned and nothing is stored. A missing setting (-1) gives
        // item 0.
        if (which + 1 >= temp.size()) {
            return temp.elementAt(which).toString();
        }

        if (inc) {
            setSetup("girl", String.valueOf(which + 1));
        }

        return temp.elementAt(which + 1).toString();
    }
}
