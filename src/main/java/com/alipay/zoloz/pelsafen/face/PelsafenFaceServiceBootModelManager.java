/*
 * Tracks two sets of boot-time model files, a base set and a dynamic set, in one eagerly created
 * singleton, and reports whether the native layer has loaded them. Callers replace either set as a
 * whole, and other code can read copies of the sets back into its own lists. The load checks copy
 * the sets while holding a shared lock. They then ask the native interface about each model name
 * outside the lock, so a set replaced during a check does not affect that check.
 */
package com.alipay.zoloz.pelsafen.face;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-alg", Product = "业务组件", Level = "product")
public class PelsafenFaceServiceBootModelManager {
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-alg", Product = "业务组件", Level = "product")
    public static final class ModelFileItem {
        public final String modelName;
        public final String modelPath;

        /**
         * The constructor takes the path first and the name second, which is the reverse of the
         * field order.
         */
        public ModelFileItem(String modelPath, String modelName) {
            this.modelPath = modelPath;
            this.modelName = modelName;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ModelFileItem.class != o.getClass()) {
                return false;
            }
            ModelFileItem modelFileItem = (ModelFileItem) o;
            String path = this.modelPath;
            // The path comparison is null-safe: two null paths count as equal, and a null path
            // never equals a non-null one.
            if (path == null ? modelFileItem.modelPath != null : !path.equals(modelFileItem.modelPath)) {
                return false;
            }
            String name = this.modelName;
            String otherName = modelFileItem.modelName;
            if (name != null) {
                return name.equals(otherName);
            }
            if (otherName == null) {
                return true;
            }
            return false;
        }

        /**
         * Computes 31 times the path hash plus the name hash, using 0 for a null field. For
         * example, path "a" (hash 97) with a null name gives 97 * 31 = 3007. This matches the
         * equals method.
         */
        public int hashCode() {
            String path = this.modelPath;
            int nameHash = 0;
            int hashCode = (path != null ? path.hashCode() : 0) * 31;
            String name = this.modelName;
            if (name != null) {
                nameHash = name.hashCode();
            }
            return hashCode + nameHash;
        }

        @Override
        public String toString() {
            return "ModelFileItem{modelPath='" + this.modelPath + '\'' + ", modelName='" + this.modelName + '\'' + '}';
        }
    }

    private static final PelsafenFaceServiceBootModelManager sInstance = new PelsafenFaceServiceBootModelManager();
    private HashSet<ModelFileItem> mDynamicModelToLoadOnBoot = new HashSet<>();
    /**
     * This lock guards replacing and snapshotting both model sets.
     */
    private Object mLock = new Object();
    private HashSet<ModelFileItem> mModelToLoadOnBoot = new HashSet<>();

    private PelsafenFaceServiceBootModelManager() {
    }

    /**
     * Returns false at the first model name the native interface reports as not loaded, checking
     * the base models before the dynamic ones. It returns true when both sets are empty.
     */
    private boolean doAllCheck() {
        ArrayList baseModels = new ArrayList();
        ArrayList dynamicModels = new ArrayList();
        synchronized (this.mLock) {
            baseModels.addAll(this.mModelToLoadOnBoot);
            dynamicModels.addAll(this.mDynamicModelToLoadOnBoot);
        }
        Iterator baseIterator = baseModels.iterator();
        while (baseIterator.hasNext()) {
            if (!PelsafenNativeFactory.getPelsafenNativeInterface().isModelLoaded(((ModelFileItem) baseIterator.next()).modelName)) {
                return false;
            }
        }
        Iterator dynamicIterator = dynamicModels.iterator();
        while (dynamicIterator.hasNext()) {
            if (!PelsafenNativeFactory.getPelsafenNativeInterface().isModelLoaded(((ModelFileItem) dynamicIterator.next()).modelName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the three named face models are checked. Entries with any other name are ignored, so
     * the method returns true if none of those three are in the base set.
     */
    private boolean doBaseModelCheck() {
        ArrayList baseModels = new ArrayList();
        synchronized (this.mLock) {
            baseModels.addAll(this.mModelToLoadOnBoot);
        }
        Iterator it = baseModels.iterator();
        while (it.hasNext()) {
            ModelFileItem modelFileItem = (ModelFileItem) it.next();
            if ((TextUtils.equals(modelFileItem.modelName, "zface_ir.model") || TextUtils.equals(modelFileItem.modelName, "zface.model") || TextUtils.equals(modelFileItem.modelName, "zface_haiqingvpu.model")) && !PelsafenNativeFactory.getPelsafenNativeInterface().isModelLoaded(modelFileItem.modelName)) {
                return false;
            }
        }
        return true;
    }

    public static PelsafenFaceServiceBootModelManager getInstance() {
        return sInstance;
    }

    /**
     * Clears the set and then copies the list in, so each call replaces the previous dynamic set
     * rather than adding to it. Duplicate items in the list collapse to one.
     */
    public void addDynamicModelToLoadOnPelsafenInit(List<ModelFileItem> list) {
        synchronized (this.mLock) {
            this.mDynamicModelToLoadOnBoot.clear();
            this.mDynamicModelToLoadOnBoot.addAll(list);
        }
    }

    /**
     * Replaces the base set in the same way: it is cleared, then filled from the list.
     */
    public void addModelToLoadOnPelsafenInit(List<ModelFileItem> list) {
        synchronized (this.mLock) {
            this.mModelToLoadOnBoot.clear();
            this.mModelToLoadOnBoot.addAll(list);
        }
    }

    public boolean allBootModelsLoaded() {
        return doAllCheck();
    }

    public boolean baseModelsLoaded() {
        return doBaseModelCheck();
    }

    /**
     * Clears the caller's list and fills it with a copy of the dynamic set, then returns how many
     * items it holds. A null list returns 0 and leaves the set untouched.
     */
    public int getDynamicModelToLoadOnPelsafenInit(List<ModelFileItem> list) {
        if (list == null) {
            return 0;
        }
        list.clear();
        synchronized (this.mDynamicModelToLoadOnBoot) {
            list.addAll(this.mDynamicModelToLoadOnBoot);
        }
        return list.size();
    }

    /**
     * Copies the base set into the caller's list with the same rules: the list is cleared first,
     * and a null list gives 0.
     */
    public int getModelToLoadOnPelsafenInit(List<ModelFileItem> list) {
        if (list == null) {
            return 0;
        }
        list.clear();
        synchronized (this.mModelToLoadOnBoot) {
            list.addAll(this.mModelToLoadOnBoot);
        }
        return list.size();
    }
}
