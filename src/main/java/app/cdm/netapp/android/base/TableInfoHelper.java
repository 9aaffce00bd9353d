package app.cdm.netapp.android.base;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A helper of AppDatabase_Impl's schema check.
 */
public final class TableInfoHelper {
    /**
     * Puts a table's last column into its column map and returns the table's foreign-key set,
     * sized {@code n}.
     */
    public static HashSet putAndNewSet(HashMap map, String key, Object column, int n) {
        map.put(key, column);
        return new HashSet(n);
    }
}
