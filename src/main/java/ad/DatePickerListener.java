package ad;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Helper that R8 outlined from AppDatabase_Impl's schema check; it has nothing to do with date
 * pickers.
 */
public final class DatePickerListener {
    /**
     * Puts a table's last column into its column map and returns the table's foreign-key set,
     * sized {@code n}.
     */
    public static HashSet putAndNewSet(HashMap map, String key, Object column, int n) {
        map.put(key, column);
        return new HashSet(n);
    }
}
