/*
 * Carries the permissions that an operation requires, copied when the exception is built and
 * printed by toString.
 */
package com.alipay.xmedia.common.api.permission;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

/**
 * Thrown when the listed permissions are required.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class SecurityRequireException extends SecurityException {
	
	/**
	 * Holds null rather than an empty array when no permissions were given, so callers of
	 * getRequirePermissions must check for null.
	 */
	private final String[] permissions;
	
	public SecurityRequireException(String...permissions) {
		super();
		if(permissions != null && permissions.length > 0){
			this.permissions = new String[permissions.length];
			// Copies the varargs array, so later changes to the caller's array do not alter the
			// stored list.
			System.arraycopy(permissions, 0, this.permissions, 0, permissions.length);
		} else this.permissions = null;
	}
	
	public String[] getRequirePermissions() {
		return this.permissions;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[SecurityRequireException]: ");
		// Example: permissions "a" and "b" print as "[SecurityRequireException]: [a, b]".
		sb.append(permissions != null ? Arrays.toString(permissions) : "NONE.");
		return sb.toString();
	}
	
}
