/*
 * Plain mutable holder of face settings with no logic of its own; items starts as an empty list
 * ready to append to, while every other field keeps Java's default of zero, false or null.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceConfig {
    public String name;
    public boolean verbose;
    public int count;
    public int total;
    public ArrayList<FaceFrameInfo> items = new ArrayList<FaceFrameInfo>();
    public int level;
    public float ratio;
    public int index;
    public int timeoutMs;
    public String tag;
    public boolean enabled;
    public int countA;
    public int countB;
    public float countC;
}
