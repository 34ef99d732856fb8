/*
 * Accepts every file name except one exact, case-sensitive match of excludedName.
 */
package app.barcode.sync;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FilenameFilter;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ExcludeNameFilter2 implements FilenameFilter {
    public final String excludedName;

    public ExcludeNameFilter2(BizInfoTask task, String excludedName) {
        this.excludedName = excludedName;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // With excludedName null, any non-null filename is accepted.
        return !TextUtils.equals(excludedName, filename);
    }
}
