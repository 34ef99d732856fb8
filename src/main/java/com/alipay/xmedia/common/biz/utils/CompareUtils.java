/*
 * Membership and equality checks: strings matched ignoring case against varargs or a list, objects
 * matched with equals against an array, null-tolerant equality, and a bit-mask test. Null or empty
 * inputs make the searches return false.
 */
package com.alipay.xmedia.common.biz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CompareUtils {

	public static boolean strInIgnoreCase(String s , String... strs){
		if(null == s || null == strs || strs.length <= 0){
			return false;
		}

		int length  = strs.length;
		for (int i = 0; i < length; i++) {
			if(s.equalsIgnoreCase(strs[i])){
				return true;
			}
		}

		return false;
	}

	/**
	 * A null o never matches, even when objs holds null elements.
	 */
	public static boolean in(Object o, Object... objs){
		return arrayContains(o, objs);
	}
	public static boolean arrayContains(Object o, Object[] objs){
		if(null == o || null == objs || objs.length <= 0){
			return false;
		}
		int length  = objs.length;
		for (int i = 0; i < length; i++) {
			if(o.equals(objs[i])){
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断两个对象是否相等
	 */
	public static boolean equals(Object left,Object right){
		// True when both are null or when either side's equals accepts the other, so a one-sided
		// equals still counts.
		return (left == null && right == null) ||
				( left != null && left.equals(right)) ||
				(right != null && right.equals(left));
	}

	/**
	 * 检测flagBit在src中是否有效
	 */
	public static boolean hasBit(int src, int flagBit) {
		// Every bit of flagBit must be set in src: src 6 with flagBit 2 gives true, with flagBit 3
		// false (6&3 is 2), and flagBit 0 always gives true.
		return (src & flagBit) == flagBit;
	}


	/**
	 * 字符不区分大小写；任意集合有一项一致即有包含关系
	 */
	public static boolean containsIgnoreCase(String str, List<String> list){
		if(null == str || null == list || list.isEmpty()){
			return false;
		}

		for(String item : list){
			if(str.equalsIgnoreCase(item)){
				return true;
			}
		}

		return false;
	}
}
