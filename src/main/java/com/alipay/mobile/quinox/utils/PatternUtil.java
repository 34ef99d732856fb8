/*
 * Decides whether a name or host matches a rule set: it must start with a required prefix, must
 * not start with an excluded prefix, and must not equal an excluded name. PatternData keeps each
 * list sorted so that pattern can binary-search them in that order, and each later step can only
 * clear a match. The static checks read two shared PatternData slots and answer false until a slot
 * is assigned.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="unknown", Level="framework", Product="quinox")
public class PatternUtil
{
	public static PatternData sHostPattern;
	public static PatternData sPattern;
	
	/**
	 * Returns false while sHostPattern is unset; pattern(String) does the same with sPattern.
	 */
	public static boolean patternHost(String host)
	{		
		return sHostPattern == null ? false : sHostPattern.pattern(host);
	}
	
	public static boolean pattern(String name)
	{
		return sPattern == null ? false : sPattern.pattern(name);
	}

	@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="unknown", Level="framework", Product="quinox")
	public static class PatternData
	{
		ArrayList<String> mPrefixPatterns = new ArrayList<>();
		ArrayList<String> mNotEqualPatterns = new ArrayList<>();
		ArrayList<String> mNotPrefixPatterns = new ArrayList<>();

		/**
		 * Type 0 adds a required prefix, 1 an excluded exact name and 2 an excluded prefix; any
		 * other type is ignored.
		 */
		public void addPattern(String pattern, int type) {
			if (type == 0) {
				addPrefixPattern(pattern);
			}
			else if (type == 1) {
				addNotEqualPattern(pattern);
			}
			else if (type == 2)
				addNotPrefixPattern(pattern);
		}

		/**
		 * Keeps the list sorted with no entry a prefix of another. For example, adding "com" to
		 * ["com.a", "net"] drops "com.a" and gives ["com", "net"], while adding "com.a.b" to
		 * ["com.a"] is skipped because it is already covered.
		 */
		public void addPrefixPattern(String prefix)
		{
			for (int i = 0; i < this.mPrefixPatterns.size(); i++) {
				if (prefix.compareTo(this.mPrefixPatterns.get(i)) < 0) {
					// skip when the preceding prefix already covers this one
					if ((i > 0) && (prefix.startsWith(
						this.mPrefixPatterns.get(i - 1)))) return;
					while ((i < this.mPrefixPatterns.size())
						&& this.mPrefixPatterns.get(i).startsWith(prefix)) this.mPrefixPatterns.remove(i);
					this.mPrefixPatterns.add(i, prefix); return;
				}
			}

			int last = this.mPrefixPatterns.size() - 1;
			if ((last >= 0) && (prefix.startsWith(
				this.mPrefixPatterns.get(last)))) return;
			this.mPrefixPatterns.add(prefix);
		}

		/**
		 * Inserts before the first greater entry so the list stays sorted; duplicates are kept.
		 */
		public void addNotEqualPattern(String key) {
			for (int i = 0; i < this.mNotEqualPatterns.size(); i++)
				if (key.compareTo(this.mNotEqualPatterns.get(i)) < 0)
				{
					this.mNotEqualPatterns.add(i, key);
					return;
				}
			this.mNotEqualPatterns.add(key);
		}

		public void addNotPrefixPattern(String prefix)
		{
			for (int i = 0; i < this.mNotPrefixPatterns.size(); i++)
				if (prefix.compareTo(this.mNotPrefixPatterns.get(i)) < 0)
				{
					if ((i > 0) && (prefix.startsWith(
						this.mNotPrefixPatterns.get(i - 1)))) return;
					while ((i < this.mNotPrefixPatterns.size())
						&& this.mNotPrefixPatterns.get(i).startsWith(prefix)) this.mNotPrefixPatterns.remove(i);
					this.mNotPrefixPatterns.add(i, prefix);
					return;
				}
			int last = this.mNotPrefixPatterns.size() - 1;
			if ((last >= 0) && (prefix.startsWith(
				this.mNotPrefixPatterns.get(last)))) return;
			this.mNotPrefixPatterns.add(prefix);
		}

		boolean pattern(String key)
		{
			boolean matched = false;
			String item;
			int left = 0;
			int right = this.mPrefixPatterns.size();
			while (left < right) {
				int mid = (left + right) / 2;
				item = this.mPrefixPatterns.get(mid);
				// This search relies on no prefix covering another. A key below item can only
				// match entries to its left, and a key above item that does not start with it can
				// only match entries to its right.
				if (key.compareTo(item) < 0) {
					right = mid;
				} else if (key.startsWith(item)) {
					matched = true; break;
				}
				else {
					left = mid + 1;
				}
			}
			if (matched) {
				left = 0;
				right = this.mNotPrefixPatterns.size();
				while (left < right) {
					int mid = (left + right) / 2;
					item = this.mNotPrefixPatterns.get(mid);
					if (key.compareTo(item) < 0) {
						right = mid;
					} else if (key.startsWith(item)) {
						matched = false; break;
					}
					else {
						left = mid + 1;
					}
				}
			}
			if (matched) {
				left = 0;
				right = this.mNotEqualPatterns.size();
				while (left < right) {
					int mid = (left + right) / 2;
					item = this.mNotEqualPatterns.get(mid);
					if (key.compareTo(item) < 0) {
						right = mid;
					} else {
						// In this branch key is not below item, so <= 0 holds only when the two
						// are equal.
						if (key.compareTo(item) <= 0) {
							matched = false; break;
						}
						left = mid + 1;
					}
				}
			}
			return matched;
		}
	}
}
