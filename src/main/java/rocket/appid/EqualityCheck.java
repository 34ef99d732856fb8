/*
 * Reports every pair of values as equal, whatever is passed in.
 */
package rocket.appid;

public class EqualityCheck {
    public static boolean isEqual(Object lVer, Object rVer) {
        return true;
    }
}
