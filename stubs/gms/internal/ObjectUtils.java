/* Stand-in for Google Play services (not served as called): null-safe equality and hashing. */
package internal;

import java.util.Arrays;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
