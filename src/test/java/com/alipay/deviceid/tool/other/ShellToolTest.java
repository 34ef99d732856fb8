package com.alipay.deviceid.tool.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellToolTest {

    /** A command whose output is larger than a pipe's buffer returns with all of it. */
    @Test(timeout = 20000)
    public void longOutputComesBackWhole() throws Exception {
        ShellTool.CommandResult result = ShellTool.execCommand("seq 1 100000", false);

        assertEquals(0, result.result);
        assertTrue(result.successMsg.startsWith("1\n2\n"));
        assertTrue(result.successMsg.endsWith("\n99999\n100000\n"));
        assertEquals("", result.errorMsg);
    }
}
