/*
 * Shared Predicate that accepts reflected methods with exactly one parameter whose names MyBatis
 * PropertyNamer counts as setters.
 */
package reflect.filter;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import org.apache.ibatis.reflection.property.PropertyNamer;

public final class SetterMethodFilter implements Predicate {
    public static final SetterMethodFilter INSTANCE = new SetterMethodFilter();

    /**
     * The argument is cast to Method, so any other type throws ClassCastException.
     */
    @Override
    public final boolean test(Object method) {
        // Setter方法：参数只有一个
        return ((Method) method).getParameterTypes().length == 1 && PropertyNamer.isSetter(((Method) method).getName());
    }
}
