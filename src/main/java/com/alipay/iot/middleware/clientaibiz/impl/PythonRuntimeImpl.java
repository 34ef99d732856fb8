/*
 * Keeps one process-wide runtime that creates Python class objects through MaiPythonManager and
 * records their ids so they can be cleared singly or all at once. createInstance must run before
 * getInstance, which otherwise returns null. initPy first checks that the component name is
 * "file.func" and that its directory exists under the module's python path, then creates the
 * object and records the id. clearPy drops an id only after MaiPythonManager reports success.
 */
package com.alipay.iot.middleware.clientaibiz.impl;

import android.text.TextUtils;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonRuntime;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(
    BundleName = "iot-middleware-clientai",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件")
public class PythonRuntimeImpl implements IPythonRuntime {
    private static final String TAG = "PythonModule";

    /**
     * Set by createInstance; until then getInstance returns null.
     */
    private static volatile PythonRuntimeImpl sInstance;

    /**
     * Ids returned by initPy. An id leaves only when clearing it succeeds, so failed ids remain
     * for a later clearLivePy.
     */
    private final Set<String> PyObjSet = new HashSet<>();

    private PythonRuntimeImpl() {}

    public static void createInstance() {
        // A second call logs and keeps the existing instance rather than replacing it.
        if (sInstance != null) {
            AI_LOG.i(TAG, "instance has already existed");
        } else {
            sInstance = new PythonRuntimeImpl();
        }
    }

    public static PythonRuntimeImpl getInstance() {
        if (null == sInstance) {
            // Logs but still returns null, so callers dereferencing the result must have called
            // createInstance first.
            AI_LOG.i(TAG, "please create instance first");
        }
        return sInstance;
    }

    @Override
    public void initAllPys() {}

    @Override
    public String initPy(String componentName, String data) {
        // componentName must look like "file.func"; see checkLocalPy.
        if (!checkLocalPy(componentName)) {
            AI_LOG.e(
                    TAG, "initPy() checkLocalPy failed with: componentName = [" + componentName
                    + "]");
            return null;
        }

        String pyObjId = MaiPythonManager.getInstance().initPyClsObj(componentName, data, null);
        // An empty or null id is only logged; it is still added to the set and returned.
        if (TextUtils.isEmpty(pyObjId)) {
            AI_LOG.i(TAG, "pyObjId for " + componentName + " is Empty");
        }

        PyObjSet.add(pyObjId);
        AI_LOG.i(TAG, "add PyObjSet: " + pyObjId + ", size of PyObjSet " + PyObjSet.size());
        return pyObjId;
    }

    @Override
    public void clearPy(String pyObjId) {
        // On failure the id stays in PyObjSet, so clearLivePy can try it again later.
        if (!MaiPythonManager.getInstance().clearPyClsObj(pyObjId)) {
            AI_LOG.d(TAG, "clear pyObjId fail!");
            return;
        }
        PyObjSet.remove(pyObjId);
    }

    @Override
    public void clearLivePy() {
        // Iterates over a copy because clearPy removes from PyObjSet, which would break direct
        // iteration.
        for (String pyObjId : new HashSet<>(PyObjSet)) {
            clearPy(pyObjId);
        }
    }

    /**
     * Returns the live set, so callers see later additions and removals.
     */
    public Set<String> getPyObjSet() {
        return PyObjSet;
    }

    /**
     * Checks that pyId has the form "file.func" and that the directory for "file" exists
     * under the module's python path.
     */
    private boolean checkLocalPy(String pyId) {
        AI_LOG.d(TAG, "input checkLocalPy: " + pyId);
        boolean result = false;
        // Splits on a literal dot: "abc.run" gives two parts and checks getPyPath()/abc; "a.b.c"
        // gives three and "abc." gives one (trailing empty parts are dropped), both failing.
        String[] splitList = pyId.split("\\.");
        if (splitList != null && splitList.length == 2) {
            String funcFileName = splitList[0];
            String checkPath =
                    AIModuleManager.getInstance().getPyPath() + File.separator + funcFileName;
            File file = new File(checkPath);
            if (file.exists() && file.isDirectory()) {
                result = true;
            }
        }
        return result;
    }
}
