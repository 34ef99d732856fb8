package com.alipay.android.iot.iotsdk.transport.common;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class CommonUtil {

    private final static String TAG = "CommonUtil";

    /**
     * Convert headers string 2 map tobe String, Cost MEM when headers too large. use this func carefully
     * @param headers
     * @param headersMapBeFilled
     */
    public final static void convertHeadersStrings2Map(String[] headers, Map<String, String> headersMapBeFilled) {
        // headers alternates key and value. An odd-length array gives its last key an empty value,
        // so ["a","1","b"] becomes {a=1, b=""}. A repeated key keeps its last value, and a null or
        // empty array leaves the map untouched.
        if (headers != null && headers.length > 0) {
            for (int i = 0; i < headers.length; i += 2) {
                String key = headers[i/*keyIndex*/];
                String value = "";
                int valueIndex = i + 1;
                if (valueIndex < headers.length) {
                    value = headers[valueIndex];
                }
                headersMapBeFilled.put(key, value);
            }
        }
    }

    /**
     * convert requestHeadersList tobe Map , Cost MEM when RequestHeadersList too large, use this func carefully
     * @param requestHeaderList
     * @return Header 的 key-value Map
     */
    public final static Map<String, String> convertHttpHeaderListToMap(List<Header> requestHeaderList) {
        Map<String/*HeaderKey*/, String/*HeaderValue*/> headerKVMap;

        // Returns an empty mutable map rather than null. When names repeat, the later header
        // overwrites the earlier one, and names are matched case-sensitively.
        if (requestHeaderList == null || requestHeaderList.isEmpty()) {
            LogUtil.warn(TAG, "[convertHttpHeaderListToMap] requestHeaderList maybe empty. ");
            headerKVMap = new HashMap<>();
        } else {
            headerKVMap = new HashMap<>(requestHeaderList.size());
            for (Header header : requestHeaderList) {
                String key = header.getName();
                String value = header.getValue();
                headerKVMap.put(key, value);
            }
        }

        return headerKVMap;
    }

    /**
     * Convert Http Header 2 Map tobe String[], Cost MEM when headers too large, use this func carefully
     * @param requestHeaderList
     * @return 返回String[<key, val, key, val ,...>] 形式的Header
     */
    public final static String[] convertHttpHeaderListToStrings(List<Header> requestHeaderList) {
        // Returns null, not an empty array, for a null or empty list.
        if (requestHeaderList == null || requestHeaderList.isEmpty()) {
            LogUtil.warn(TAG, "[convertHttpHeaderListToStrings] requestHeaderList maybe empty. ");
            return null;
        }

        // Two slots per header, so 3 headers give an array of length 6. Null names and values
        // become "".
        String[] headers = new String[requestHeaderList.size() * 2];
        for (int i = 0, j = 0; i < requestHeaderList.size(); i++, j+=2) {
            Header h = requestHeaderList.get(i);

            String k = h.getName();
            String v = h.getValue();

            if (k == null) {
                headers[j] = "";
            } else {
                headers[j] = k;
            }
            if (v == null) {
                headers[j + 1] = "";
            } else {
                headers[j + 1] = v;
            }
        }
        return headers;
    }

    /**
     * Convert Headers Map tobe String[], Cost MEM when headers too large, use this func carefully
     * @param headersMap
     * @return 返回String[<key, val, key, val ,...>] 形式的Header
     */
    public final static String[] convertHeadersMapToStrings(Map<String, String> headersMap) {
        // Returns null for a null or empty map. Pair order follows the map's iteration order.
        if (headersMap == null || headersMap.isEmpty()) {
            return null;
        }

        String[] headers = new String[headersMap.size() * 2];
        int idx = 0;
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            String k = entry.getKey();
            if (k == null) {
                headers[idx] = "";
            } else {
                headers[idx] = k;
            }

            String v = entry.getValue();
            if (v == null) {
                headers[idx + 1] = "";
            } else {
                headers[idx + 1] = v;
            }

            idx += 2;
        }
        return headers;
    }

    /**
     * 通用方法, 给定HttpHeader和HeadeKey返回HttpHeadrValue
     * @param requestHeaderList
     * @return 返回HeaderValue
     */
    public final static String findHttpHeaderValue(List<Header> requestHeaderList, String headerName) {
        // A null or empty list, a null name, and no match all give "". A match returns the first
        // header whose name matches ignoring case, and its value may be null.
        if (requestHeaderList == null || requestHeaderList.isEmpty()) {
            return "";
        }

        if(headerName == null) {
            return "";
        }

        for (Header header : requestHeaderList) {
            if (headerName.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }

        return "";
    }

    /**
     * 设置或更新指定名称的 HttpHeader 的值。
     * 此方法用于在 HTTP 请求头列表中设置特定名称的 Header。如果 Header 已存在，则更新其值；如果不存在，则添加新的 Header。
     * 如果 name 参数为 null 或空字符串，则不进行任何操作。
     *
     * @param headers HTTP 请求头列表。这是一个包含 Header 对象的列表，每个 Header 对象代表一个请求头。
     * @param name    Header 的名称。需要设置的 HTTP Header 的名称。
     * @param value   Header 的值。要设置的 HTTP Header 的值。
     * @return 更新前的 Header 值。如果 Header 不存在，则返回 null。
     */
    public static String setHeaderValue(List<Header> headers, String name, String value) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Removes every header whose name matches exactly (case-sensitive), then appends one new
        // header at the end of the list. The return value is the value of the last header removed,
        // or null if none matched.
        put:
        {
            String oldValue = null;
            Iterator<Header> i = headers.iterator();
            while (i.hasNext()) {
                Header header = i.next();
                if (name.equals(header.getName())) {
                    oldValue = header.getValue();
                    i.remove();
                }
            }
            headers.add(new BasicHeader(name, value));
            return oldValue;
        }
    }

}
