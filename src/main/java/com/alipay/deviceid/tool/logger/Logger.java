/*
 * Routes log lines to a pluggable LogFun sink and appends collected records to a size-capped file.
 * Callers call register to install a sink and init to set the file's directory, name and tag. The
 * level methods split text into lines, prefix each line with the caller's stack location, and pass
 * it through MLog to the sink. The collect methods join messages into one tagged record and write
 * it under mLoggerDir, starting the file over when it would pass MAX_LOG_SIZE. The static fields
 * are state shared by all callers, set through the synchronized init and register.
 */
package com.alipay.deviceid.tool.logger;

import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 日志打印类。
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class Logger {
    private static final String TAG = "SEC-SDKJ";
    /**
     * Cap on the collect file, 51200, compared against the file's current length plus the new
     * record's char count.
     */
    private static final int MAX_LOG_SIZE = 50 * 1024;
    private static String mLoggerDir = "";
    private static String mLoggerFile = "";
    private static String mLoggerTag = "";

    /**
     * 日志打印接口,由外部注册。
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface LogFun{
        void vv(String tag, String msg);
        void ii(String tag, String msg);
        void dd(String tag, String msg);
        void ww(String tag, String msg);
        void ee(String tag, String msg);
    }

    /**
     * 初始化日志目录、文件名和标签.
     *
     * @param logDir  日志目录
     * @param logFile 日志文件
     * @param logTag  日志标签
     */
    public static synchronized void init(String logDir, String logFile, String logTag) {
        mLoggerDir = logDir;
        mLoggerFile = logFile;
        mLoggerTag = logTag;
    }

	/**
	 * Stays null until register runs, and every MLog call dereferences it, so register must come
	 * before any logging.
	 */
	private static LogFun mLogFun= null;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    static class MLog{
        private MLog(){}
        public static void v(String tag, String msg){
            mLogFun.vv(tag,msg);
        }
        public static void i(String tag, String msg){
            mLogFun.ii(tag,msg);
        }
        public static void d(String tag, String msg){
            mLogFun.dd(tag,msg);
        }
        public static void w(String tag, String msg){
            mLogFun.ww(tag,msg);
        }
        public static void e(String tag, String msg){
            mLogFun.ee(tag,msg);
        }
    }

    /**
     * 注册日志打印的实现方法
     *
     * @param logFun 实现方法
     */
    public static synchronized void register(LogFun logFun) {
	    // A null argument installs a sink whose five methods ignore their input, which turns
	    // logging off without null checks elsewhere.
	    mLogFun = logFun != null ? logFun :new LogFun() {
		    @Override
		    public void vv(String tag, String msg) {

		    }

		    @Override
		    public void ii(String tag, String msg) {

		    }

		    @Override
		    public void dd(String tag, String msg) {

		    }

		    @Override
		    public void ww(String tag, String msg) {

		    }

		    @Override
		    public void ee(String tag, String msg) {

		    }
	    };
    }
	
	/**
	 * 打印参数中的msg。内部会有加空格处理，目的是打印出来的文件行要对齐
	 *
	 * @param tag 标签
	 * @param msg 信息
	 */
	public static void d(String tag, String msg) {
		if (msg != null) {
			// Each line of msg becomes its own sink call with the same location prefix, so a
			// two-line message yields two entries; split drops trailing empty lines.
			String[] splits = msg.split("\n");
			for (String split : splits) {
				// %-100s pads the location to 100 characters so the messages line up; a longer
				// location pushes its line out of alignment.
				MLog.d(tag,String.format("%-100s %s", getFileLineMethod(), split));
			}
		}
	}
	
	/**
	 * Formats first and then logs under TAG, so d("x %d", 5) logs "x 5".
	 */
	public static void d(String format, Object... args) {
		d(String.format(format, args));
	}
	
	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (msg != null) {
			String[] splits = msg.split("\n");
			for (String split : splits) {
				MLog.i(tag,String.format("%-100s %s", getFileLineMethod(), split));
			}
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}
	
	public static void i(String format, Object... args) {
		i(String.format(format, args));
	}
	
	public static void w(String tag, String msg) {
		if (msg != null) {
			String[] splits = msg.split("\n");
			for (String split : splits) {
				MLog.w(tag,String.format("%-100s %s", getFileLineMethod(), split));
			}
		}
	}
	
	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String format, Object... args) {
		w(String.format(format, args));
	}
	
	public static void e(String tag, String msg) {
		if (msg != null) {
			String[] splits = msg.split("\n");
			for (String split : splits) {
				MLog.e(tag,String.format("%-100s %s", getFileLineMethod(), split));
			}
		}
	}
	
	public static void e(String msg) {
		e(TAG, msg);
	}
	
	/**
	 * Logs toString, then one tab-indented line per stack frame, each through e(String) under TAG.
	 */
	public static void e(Throwable throwable) {
		e(throwable.toString());
		for (StackTraceElement element : throwable.getStackTrace()) {
			e("\t" + element.toString());
		}
	}
	
	public static void e(String msg, Throwable throwable) {
		e(msg);
		e(throwable);
	}
	
	public static void printJson(String msg, String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// An unparsable result or a missing or non-integer code throws here and is logged
			// through e instead.
			int code = obj.getInt("code");
            // Replaces the integer with its hex text, so 255 becomes ff and -1 becomes ffffffff.
            obj.put("code", Integer.toHexString(code));
			Logger.i(msg + obj.toString());
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * 收集日志<p/>
	 * 需要将收集的信息写入到mLoggerDir目录下的mLoggerFile文件内,需要注意大小
	 *
	 * @param msg 写入的信息
	 */
	public synchronized static void collect(final String msg) {
		List<String> msgList = new ArrayList<String>();
		msgList.add(msg);
		collect(msgList);
	}

	/**
	 * <p>收集信息</p>
	 * 需要将收集的信息写入到mLoggerDir目录下的mLoggerFile文件内,需要注意大小
	 *
	 * @param throwable 异常类
	 */
	public synchronized static void collect(final Throwable throwable) {
		List<String> msgList = new ArrayList<String>();
		msgList.add(getStackString(throwable));
		collect(msgList);
	}

	/**
	 * <p>收集信息</p>
	 *
	 * @param msgList 需要写入到文件内的一系列信息
	 */
	public synchronized static void collect(final List<String> msgList) {
		// Collection stays off until init gives a non-blank file name and tag; nothing is written
		// otherwise.
		if (StringTool.isBlank(mLoggerFile) || StringTool.isBlank(mLoggerTag))
			return;

		StringBuffer sb = new StringBuffer();
		sb.append(mLoggerTag);
		for (String msg : msgList) {
			// Builds one record line: tag T with messages a and b gives "T, a, b" followed by a
			// newline.
			sb.append(", " + msg);
		}
		sb.append("\n");

		try {
			File dir = new File(mLoggerDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(mLoggerDir, mLoggerFile);
			if (!file.exists()) {
				file.createNewFile();
			}

			FileWriter writer = null;
			// 文件大小判断
			if (file.length() + sb.length() <= MAX_LOG_SIZE) {
				writer = new FileWriter(file, true);
			} else {
				writer = new FileWriter(file);
			}
			writer.write(sb.toString());
			writer.flush();
			writer.close();
		} catch (Exception e) {
			// Write errors go to the sink, not to the caller.
			e(e);
		}
	}

	/**
	 * Returns the full printStackTrace text, or an empty string for null.
	 */
	public static String getStackString(Throwable throwable) {
		String exceptionStr = "";
		if (throwable != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			exceptionStr = sw.toString();
		}
		return exceptionStr;
	}

	/**
	 * Wraps error in a JSON object with type id under key e; the empty string comes back only if
	 * building the object throws.
	 */
	public static String pkgLogString(String error) {
		String pkgStr = "";
		JSONObject json = new JSONObject();
		try {
			json.put("type", "id");
			json.put("e", error);
		} catch (Exception e) {
			e(e);
			return pkgStr;
		}

		return json.toString();

	}

	/**
	 * 获取打印d i w e 日志方法所在的代码行。
	 */
	public static String getFileLineMethod() {
		// The new Exception's trace starts at this method, then the Logger overloads, then the
		// code that called Logger.
		StackTraceElement[] stackTrace = (new Exception()).getStackTrace();
		String line = "";
		// 从栈底向上查找，取最外层Logger调用的调用方
		for (int i = stackTrace.length - 1; i > 0; i--) {
			// Scanning from the outermost frame, the first frame whose inner neighbour is in
			// Logger or a nested class is the caller; for [getFileLineMethod, d, d, App.run, main]
			// it returns the App.run frame.
			if (stackTrace[i - 1].getClassName().contains(Logger.class.getName())) {
				line = stackTrace[i].toString();
				break;
			}
		}
		return line;
	}
}
