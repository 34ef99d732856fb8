// Stand-in for the support library's CircularIntArray: a growable int list.
package android.support.v4.util;

import java.util.Arrays;

public final class CircularIntArray {
    private int[] elements;
    private int size;

    public CircularIntArray() {
        this(8);
    }

    public CircularIntArray(int minCapacity) {
        // A capacity under 1 becomes 1 here, where the library throws IllegalArgumentException.
        elements = new int[Math.max(minCapacity, 1)];
    }

    public void addLast(int value) {
        if (size == elements.length) {
            elements = Arrays.copyOf(elements, size * 2);
        }
        elements[size++] = value;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return elements[index];
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }
}
