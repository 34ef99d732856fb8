/*
 * Converts a Bundle to an "&"-joined key=value string and parses such a string back into a Bundle
 * of string values. Values that parse as a URI with a scheme are URL-encoded on the way out.
 */
package com.alipay.mobile.common.utils;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@MpaasClassInfo(ExportJarName="api", Product = "\u57fa\u7840\u7ec4\u4ef6", Level = "framework", BundleName = "iot-middleware-network")
public class BundleUtil {

	public static String deserialBundle(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			Object raw = bundle.get(key);
			String value = raw == null ? null : raw.toString();
			if (value != null) {
				// encode uri
				Uri uri = Uri.parse(value);
				if (uri.getScheme() != null) {
					try {
						value = URLEncoder.encode(value, "utf-8");
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
			sb.append(key + "=" + value + "&");
		}
		
		if (sb.length() > 0) {
			// Drops the trailing "&". An empty bundle yields null rather than "".
			return sb.substring(0, sb.length() - 1);
		}
		
		return null;
	}
	
	public static Bundle serialBundle(String content) {
		if (content == null || content.length() <= 0) {
			return null;
		}

		Bundle bundle = new Bundle();	
		String[] tokens = content.split("&");
		for (String token : tokens) {
			int pos = token.indexOf("=");
			// Splits at the first "=", so "a=b=c" stores "b=c" under "a". Tokens "a=", "=b" and
			// "ab" are skipped.
			if (pos > 0 && pos < token.length() - 1) {
				bundle.putString(token.substring(0, pos), token.substring(pos + 1));
			}
		}
		
		return bundle;
	}
}
