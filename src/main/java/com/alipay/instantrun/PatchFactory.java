/*
 * Builds a Patch from a jar file; an unreadable jar or missing manifest surfaces as IOException.
 */
package com.alipay.instantrun;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.IOException;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class PatchFactory {

    public static Patch getPatch(File file) throws IOException {
        return new Patch(file);
    }
}
