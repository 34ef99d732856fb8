/*
 * Maps six descriptive parameter names to the generic keys param1 through param6, filled once by
 * the static initializer. Lookups are exact string matches, and a name not listed returns null.
 */
package app.face.pelsafen.config;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceservice")
public class ParamKeyMap {
   public static final Map<String, String> paramKeys = new HashMap();

   static {
      paramKeys.put("failType", "param1");
      paramKeys.put("dragonfly", "param2");
      paramKeys.put("bat", "param3");
      paramKeys.put("firefly", "param4");
      paramKeys.put("hawk", "param5");
      paramKeys.put("spider", "param6");
   }
}
