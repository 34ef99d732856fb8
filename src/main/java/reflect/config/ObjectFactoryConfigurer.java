/*
 * Static configure takes a MyBatis ObjectFactory and Properties and returns without using either.
 */
package reflect.config;

import java.util.Properties;

import org.apache.ibatis.reflection.factory.ObjectFactory;

public final class ObjectFactoryConfigurer {
    public static void configure(ObjectFactory factory, Properties props) {
    }
}
