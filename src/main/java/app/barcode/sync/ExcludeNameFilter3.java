/*
 * A file-name filter that accepts every name except the one given to the constructor, compared
 * with TextUtils.equals, so a null excluded name accepts every non-null file name.
 */
package app.barcode.sync;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FilenameFilter;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ExcludeNameFilter3 implements FilenameFilter {
    public final String excludedName;

    public ExcludeNameFilter3(FeatureTask featureTask, String name) {
        this.excludedName = name;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return !TextUtils.equals(this.excludedName, filename);
    }
}
