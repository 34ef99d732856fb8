/*
 * Reads the current process's memory map from /proc/self/maps and turns each line into an entry
 * holding the address range, permission bit flags, offset, device, inode and path. loadSelfMaps
 * calls readMaps, which passes every line to parseLine; lines that do not parse are logged and
 * dropped. The static helpers then order entries by start address or select those whose path
 * contains a given substring.
 */
package com.alipay.mobile.quinox.obfuscate;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
final class MemMapEntry {

    private long endAddress = 0;
    private long startAddress = 0;
    private int permissions = 0;
    private long offset = 0;
    private String device = "--:--";
    private int inode = 0;
    private String pathname = "";

    /**
     * Sorts the list in place, ascending by start address; a null list is left alone. Long.compare
     * gives the ordering sign without subtracting two addresses.
     */
    static void sortByStartAddress(List<MemMapEntry> aList) {
        if (aList != null) {

            Collections.sort(aList, new Comparator<MemMapEntry>() {
                @Override
                public int compare(MemMapEntry lhs, MemMapEntry rhs) {
                    return Long.compare(lhs.getStartAddress(), rhs.getStartAddress());
                }
            });

        }
    }

    /**
     * Matching is by substring, so "libdvm" matches "/system/lib/libdvm.so" as well as any longer
     * path containing it.
     */
    static List<MemMapEntry> findAllByPath(List<MemMapEntry> aList, String aPathName) {
        if (aList == null) {
            return null;
        }

        List<MemMapEntry> rslt = new ArrayList<>();
        for (MemMapEntry item : aList) {
            String pathName = item.getPathname();
            if (pathName != null && pathName.contains(aPathName)) {
                rslt.add(item);
            }
        }

        // An empty result becomes null, so callers get null both for a null list and for no match,
        // and must check for it.
        if (rslt.size() <= 0) {
            rslt = null;
        }

        return rslt;
    }

    /**
     * Uses the same substring rule as findAllByPath but returns the first hit in list order, which
     * is the lowest address only if the list was sorted first.
     */
    static MemMapEntry findFirstByPath(List<MemMapEntry> aList, String aPathName) {
        if (aList == null) {
            return null;
        }

        for (MemMapEntry item : aList) {
            String pathName = item.getPathname();
            if (pathName != null && pathName.contains(aPathName)) {
                return item;
            }
        }

        return null;
    }

    static List<MemMapEntry> loadSelfMaps() {
        return readMaps("/proc/self/maps");
    }

    /**
     * Never returns null: a missing or unreadable file gives an empty list, and an exception
     * partway through keeps the entries parsed before it.
     */
    private static List<MemMapEntry> readMaps(String aFileName) {
        List<MemMapEntry> rslt = new ArrayList<MemMapEntry>();

        File srcFile = new File(aFileName);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(srcFile)));
            String mmapFileLine;
            while ((mmapFileLine = br.readLine()) != null) {
                MemMapEntry entry = parseLine(mmapFileLine);
                if (entry != null) {
                    rslt.add(entry);
                }
            }
        } catch (Exception e) {
            Log.e("MemMap", "fatal error reading " + srcFile.getAbsolutePath(), e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
        }

        return rslt;
    }

    /**
     * Example: "7f001000-7f002000 r-xp 00000000 1f:03 1234 /system/lib/libc.so" gives start
     * 0x7f001000, end 0x7f002000, permissions r|x|p = 0x10000005, offset 0, device "1f:03", inode
     * parsed as hex 0x1234 = 4660, path "/system/lib/libc.so".
     */
    private static MemMapEntry parseLine(final String aLine) {
        if (TextUtils.isEmpty(aLine)) {
            return null;
        }

        MemMapEntry rslt = null;

        // Groups 1 and 2 are the address range, 3 the permission letters, 4 the offset, 5 the
        // device, 6 the inode and 7 the rest of the line, which becomes the path and may be empty.
        final String lineFormat = "([0-9a-zA-Z]+)-([0-9a-zA-Z]+)\\s+" +
                "([rwxps-]+)\\s+" + "([0-9a-zA-Z]+)\\s+" + "([^\\s]+)[\\s+]([^\\s]+)\\s+(.*)";

        Pattern pt = Pattern.compile(lineFormat);

        Matcher matcher = pt.matcher(aLine);
        if (!matcher.matches() || (matcher.groupCount() < 7)) {

            Log.w("MemMap", "cannot parse line = [" + aLine + ']');

        } else {
            // Any failure while converting a field, such as a 16-digit address above
            // 7fffffffffffffff that Long.parseLong rejects, drops the whole entry rather than
            // keeping a partial one.
            try {
                rslt = new MemMapEntry();
                rslt.startAddress = parseHex(matcher.group(1));
                rslt.endAddress = parseHex(matcher.group(2));
                rslt.permissions = parsePermissions(matcher.group(3));
                rslt.offset = parseHex(matcher.group(4));
                rslt.device = matcher.group(5);
                // The cast keeps only the low 32 bits of the parsed value.
                rslt.inode = (int) parseHex(matcher.group(6));
                rslt.pathname = matcher.group(7);
            } catch (Exception e) {
                Log.w("MemMap", "exception during parsing line = [" + aLine + ']', e);
                rslt = null;
            }
        }

        return rslt;
    }

    /**
     * An empty field throws instead of reading as zero, so parseLine discards the line.
     */
    private static long parseHex(String aHexStr) {
        if (TextUtils.isEmpty(aHexStr)) {
            throw new NumberFormatException("Please tell me how to convert EMPTY to a number?");
        }

        return Long.parseLong(aHexStr, 16);
    }

    /**
     * Each letter is found anywhere in the string, so order does not matter and '-' adds nothing;
     * for example "rw-p" gives 1|2|0x10000000 = 0x10000003.
     */
    private static int parsePermissions(final String aPermStr) {
        int rslt = 0;
        if (TextUtils.isEmpty(aPermStr)) {
            return rslt;
        }

        if (aPermStr.indexOf('r') >= 0) {
            rslt |= 0x00000001;
        }
        if (aPermStr.indexOf('w') >= 0) {
            rslt |= 0x00000002;
        }
        if (aPermStr.indexOf('x') >= 0) {
            rslt |= 0x00000004;
        }
        if (aPermStr.indexOf('s') >= 0) {
            rslt |= 0x20000000;
        }
        if (aPermStr.indexOf('p') >= 0) {
            rslt |= 0x10000000;
        }

        return rslt;
    }

    /**
     * Private, so entries are only built by parseLine.
     */
    private MemMapEntry() {
    }

    final long getStartAddress() {
        return startAddress;
    }

    final long getEndAddress() {
        return endAddress;
    }

    public final int getPermissions() {
        return permissions;
    }

    public final String getPathname() {
        return pathname;
    }
}
