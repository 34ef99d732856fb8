/*
 * Formats printf-style log messages and routes them through the static Log facade. Callers use
 * either the uppercase static methods with an explicit tag or the lowercase instance methods on an
 * object from a getLogger factory. Instance methods first work out the tag and a message prefix
 * from the instance tag, the module tag and the level. They then hand off to the matching static
 * method, which formats the arguments and prefixes the thread name and id. Setters return this, so
 * configuration can be chained after getLogger.
 */
package com.alipay.xmedia.common.biz.log;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

/**
 * log打印工具类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class Logger {
    /**
     * Only the value 1 changes behaviour: the module tag becomes the log tag and the instance tag
     * moves into the message. Any other value keeps the instance tag as the log tag.
     */
    private int logLeve = 2;
    private String moudleTag;
    private String mTag;

    private Logger() {

    }

    /**
     * 设置日志等级，为1时模块tag在内容里输出。<br>
     * 默认等级为 2
     */
    public Logger setLogLevel(int level) {
        this.logLeve = level;
        return this;
    }

    public Logger setTag(String tag) {
        this.mTag = tag;
        return this;
    }

    public Logger setTag(Object tag) {
        // Uses the runtime class's simple name, so an anonymous class yields an empty tag and
        // falls back in getTag; a null argument throws here.
        this.mTag = tag.getClass().getSimpleName();
        return this;
    }

    /**
     * 设置模块tag
     * 
     * @param tag
     * @return
     */
    public Logger setLogModule(String tag) {
        this.moudleTag = tag;

        return this;
    }
    
    /** 性能统计tag **/
    public static final String COST_TIME_TAG = "CostTime";
    
    public static void V(String logTag, String logFormat, Object... logParam){
        String logString = format(logFormat, logParam);
        try {
            Log.d(logTag, logString);
        }catch(Throwable tr){

        }
    }

    public static void D(String logTag, String logFormat, Object... logParam){
        String logString = format(logFormat, logParam);
        try {
            Log.i(logTag, logString);
        }catch(Throwable tr){

        }
    }

    public static void I(String logTag, String logFormat, Object... logParam){
        String logString = format(logFormat, logParam);
        try {
            Log.i(logTag, logString);
        }catch(Throwable tr){

        }
    }

    public static void W(String logTag, String logFormat, Object... logParam){
        String logString = format(logFormat, logParam);
        try {
            Log.w(logTag, logString);
        }catch(Throwable tr){

        }
    }

    public static void P(String logTag, String logFormat, Object... logParam) {
        // Nothing is formatted or logged unless AppUtils.isDebug() is true, and unlike the other
        // levels, exceptions from Log.p are not caught.
        if (AppUtils.isDebug()) {
            Log.p(logTag, format(logFormat, logParam));
        }
    }

    /**
     * Only reorders arguments. For a call E(tag, fmt, ex), Java picks this overload over the
     * varargs-only one because it is more specific, so ex is logged as a throwable rather than as
     * a format argument.
     */
    public static void E(String logTag, String logFormat, Throwable tr, Object... logParam) {
        E(logTag, tr, logFormat, logParam);
    }

    public static void E(String logTag, Throwable tr, String logFormat, Object... logParam) {
        String logString = format(logFormat, logParam);
        try {
            if (tr == null) {
                Log.e(logTag, logString);
            } else {
                Log.e(logTag, logString, tr);
            }
        }catch(Throwable thr){

        }
    }

    public static void E(String logTag, String logFormat, Object... logParam){
        E(logTag, null, logFormat, logParam);
    }

    /**
     * The threshold is strict: cost 150 goes through D and is always logged, while cost 100 goes
     * through P and is logged only when isDebug is true. The logString is used as the format
     * string.
     */
    public static void TIME(String logString, long cost, Object... logParam) {
        if (cost > 100) {
            D(COST_TIME_TAG, logString, logParam);
        } else {
            P(COST_TIME_TAG, logString, logParam);
        }
    }

    public void v(String logFormat, Object... logParam) {
        // getTag is evaluated before V's try block runs, so its NullPointerException for a missing
        // tag reaches the caller instead of being swallowed.
        V(getTag(this.mTag), getLogMsg(logFormat, this.mTag), logParam);
    }

    public void d(String logFormat, Object... logParam) {
        D(getTag(this.mTag), getLogMsg(logFormat, this.mTag), logParam);
    }

    public void i(String logFormat, Object... logParam) {
        I(getTag(this.mTag), getLogMsg(logFormat, this.mTag), logParam);
    }

    public void w(String logFormat, Object... logParam) {
        W(getTag(this.mTag), getLogMsg(logFormat, this.mTag), logParam);
    }

    public void p(String logFormat, Object... logParam) {
        P(getTag(this.mTag), getLogMsg(logFormat, this.mTag), logParam);
    }

    public void e(Throwable tr, String logFormat, Object... logParam){
        E(getTag(this.mTag), tr, getLogMsg(logFormat, this.mTag), logParam);
    }

    public void e(String logFormat, Object... logParam){
        E(getTag(this.mTag), null, getLogMsg(logFormat, this.mTag), logParam);
    }

    /**
     * 格式化参数
     * 
     * @param logFormat
     * @param logParam
     * @return 格式化后的字符串，数组越界时返回提示信息，其他异常时返回原格式串
     */
    private static String format(String logFormat, Object... logParam) {
        // With no arguments the format string is returned as is, with no thread prefix and no %
        // processing, so a literal % survives.
        String logString = logFormat;
        if (logParam != null && logParam.length > 0) {
            try {
                logString = String.format(logFormat, logParam);
                // Example: format("%d ms", 5) on thread "main" with id 1 gives "[main(1)] 5 ms".
                logString = "[" + Thread.currentThread().getName() 
                            + "(" + Thread.currentThread().getId() + ")"
                            + "] " + logString;
            } catch (ArrayIndexOutOfBoundsException e) {
                // An index error during formatting replaces the whole message with this fixed
                // text.
                logString = " log string too long";
            } catch (Throwable e) {

            }
        }
        // If String.format throws anything else, logString still holds the raw format, so it is
        // returned without the thread prefix.
        return logString;
    }

    /**
     * 获取tag信息
     * @return the tag
     */
    private String getTag(String tag) {
        // 如果tag和模块tag都为空，则取默认的tag名称
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(moudleTag)) {
            // When both tags are empty, debug builds fail fast here; otherwise the fallback tag
            // below is used.
            if (AppUtils.isDebug(AppUtils.getApplicationContext())){
                throw new NullPointerException("为更好地查看log,请输入tag");
            }
            tag = "MultiMedia";
        }

        switch (logLeve) {
            // 模块tag在内容里输出
            case 1:
                // Level 1 uses the module tag even if it is empty. Example: instance tag "Cam" and
                // module "Media" give tag "Media" and message "[Cam]...", while level 2 keeps the
                // tag "Cam".
                tag = moudleTag;
                break;

            default:
                break;
        }

        return tag;
    }

    private String getLogMsg(String message, String strMoudleTag) {
        StringBuilder sb = new StringBuilder();
        // Callers in this class pass the instance tag, not the module tag, so the bracketed prefix
        // is the instance tag.
        if(logLeve == 1 && !TextUtils.isEmpty(strMoudleTag)) {
            sb.append("[").append(strMoudleTag).append("]");
        }
        sb.append(message);
        
        return sb.toString();
    }

    public static Logger getLogger(String tag){
        Logger logger = new Logger();
        logger.setTag(tag);
        return logger;
    }

    /**
     * With no tag and no module set, instance log calls throw when isDebug is true until setTag or
     * setLogModule is called.
     */
    public static Logger getLogger(){
        return new Logger();
    }

    public static Logger getLogger(String aTag, String logModule){
        Logger logger = new Logger();
        logger.setTag(aTag);
        logger.setLogModule(logModule);
        return logger;
    }

}
