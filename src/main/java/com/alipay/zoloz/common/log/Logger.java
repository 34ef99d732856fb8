/*
 * Level-filtered logging base. Each d, i, v, w and e overload compares the instance's level with
 * its own severity; if the message passes, the overload hands a tag and text to one of five
 * abstract writers implemented by a subclass and returns the writer's result. A filtered-out
 * message returns -1. Overloads taking a Throwable turn it into text through the abstract
 * getStackTraceString, either alone or appended to the message after a newline. Levels run from
 * VERBOSE 2 to ASSERT 7, and a message is written when its severity is at least level.
 */
package com.alipay.zoloz.common.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 日志打印的抽象，按级别过滤后交给子类输出
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public abstract class Logger {
    /**
     * While non-null, each guarded method passes this and its arguments to PatchProxy.proxy; when
     * that result is supported, the method returns the unboxed result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect 支Asm;
    /**
     * Highest accepted level. It lies above ERROR, so setting it makes every writer method return
     * -1.
     */
    public static final int ASSERT = 7;

    public static final int DEBUG = 3;

    public static final int ERROR = 6;

    public static final int INFO = 4;

    public static final int VERBOSE = 2;

    public static final int WARN = 5;

    /**
     * Minimum severity that gets written; starting at VERBOSE lets every message through.
     * setLogLevel checks the 2..7 range, but direct writes to this public field do not.
     */
    public int level = VERBOSE;

    public int d(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg},this,支Asm,false,"d(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Example: with level 5 (WARN), the check 5 <= 3 is false, so debug is never called and -1
        // is returned.
        return level <= DEBUG ? debug(tag, msg) : -1;
    }

    public int e(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg},this,支Asm,false,"e(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Passes at every accepted level except 7, since ERROR is 6.
        return level <= ERROR ? error(tag, msg) : -1;
    }

    /**
     * Subclass writers receive text that has already passed the level check and return their own
     * status value.
     */
    public abstract int debug(String tag, String msg);

    public abstract int error(String tag, String msg);

    /**
     * Returns the field directly; ComLog.getLogLevel reads the level through this method.
     */
    public int getLogLevel() {
        return level;
    }

    public abstract String getStackTraceString(Throwable tr);

    public int i(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg},this,支Asm,false,"i(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Passes at levels 2 through 4, so at the default level it always writes.
        return level <= INFO ? info(tag, msg) : -1;
    }

    public abstract int info(String tag, String msg);

    public void setLogLevel(int level) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{new Integer(level)},this,支Asm,false,"setLogLevel(int)",new Class[]{Integer.TYPE},Void.TYPE).isSupported) {
            // Rejects values outside VERBOSE..ASSERT before assigning, so level is left unchanged
            // on bad input. For example, 1 or 8 throws, while 7 is accepted and silences every
            // writer.
            if(level < VERBOSE || level > ASSERT) {
                throw new RuntimeException("The level value should between [" + VERBOSE + " , " + ASSERT + "]");
            }
            this.level = level;
        }
    }

    public int v(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg},this,支Asm,false,"v(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Writes only when level is exactly VERBOSE, since setLogLevel allows nothing lower.
        return level <= VERBOSE ? verbose(tag, msg) : -1;
    }

    public abstract int verbose(String tag, String msg);

    public int w(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg},this,支Asm,false,"w(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Passes when level is 2 through 5.
        return level <= WARN ? warn(tag, msg) : -1;
    }

    public abstract int warn(String tag, String msg);

    public int d(String tag, String msg, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg,e},this,支Asm,false,"d(java.lang.String,java.lang.String,java.lang.Throwable)",new Class[]{String.class,String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // The ternary evaluates getStackTraceString only when the level check passes, so a
        // filtered message costs no stack trace formatting. The output is msg, a newline, then the
        // trace.
        return level <= DEBUG ? debug(tag, msg + "\n" + getStackTraceString(e)) : -1;
    }

    public int e(String tag, String msg, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg,e},this,支Asm,false,"e(java.lang.String,java.lang.String,java.lang.Throwable)",new Class[]{String.class,String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Joins the text the same way as the debug form; at level 7 the trace is never built.
        return level <= ERROR ? error(tag, msg + "\n" + getStackTraceString(e)) : -1;
    }

    public int i(String tag, String msg, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg,e},this,支Asm,false,"i(java.lang.String,java.lang.String,java.lang.Throwable)",new Class[]{String.class,String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // At level 5 or above, this returns -1 without formatting the trace.
        return level <= INFO ? info(tag, msg + "\n" + getStackTraceString(e)) : -1;
    }

    public int v(String tag, String msg, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg,e},this,支Asm,false,"v(java.lang.String,java.lang.String,java.lang.Throwable)",new Class[]{String.class,String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        return level <= VERBOSE ? verbose(tag, msg + "\n" + getStackTraceString(e)) : -1;
    }

    public int w(String tag, String msg, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,msg,e},this,支Asm,false,"w(java.lang.String,java.lang.String,java.lang.Throwable)",new Class[]{String.class,String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Reached from ComLog.w(String, String, Throwable) with the prefixed tag.
        return level <= WARN ? warn(tag, msg + "\n" + getStackTraceString(e)) : -1;
    }

    public int d(String tag, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,e},this,支Asm,false,"d(java.lang.String,java.lang.Throwable)",new Class[]{String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Logs the stack trace text alone, with no message line.
        return level <= DEBUG ? debug(tag, getStackTraceString(e)) : -1;
    }

    public int e(String tag, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,e},this,支Asm,false,"e(java.lang.String,java.lang.Throwable)",new Class[]{String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Reached from ComLog.e(Throwable) and ComLog.e(String, Throwable).
        return level <= ERROR ? error(tag, getStackTraceString(e)) : -1;
    }

    public int i(String tag, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,e},this,支Asm,false,"i(java.lang.String,java.lang.Throwable)",new Class[]{String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        return level <= INFO ? info(tag, getStackTraceString(e)) : -1;
    }

    public int v(String tag, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,e},this,支Asm,false,"v(java.lang.String,java.lang.Throwable)",new Class[]{String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Like the other verbose forms, this writes only at level 2.
        return level <= VERBOSE ? verbose(tag, getStackTraceString(e)) : -1;
    }

    public int w(String tag, Throwable e) {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag,e},this,支Asm,false,"w(java.lang.String,java.lang.Throwable)",new Class[]{String.class,Throwable.class},Integer.TYPE);
            if(localPatchProxyResult.isSupported)
                return ((Integer)localPatchProxyResult.result).intValue();
        }
        // Reached from ComLog.w(Throwable) and ComLog.w(String, Throwable); it writes only when
        // level is 5 or below.
        return level <= WARN ? warn(tag, getStackTraceString(e)) : -1;
    }
}
