/*
 * Holds, immutably, one header as TarInputStream.getNextEntry returns it: the resolved path, the
 * header's size and whether the entry counts as a directory.
 */
package com.alipay.mobile.common.patch.dir.tar;

/** One entry of a tar archive. */
public class TarEntry {

    private final String name;
    /**
     * This is the octal size from the header, and it is kept even for a directory, whose data the
     * stream skips.
     */
    private final long size;
    private final boolean directory;

    public TarEntry(String name, long size, boolean directory) {
        this.name = name;
        this.size = size;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }
}
