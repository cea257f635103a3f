package unnamed;

/**
 * Base class for objects that read their settings from an attribute string.
 */
public abstract class Configurable {
    /** The attribute data */
    public String text;

    /**
     * Searches for the passed key in the attribute data and returns its value.
     *
     * @param key
     *            java.lang.String the attribute to search
     * @return String data if found, null otherwise
     */
    public final String lookup(String key) {
        // Looks the key up in this object's own attribute text.
        return ConfigReader.getValue(text, key);
    }

    /**
     * Returns an Integer data from the attribute
     *
     * @param key
     *            java.lang.String the attribute to search
     * @param radix
     *            int the radix used to parse the value
     * @return int data if found, -1 otherwise
     */
    public final int getInt(String key, int radix) {
        // Returns -1 both when the key is missing and when the value does not parse, so a stored
        // -1 looks the same as a failure.
        String tmp = lookup(key);
        int exit = -1;
        if (tmp != null) {
            try {
                // The radix applies to the whole value: "ff" in radix 16 gives 255, and "12" in
                // radix 8 gives 10.
                exit = Integer.parseInt(tmp, radix);
            } catch (Exception ec) {
            }
        }
        return exit;
    }

    /**
     * Returns a boolean data from the attribute
     *
     * @param key String the attribute to search
     * @return boolean true if the value is 1, false otherwise
     */
    public final boolean getBoolean(String key) {
        // Only a value parsing to exactly 1 counts as true; "true", "2" or a missing key give
        // false.
        if (getInt(key, 10) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a String [] data from the space separated attribute
     *
     * @param key String the attribute to search
     * @return String [] data if found, null otherwise
     */
    public final String[] getStrings(String key) {
        String tmp;
        if ((tmp = lookup(key)) == null) {
            return null;
        }

        // Surrounding spaces are dropped first, so a value of only spaces gives null, like a
        // missing key.
        tmp = tmp.trim();
        if (tmp.equals("")) {
            return null;
        }

        // Holds the token being read; it is emptied each time a token is stored.
        StringBuffer buff = new StringBuffer();
        int nSect = 0;
        int finish = 0;
        // The result has one slot per space plus one; "a b c" has 2 spaces and gives 3 entries.
        // Two spaces in a row give an empty entry.
        for (int i = 0; i < tmp.length(); i++) {
            if (tmp.charAt(i) == ' ') {
                nSect++;
            }
        }
        String[] ret = new String[nSect + 1];
        // fill ends at nSect + 1, since each space stores one token and so does the last
        // character.
        int fill = 0;

        for (int i = 0; i < tmp.length(); i++) {
            char temp = tmp.charAt(i);
            // The last character is added before the flush, so the final token is stored even
            // without a trailing space; leading and trailing spaces were trimmed above.
            if (i == tmp.length() - 1) {
                finish = 1;
                buff.append(temp);
            }
            if (temp == ' ' || finish != 0) {
                // For "ab c" this stores "ab" at the space and "c" at the last character, filling
                // all 3 slots.
                ret[fill++] = buff.toString();
                buff.delete(0, buff.length());
            } else {
                buff.append(temp);
            }
        }

        return ret;
    }

    /**
     * Returns a int [] data from the space separated attribute
     *
     * @param key String the attribute to search
     * @return int [] data if found, null otherwise
     */
    public final int[] getInts(String key) {
        String[] tmp;
        if ((tmp = getStrings(key)) == null) {
            return null;
        }
        // Same length as the strings. An empty entry from doubled spaces does not parse.
        int[] ret = new int[tmp.length];
        for (int i = 0; i < tmp.length; i++) {
            // Unlike getInt, a bad number here throws NumberFormatException to the caller.
            ret[i] = Integer.parseInt(tmp[i]);
        }
        return ret;
    }
}
