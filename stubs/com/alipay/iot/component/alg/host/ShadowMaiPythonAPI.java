// Stand-in for the embedded Python runtime (libmaipython-alg) under Robolectric: a shadow of MaiPythonAPI's natives handing on to Jython (Python 2.7); modules are found on the python home, the Java extension is the interpreter's name "extension", and int results are 1 for success, 0 for failure.
package com.alipay.iot.component.alg.host;

import com.alipay.iot.component.alg.api.IPythonExtension;
import com.alipay.iot.component.alg.api.MaiPythonAPI;

import org.python.core.Py;
import org.python.core.PyDictionary;
import org.python.core.PyException;
import org.python.core.PyList;
import org.python.core.PyObject;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.core.PyTuple;
import org.python.util.PythonInterpreter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = MaiPythonAPI.class, isInAndroidSdk = false)
public class ShadowMaiPythonAPI {
    private static PythonInterpreter python;
    private static String envPath;
    private static final Map<String, PyObject> objects = new HashMap<>();

    @Implementation
    protected static int initialize(boolean useFeature, boolean enableXnn, boolean enableXnnServer) {
        return 1;
    }

    @Implementation
    protected static int initializeConfig(int[] configTypes, Object[] args) {
        return 1;
    }

    /** No XNN accelerator on this host. */
    @Implementation
    protected static int initializeXnn() {
        return 0;
    }

    @Implementation
    protected static int isInitializedXnn() {
        return 0;
    }

    @Implementation
    protected static synchronized int isInitialized() {
        return python != null ? 1 : 0;
    }

    @Implementation
    protected static synchronized int initializePython(String pyHome, IPythonExtension extension) {
        try {
            if (python == null) {
                python = new PythonInterpreter(null, new PySystemState());
                envPath = pyHome;
            }
            // the home is a search path: entries separated by ':'
            for (String dir : pyHome != null ? pyHome.split(":") : new String[0]) {
                if (!python.getSystemState().path.contains(new PyString(dir))) {
                    python.getSystemState().path.insert(0, new PyString(dir));
                }
            }
            python.set("extension", extension);
            return 1;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Implementation
    protected static synchronized int finalizePython() {
        if (python != null) {
            python.close();
            python = null;
            objects.clear();
        }
        return 1;
    }

    @Implementation
    protected static synchronized int executePythonString(String code) {
        return run(() -> python.exec(code));
    }

    @Implementation
    protected static synchronized int importModule(String moduleName) {
        return run(() -> python.exec("import " + moduleName));
    }

    @Implementation
    protected static synchronized int removeModule(String moduleName) {
        return run(() -> python.exec("import sys\nsys.modules.pop('" + moduleName + "', None)"));
    }

    @Implementation
    protected static synchronized int isModuleLoaded(String moduleName) {
        return python != null && python.getSystemState().modules.__finditem__(moduleName) != null ? 1 : 0;
    }

    @Implementation
    protected static synchronized int reloadModule(String moduleName) {
        return run(() -> python.exec("import " + moduleName + "\nreload(" + moduleName + ")"));
    }

    @Implementation
    protected static synchronized int reloadModules(String moduleName, String dependentModules) {
        int result = 1;
        if (dependentModules != null) {
            for (String dependent : dependentModules.split(",")) {
                if (!dependent.trim().isEmpty()) {
                    result &= reloadModule(dependent.trim());
                }
            }
        }
        return result & reloadModule(moduleName);
    }

    /** The function's result as Java (numbers, strings, lists, maps); null on failure. */
    @Implementation
    protected static synchronized Object executePythonFunction(String moduleName, String functionName, Object[] args) {
        try {
            python.exec("import " + moduleName);
            PyObject function = python.eval(moduleName).__getattr__(functionName);
            return toJava(function.__call__(toPython(args)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Creates moduleName.className(*args), kept as pyClsObjName. */
    @Implementation
    protected static synchronized int initPyClsObj(String moduleName, String className, String pyClsObjName, Object[] args) {
        try {
            python.exec("import " + moduleName);
            PyObject cls = python.eval(moduleName).__getattr__(className);
            objects.put(pyClsObjName, cls.__call__(toPython(args)));
            return 1;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Implementation
    protected static synchronized Object callPyClsObj(String pyClsObjName, String functionName, Object[] args) {
        PyObject object = objects.get(pyClsObjName);
        if (object == null) {
            return null;
        }
        try {
            return toJava(object.__getattr__(functionName).__call__(toPython(args)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Implementation
    protected static synchronized int clearPyClsObj(String pyClsObjName) {
        return objects.remove(pyClsObjName) != null ? 1 : 0;
    }

    @Implementation
    protected static synchronized int gc() {
        return run(() -> python.exec("import gc\ngc.collect()"));
    }

    @Implementation
    protected static synchronized String getEnvPath() {
        return envPath;
    }

    private static int run(Runnable step) {
        if (python == null) {
            return 0;
        }
        try {
            step.run();
            return 1;
        } catch (PyException e) {
            return 0;
        }
    }

    private static PyObject[] toPython(Object[] args) {
        if (args == null) {
            return new PyObject[0];
        }
        PyObject[] converted = new PyObject[args.length];
        for (int i = 0; i < args.length; i++) {
            converted[i] = Py.java2py(args[i]);
        }
        return converted;
    }

    private static Object toJava(PyObject value) {
        if (value == null || value == Py.None) {
            return null;
        }
        if (value instanceof PyList || value instanceof PyTuple) {
            List<Object> list = new ArrayList<>();
            for (PyObject item : value.asIterable()) {
                list.add(toJava(item));
            }
            return list;
        }
        if (value instanceof PyDictionary) {
            Map<Object, Object> map = new HashMap<>();
            for (PyObject key : value.asIterable()) {
                map.put(toJava(key), toJava(value.__getitem__(key)));
            }
            return map;
        }
        return value.__tojava__(Object.class);
    }
}
