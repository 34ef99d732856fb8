/*
 * A SecurityException that carries the permission names an operation requires. The constructor
 * copies them into its own array, and both getRequirePermissions and toString read that array.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public class SecurityRequireException extends SecurityException {

    private final String[] permissions;

    /**
     * Both a null and an empty argument leave permissions null, so getRequirePermissions can
     * return null but never an empty array.
     */
    public SecurityRequireException(String... permissions) {
        if (null != permissions && permissions.length > 0) {
            this.permissions = new String[permissions.length];
            System.arraycopy(permissions, 0, this.permissions, 0, permissions.length);
        } else {
            this.permissions = null;
        }
    }

    /**
     * Returns the internal array itself, so a caller that changes it also changes what toString
     * prints.
     */
    public String[] getRequirePermissions() {
        return permissions;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[SecurityRequireException]: ");
        // With no permissions, new SecurityRequireException() prints "[SecurityRequireException]:
        // NONE.".
        stringBuilder.append((null != permissions ? (Arrays.toString(permissions)) : ("NONE.")));
        return stringBuilder.toString();
    }
}
