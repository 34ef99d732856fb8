/*
 * Pairs an int status code, set by the only constructor, with an optional text that starts null.
 */
package app.quavorio.data2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class StatusCode {

    public String text;

    public int code = 0;


    public StatusCode(int code) {
        this.code = code;
    }


}
