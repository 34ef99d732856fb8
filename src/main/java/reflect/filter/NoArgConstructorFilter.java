/*
 * Shared Predicate that accepts only reflected constructors with no parameters.
 */
package reflect.filter;

import java.lang.reflect.Constructor;
import java.util.function.Predicate;

public final class NoArgConstructorFilter implements Predicate {
    public static final NoArgConstructorFilter INSTANCE = new NoArgConstructorFilter();

    /**
     * The argument is cast to Constructor, so any other type throws ClassCastException.
     */
    @Override
    public final boolean test(Object constructor) {
        // 判断是否默认构造函数
        return ((Constructor) constructor).getParameterTypes().length == 0;
    }
}
