/*
 * Gives each registered entry its own bit of an int, in registration order, and converts between
 * entries and bit masks. Entry i gets bit 1 << i, so the first three entries get 1, 2 and 4, and
 * maskOf, maskOfAll and entriesOf all walk the list in that order under the list's lock.
 */
package com.alipay.mobile.quinox.obfuscate;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class BitMaskRegistry<EntryType> {

    int entryCount = 0;
    final ArrayList<EntryType> entries = new ArrayList<>();

    /**
     * Fails once 32 entries exist, because an int has only 32 bits; the 32nd entry gets 1 << 31,
     * which is negative. The counter and the list change together under the lock.
     */
    public final int register(EntryType entry) {
        synchronized (entries) {
            if (entryCount >= 32) {
                throw new IllegalStateException("Attempting to newEntry more than 32 entries.");
            }
            entries.add(entry);
            int entryIdx = 1 << entryCount;
            entryCount++;
            return entryIdx;
        }
    }

    /**
     * 获取entry的mask，未注册时返回0
     */
    public final int maskOf(EntryType entry) {
        int result = 0;
        synchronized (entries) {
            int idx = 0;
            for (EntryType o : entries) {
                // Equal duplicates each add their own bit, so an entry registered at positions 0
                // and 2 yields 5.
                if (o.equals(entry)) {
                    result |= (1 << idx);
                }
                idx++;
            }
            return result;
        }
    }

    public final int maskOfAll(Iterable<EntryType> entries) {
        if (entries == null) {
            return 0;
        }
        int result = 0;
        synchronized (this.entries) {
            for (EntryType entry : entries) {
                result |= maskOf(entry);
            }
        }
        return result;
    }

    public final int allMask() {
        return maskOfAll(entries);
    }

    public final List<EntryType> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public final Set<EntryType> entriesOf(int bitMask) {
        HashSet<EntryType> result = new HashSet<>();
        synchronized (entries) {
            int bit = 1;
            for (EntryType entry : entries) {
                if ((bit & bitMask) != 0) {
                    result.add(entry);
                }
                bit = bit << 1;
            }
        }
        return result;
    }


}
