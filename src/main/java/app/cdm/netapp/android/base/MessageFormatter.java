package app.cdm.netapp.android.base;

/**
 * String concatenation for AppDatabase_Impl's schema check messages.
 */
public final class MessageFormatter {
    public static String concat(String a, Object b, String c, Object d) {
        return a + b + c + d;
    }
}
