/*
 * Multiplexes the main Looper's message-logging hook onto any number of Printer listeners through
 * a lazily created singleton. addPrinter and removePrinter must run on the main thread; they edit
 * the live list, mark it dirty, and install this object as the main Looper's logger while the list
 * is non-empty, or detach it once it empties. println receives each logged line, rebuilds its
 * snapshot from the live list only when dirty, and then forwards the line to every non-null
 * printer in the snapshot.
 */
package com.alipay.android.phone.mobilesdk.apm.base;

import android.os.Looper;
import android.util.Printer;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework",Product = "基础组件")
public class MainLooperLogger implements Printer {
    /**
     * Live registration list, changed only from the main thread by addPrinter and removePrinter.
     */
    private List<Printer> printers;
    /**
     * Set by every add or remove so the next println recopies printers into printersSnapshot;
     * println iterates only the snapshot.
     */
    private boolean dirty = false;
    private List<Printer> printersSnapshot;

    private static MainLooperLogger instance;

    private MainLooperLogger(){
        printers = new ArrayList<Printer>();
        printersSnapshot = new ArrayList<Printer>();
    }

    public static MainLooperLogger getInstance(){
        if(instance == null) {
            synchronized(MainLooperLogger.class) {
                if (instance == null) {
                    instance = new MainLooperLogger();
                }
            }
        }
        return instance;
    }


    public final void addPrinter(Printer printer) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("calling addMessageLogging not in main thread.");
        }
        dirty = true;
        // Duplicates are ignored, so a printer registered twice still gets each line once and a
        // single removePrinter call drops it.
        if (!printers.contains(printer)) {
            printers.add(printer);
        }
        if (printers.size() > 0) {
            Looper.getMainLooper().setMessageLogging(this);
        }
    }

    public final void removePrinter(Printer printer) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("calling removeMessageLogging not in main thread.");
        }
        printers.remove(printer);
        // Passing null when the last printer goes means the Looper stops calling println
        // altogether.
        if (printers.size() <= 0) {
            Looper.getMainLooper().setMessageLogging(null);
        }
        dirty = true;
    }

    @Override
    public void println(String x) {
        if (dirty) {
            printersSnapshot.clear();
            printersSnapshot.addAll(printers);
            dirty = false;
        }

        for (int i = 0; i < printersSnapshot.size(); i++) {
            Printer printer = printersSnapshot.get(i);
            if (printer != null) {
                printer.println(x);
            }
        }
    }
}
