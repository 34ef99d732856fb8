/*
 * Reads a patch jar's manifest once at construction, keeping the file, the From-File main
 * attribute and the per-name sections, then closes the jar; later queries read only those cached
 * sections. Each query looks up a section by patch name and one attribute in it, parsing comma
 * lists with split and booleans with flag, so a missing section or attribute yields that query's
 * default. Patches sort by absolute file path.
 */
package com.alipay.instantrun;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A patch jar. Its manifest names the patch in the main attribute From-File and holds one section
 * per patch name (a bundle name, a class name or "*"); each section lists Patch-Classes as
 * "target:redirect" pairs and may set Load-On-Add, Load-On-Add-5_0, Pre-Load, Force-Instant-Run
 * (true/false) and Process (process names, comma separated; none means every process).
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class Patch implements Comparable<Patch> {

    private final File mFile;
    private final String mFromFile;
    private final Map<String, Attributes> mEntries;

    public Patch(File file) throws IOException {
        mFile = file;
        JarFile jar = new JarFile(file);
        try {
            Manifest manifest = jar.getManifest();
            // A jar without a manifest is rejected here, so a constructed Patch always has a
            // section map to query.
            if (manifest == null) {
                throw new IOException("no manifest in " + file);
            }
            // Null when the main attributes carry no From-File.
            mFromFile = manifest.getMainAttributes().getValue("From-File");
            mEntries = manifest.getEntries();
        } finally {
            jar.close();
        }
    }

    public File getFile() {
        return mFile;
    }

    public String getFromFile() {
        return mFromFile;
    }

    public Set<String> getPatchNames() {
        return mEntries.keySet();
    }

    /** The "target:redirect" class pairs of a patch name. */
    public List<String[]> getPatchClasses(String patchName) {
        List<String[]> pairs = new ArrayList<String[]>();
        // An item such as " a.B : a.BFix " becomes {"a.B", "a.BFix"}; items with no colon or with
        // more than one colon are dropped silently.
        for (String item : split(value(patchName, "Patch-Classes"))) {
            String[] pair = item.split(":");
            if (pair.length == 2) {
                pairs.add(new String[]{pair[0].trim(), pair[1].trim()});
            }
        }
        return pairs;
    }

    public boolean isInstantRun(String patchName) {
        // True only when at least one well-formed pair survives, so a section whose Patch-Classes
        // holds only malformed items does not count as instant run.
        return !getPatchClasses(patchName).isEmpty();
    }

    public boolean hasInstantRunPatch() {
        // Stops at the first section that yields a pair; false when the manifest has no sections.
        for (String name : getPatchNames()) {
            if (isInstantRun(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean getLoadOnAdd(String patchName) {
        return flag(patchName, "Load-On-Add", true);
    }

    public boolean canLoadOnAddOn5_0(String patchName) {
        return flag(patchName, "Load-On-Add-5_0", true);
    }

    public boolean getPreLoad(String patchName) {
        return flag(patchName, "Pre-Load", false);
    }

    public boolean forceInstantRun(String patchName) {
        return flag(patchName, "Force-Instant-Run", false);
    }

    public boolean shouldRunOnProcess(String patchName, String processName) {
        List<String> processes = split(value(patchName, "Process"));
        // A missing or blank Process list allows every process; otherwise the name must equal an
        // entry exactly, e.g. "main,:push" allows only those two.
        return processes.isEmpty() || processes.contains(processName);
    }

    private String value(String patchName, String key) {
        Attributes attributes = mEntries.get(patchName);
        return attributes == null ? null : attributes.getValue(key);
    }

    private boolean flag(String patchName, String key, boolean def) {
        String v = value(patchName, key);
        // Absent values yield def; present ones go through Boolean.parseBoolean after trimming, so
        // "TRUE" and " true " read as true and "yes" as false.
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    private static List<String> split(String v) {
        // Null or blank input gives an immutable empty list, so callers must not add to the
        // result.
        if (v == null || v.trim().length() == 0) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<String>();
        for (String s : Arrays.asList(v.split(","))) {
            // Blank items between commas are skipped, e.g. "a,,b" gives [a, b].
            if (s.trim().length() > 0) {
                list.add(s.trim());
            }
        }
        return list;
    }

    @Override
    public int compareTo(Patch another) {
        // Two Patch objects for the same absolute path compare as equal.
        return mFile.getAbsolutePath().compareTo(another.mFile.getAbsolutePath());
    }

    @Override
    public String toString() {
        return "Patch{" + mFile + "}";
    }
}
