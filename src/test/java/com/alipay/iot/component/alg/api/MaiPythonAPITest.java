package com.alipay.iot.component.alg.api;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MaiPythonAPITest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /** A module on the python home runs its function and keeps a class object between calls. */
    @Test
    public void moduleFunctionAndClassObjectRun() throws Exception {
        Files.write(new File(home.getRoot(), "calc.py").toPath(), ("def add(a, b):\n    return a + b\n\n"
                + "class Counter(object):\n    def __init__(self, start):\n        self.n = start\n\n"
                + "    def inc(self, k):\n        self.n += k\n        return self.n\n").getBytes(StandardCharsets.UTF_8));
        assertEquals(1, MaiPythonAPI.initializePython(home.getRoot().getAbsolutePath(), null));
        assertEquals(5, MaiPythonAPI.executePythonFunction("calc", "add", new Object[]{2, 3}));
        assertEquals(1, MaiPythonAPI.initPyClsObj("calc", "Counter", "counter", new Object[]{10}));
        MaiPythonAPI.callPyClsObj("counter", "inc", new Object[]{5});
        assertEquals(18, MaiPythonAPI.callPyClsObj("counter", "inc", new Object[]{3}));
        assertEquals(1, MaiPythonAPI.clearPyClsObj("counter"));
    }
}
