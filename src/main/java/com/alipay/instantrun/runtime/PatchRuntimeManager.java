/*
 * Keeps, per patch name, the patch last installed and the redirect fields it set, so later
 * installs, status checks and the clean-up can act on them. Every public method is synchronized on
 * the class, so the two maps change together. installPatch builds a loader for the patch and fills
 * each target class's redirect field. On any failure it puts back the values the fields held
 * before. cleanRuntimePatch nulls every recorded field and forgets all names. Two patches count as
 * the same when their files have the same name.
 */
package com.alipay.instantrun.runtime;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.Patch;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.Constants;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Installs patches in the running process: each target class's static {@link ChangeQuickRedirect}
 * field gets an instance of the patch's redirect class, so PatchProxy sends its methods there.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class PatchRuntimeManager {

    private static final String TAG = "IR.PatchRuntimeManager";

    /**
     * Maps a patch name to the patch last installed under it. Its keys drive isPatchTriggered,
     * isSamePatch and checkPatchStatus.
     */
    private static final Map<String, Patch> sInstalled = new HashMap<String, Patch>();
    /**
     * Maps a patch name to the redirect fields its last install set, so they can be nulled when
     * replaced or cleaned.
     */
    private static final Map<String, List<Field>> sFields = new HashMap<String, List<Field>>();

    public static synchronized int installPatch(Patch patch, String patchName, ClassLoader classLoader) {
        List<Field> fields = new ArrayList<Field>();
        // saved holds each field's value from before this install. It is index-aligned with
        // fields, which the rollback relies on.
        List<Object> saved = new ArrayList<Object>();
        try {
            ClassLoader patchLoader = PatchHelper.createClassLoader(patch, classLoader);
            for (String[] pair : patch.getPatchClasses(patchName)) {
                // Passing false loads the target class without running its static initializer at
                // this step.
                Class<?> target = Class.forName(pair[0], false, classLoader);
                Field field = getRedirectField(target);
                if (field == null) {
                    throw new InstantRunException("no ChangeQuickRedirect field in " + pair[0]);
                }
                // The old value is recorded before the overwrite, so a failure on a later pair can
                // restore it.
                saved.add(field.get(null));
                // newInstance needs a no-argument constructor the caller can reach. Otherwise the
                // exception goes to the rollback below.
                field.set(null, patchLoader.loadClass(pair[1]).newInstance());
                fields.add(field);
            }
        } catch (Throwable e) {
            Log.e(TAG, "installPatch(" + patchName + ") failed", e);
            // Restores in reverse order. If one field appears twice, saved[1] holds the first
            // patch's instance and saved[0] the value before the install, so the field ends with
            // the value from before.
            for (int i = fields.size() - 1; i >= 0; i--) {
                setQuietly(fields.get(i), saved.get(i));
            }
            // On failure nothing is written to the maps, so a patch installed earlier under this
            // name stays registered.
            return Constants.INSTALL_PATCH_FAILED;
        }
        Patch previous = sInstalled.put(patchName, patch);
        List<Field> old = sFields.put(patchName, fields);
        // Fields that the previous install under this name set, and that the new one does not, are
        // nulled, so those classes stop redirecting.
        if (old != null) {
            for (Field field : old) {
                if (!fields.contains(field)) {
                    setQuietly(field, null);
                }
            }
        }
        Log.i(TAG, "installPatch(" + patchName + ", " + patch + ") done");
        // MODIFIED is added only when a different patch file replaces one under the same name. A
        // first install, or the same file again, gives SUCCESS alone.
        return previous != null && !isSame(previous, patch)
                ? Constants.INSTALL_PATCH_SUCCESS | Constants.INSTALL_PATCH_MODIFIED
                : Constants.INSTALL_PATCH_SUCCESS;
    }

    public static synchronized void cleanRuntimePatch() {
        // setQuietly logs a field that cannot be set and moves on, so the remaining fields are
        // still cleared.
        for (List<Field> fields : sFields.values()) {
            for (Field field : fields) {
                setQuietly(field, null);
            }
        }
        sFields.clear();
        sInstalled.clear();
    }

    public static synchronized boolean isPatchTriggered(String patchName) {
        return sInstalled.containsKey(patchName);
    }

    public static synchronized boolean isSamePatch(Patch patch, String patchName) {
        Patch installed = sInstalled.get(patchName);
        return installed != null && isSame(installed, patch);
    }

    /**
     * NEW for a name not installed yet, COVER for one installed now, REMOVE when an installed name
     * is not among the given ones.
     */
    public static synchronized int checkPatchStatus(List<String> patchNames) {
        int status = Constants.CHECK_STATUS_NONE;
        for (String name : patchNames) {
            // Example: with {a} installed, [a, b] gives COVER|NEW and [] gives REMOVE alone. With
            // nothing installed, [] gives NONE.
            status |= sInstalled.containsKey(name) ? Constants.CHECK_STATUS_COVER : Constants.CHECK_STATUS_NEW;
        }
        for (String name : sInstalled.keySet()) {
            if (!patchNames.contains(name)) {
                status |= Constants.CHECK_STATUS_REMOVE;
            }
        }
        return status;
    }

    private static boolean isSame(Patch a, Patch b) {
        // Compares file names only, not paths or contents.
        return a.getFile().getName().equals(b.getFile().getName());
    }

    private static Field getRedirectField(Class<?> target) {
        // Takes the first static field of exact type ChangeQuickRedirect in getDeclaredFields
        // order. Fields inherited from superclasses are not searched.
        for (Field field : target.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == ChangeQuickRedirect.class) {
                // Makes a private field readable and writable through get and set.
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    private static void setQuietly(Field field, Object value) {
        try {
            // The receiver is null because these redirect fields are static.
            field.set(null, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }
}
