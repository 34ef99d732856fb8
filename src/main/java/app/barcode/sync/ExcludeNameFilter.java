/*
 * File name filter that accepts every entry whose name differs from one given name, so a directory
 * listing leaves out that single file.
 */
package app.barcode.sync;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FilenameFilter;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ExcludeNameFilter implements FilenameFilter {
    public final String excludedName;

    public ExcludeNameFilter(BarcodeSyncTask context, String excluded) {
        excludedName = excluded;
    }

    @Override
    public boolean accept(File dir, String name) {
        // TextUtils.equals treats two nulls as equal and null versus non-null as different.
        return !TextUtils.equals(excludedName, name);
    }
}
