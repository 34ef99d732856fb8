/*
 * Shared stateless Function that ignores its argument and returns a new empty ArrayList on every
 * call.
 */
package reflect.filter;

import java.util.ArrayList;
import java.util.function.Function;

public final class ArrayListCreator implements Function {
    public static final ArrayListCreator INSTANCE = new ArrayListCreator();

    @Override
    public final Object apply(Object ignored) {
        return new ArrayList<>();
    }
}
