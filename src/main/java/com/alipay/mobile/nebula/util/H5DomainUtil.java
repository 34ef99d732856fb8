package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Domain checks against the white lists of the container settings.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public final class H5DomainUtil {
    private H5DomainUtil() {
    }

    /**
     * "scheme://host" of the url, e.g. "https://a.b.com" for "https://a.b.com/x?y"; null when it has no host.
     */
    public static String getNewDomainSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * Whether the domain matches one of the regular expressions of a JSON array text.
     */
    public static boolean isSomeDomainInternal(String domain, String regexListJson) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(regexListJson)) {
            return false;
        }
        List<String> patterns = new ArrayList<>();
        try {
            JSONArray array = JSON.parseArray(regexListJson);
            for (Object item : array) {
                if (item instanceof String) {
                    patterns.add((String) item);
                }
            }
        } catch (Exception e) {
            H5Log.e("H5DomainUtil", "bad domain list " + regexListJson);
            return false;
        }
        return isInDomain(domain, patterns);
    }

    public static boolean isInDomain(String domain, List<String> patterns) {
        if (TextUtils.isEmpty(domain) || patterns == null) {
            return false;
        }
        // A pattern matches the whole domain, with or without its scheme.
        String host = Uri.parse(domain).getHost();
        for (String pattern : patterns) {
            try {
                Pattern regex = Pattern.compile(pattern);
                if (pattern.equals(domain) || regex.matcher(domain).matches()
                        || (host != null && regex.matcher(host).matches())) {
                    return true;
                }
            } catch (PatternSyntaxException e) {
                H5Log.e("H5DomainUtil", "bad pattern " + pattern);
            }
        }
        return false;
    }
}
