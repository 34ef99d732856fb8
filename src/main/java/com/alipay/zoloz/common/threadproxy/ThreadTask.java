/*
 * Wraps a Runnable with an optional name so it can be started later through ThreadUtils.execute.
 */
package com.alipay.zoloz.common.threadproxy;

import app.text.LogHelper2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class ThreadTask {
    public static ChangeQuickRedirect 支Asm;
    public String name;
    public Runnable task;

    public ThreadTask(Runnable runnable) {
        this.task = runnable;
    }

    public ThreadTask(Runnable runnable, String name) {
        this.task = runnable;
        this.name = name;
    }

    public void start() {
        // When the static 支Asm hook is set and its proxy call reports isSupported, that call
        // replaces this body; otherwise a null task makes start do nothing, and the thread name
        // gets the ppt- prefix in both branches, so the name "upload" gives "ppt-upload".
        if ((支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "start()", new Class[0], Void.TYPE).isSupported) && this.task != null) {
            // Thread name falls back to the runnable's class name when no name was given
            ThreadUtils.execute(this.task, this.name == null ? LogHelper2.create("ppt-").append(this.task.getClass().getName()).toString() : LogHelper2.create("ppt-").append(this.name).toString());
        }
    }
}
