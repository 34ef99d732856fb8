/*
 * Shared Predicate that accepts reflected methods with no parameters whose names MyBatis
 * PropertyNamer counts as getters.
 */
package reflect.filter;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import org.apache.ibatis.reflection.property.PropertyNamer;

public final class GetterMethodFilter implements Predicate {
    public static final GetterMethodFilter INSTANCE = new GetterMethodFilter();

    /**
     * The raw Predicate receives Object, so any argument other than a Method throws
     * ClassCastException.
     */
    @Override
    public final boolean test(Object method) {
        // Getter方法：无参数
        return ((Method) method).getParameterTypes().length == 0 && PropertyNamer.isGetter(((Method) method).getName());
    }
}
