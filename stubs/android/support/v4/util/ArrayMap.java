// Stand-in for the support library's ArrayMap: a HashMap (the platform ArrayMap is final).
package android.support.v4.util;

public class ArrayMap<K, V> extends java.util.HashMap<K, V> {
}
