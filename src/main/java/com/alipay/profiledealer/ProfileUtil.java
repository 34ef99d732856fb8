/*
 * Drives a profile-dump workflow: checkStrategy stores the context and reads flags and a wait time
 * from the extras of the launch message found in the main looper's queue; other methods copy the
 * app's primary.prof between the runtime profile directory and external storage, force a
 * speed-profile compile, and after a delay switch off sampling through ProfileDealer and dump the
 * profile. The public static fields are shared state: CONTEXT is needed by ProfileDealer's library
 * load and by startTinyAppDelayed, and waitTime sets the delay of stopDumpProfileDelayed. File
 * copies go through one chain of helpers that log errors and report the outcome as a boolean.
 */
package com.alipay.profiledealer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * profile工具类
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Level = "framework", ExportJarName = "util", Product = "quinox") 
public class ProfileUtil {
    //是否dump一份primary.prof到External目录
    public static boolean                DUMP_PROFILE            = false;
    //是否从External目录拷贝回/data/misc/profiles/cur/0/${packagename}/primary.prof
    public static boolean                RESTORE_PROFILE         = false;
    //是否尝试强制compile
    public static boolean                TRY_COMPILE             = false;
    //是否dump一份lite profile
    public static boolean                DUMP_LITE_PROFILE       = false;
    //是否dump start2scan profile
    public static boolean                DUMP_START2SCAN_PROFILE = false;
    //多久后进行profile dump，单位是ms
    private static int                   waitTime                = 1000 * 5;
    //执行dump时的上下文
    public static Context                CONTEXT                 = null;

    /**
     * 检查是否需要DUMP PROFILE
     */
    public static void checkStrategy(Context context) {
        // Assigned before the lookup, so CONTEXT is set even when no launch extras are found; in
        // that case every flag keeps its current value.
        CONTEXT = context;
        try {
            Bundle extraBundle = getStartupStrategy(Looper.getMainLooper());
            if (extraBundle != null) {
                // Bundle.getBoolean reads a missing key as false, so a launch intent without these
                // extras turns each option off.
                DUMP_PROFILE = extraBundle.getBoolean("perf_dump_profile");
                RESTORE_PROFILE = extraBundle.getBoolean("perf_restore_profile");
                TRY_COMPILE = extraBundle.getBoolean("perf_try_compile");
                DUMP_LITE_PROFILE = extraBundle.getBoolean("perf_dump_lite_profile");
                DUMP_START2SCAN_PROFILE = extraBundle.getBoolean("perf_dump_start2scan_profile");
                // A missing key falls back to 5000 ms, the same as the field's initial value.
                waitTime = extraBundle.getInt("perf_finish_wait_time", 1000 * 5);
            }
        } catch (Throwable e) {
            Log.w(ProfileDealer.TAG, e);
        }
    }

    /**
     * 将External目录下的so文件拷贝到目标路径
     */
    public static void initSO(Context context){
        // Copies from the root of external storage into the exact path
        // ProfileDealer.loadNativeLibrary loads from; since that load is attempted only once, this
        // has to run before the first ProfileDealer call to have any effect.
        String sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/libprofiledealer.so";
        String targetPath = context.getFilesDir().getAbsolutePath() + "/profiledealer/libprofiledealer.so";
        Log.i(ProfileDealer.TAG, "initSO: " + copySingleFile(sourcePath, targetPath));
    }


    /**
     * 打印当前的profile信息
     */
    public static void dumpCurrentProfileInfo(Context context){
        String packageName = context.getPackageName();
        // The user segment is fixed to 0, so only the profile directory of user 0 is looked at.
        File currentProf = new File("/data/misc/profiles/cur/" + "0" + "/" + packageName + "/primary.prof");
        if (currentProf.exists()) {
            Log.i(ProfileDealer.TAG, "primary.prof file length:" + currentProf.length() + " lastModified:" + currentProf.lastModified());
        } else {
            Log.i(ProfileDealer.TAG, "no primary.prof exit");
        }
    }

    /**
     * dump当前的primary.prof到External目录
     */
    public static void dumpPrimaryProf(Context context){
        String packageName = context.getPackageName();
        String sourceCur = "/data/misc/profiles/cur/" + "0" + "/" + packageName + "/primary.prof";
        // The copy is named after the package plus -primary.prof at the external storage root, the
        // same name restorePrimaryProf reads back.
        String targetTmp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageName + "-primary.prof";
        Log.i(ProfileDealer.TAG, "dumpPrimaryProf: " + copySingleFile(sourceCur, targetTmp));
    }

    /**
     * 将External目录下的primary.prof文件拷贝回当前的目录下
     */
    public static void restorePrimaryProf(Context context){
        String packageName = context.getPackageName();
        String sourceTmp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageName + "-primary.prof";
        String targetCur = "/data/misc/profiles/cur/" + "0" + "/" + packageName + "/primary.prof";
        Log.i(ProfileDealer.TAG, "restorePrimaryProfResult: " + copySingleFile(sourceTmp, targetCur));
    }

    /**
     * 强制进行profile compile
     */
    public static boolean profileCompile(Context context){
        boolean success = false;

        // API 28 to 30 run the package shell command with -f to force a speed-profile compile;
        // every other level goes to the reflective path below.
        if (Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 29 || Build.VERSION.SDK_INT == 30) {
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"cmd", "package", "compile", "-m", "speed-profile", "-f", context.getPackageName()});
                InputStreamReader isr = new InputStreamReader(process.getInputStream());
                BufferedReader br = new BufferedReader(isr);
                // Standard output is drained completely before waitFor, so the child cannot stall
                // on a full pipe; the text is only logged.
                char[] buffer = new char[5000];
                StringBuffer stringBuffer = new StringBuffer();
                int bRet = -1;

                int len;
                while ((len = br.read(buffer)) > 0) {
                    stringBuffer.append(buffer, 0, len);
                }
                br.close();

                bRet = process.waitFor();

                LoggerFactory.getTraceLogger().info(ProfileDealer.TAG, "sdkVersion = " + Build.VERSION.SDK_INT + " compileProfile >= 9.0: " + stringBuffer.toString());
                // Exit code 0 is the only case that sets success; any other code leaves it false.
                if (0 == bRet) {
                    LoggingUtil.reflectErrorLog("profileCompile >= 9.0 success!");
                    LoggerFactory.getTraceLogger().warn(ProfileDealer.TAG, "profileCompile 9.0 success!");
                    success = true;
                } else {
                    LoggerFactory.getTraceLogger().warn(ProfileDealer.TAG, "profileCompile >= 9.0 fail exit !0");
                    LoggingUtil.reflectErrorLog("profileCompile >= 9.0 fail exit !0");
                }
            } catch (Throwable t) {
                LoggingUtil.reflectErrorLog("profileCompile >= 9.0 fail");
                LoggerFactory.getTraceLogger().error(ProfileDealer.TAG, t);
            }
        } else {
            try {
                // A null package manager ends the method with false before any reflection on it.
                Object pm = getPackageManager();
                if (pm == null) {
                    Log.e(ProfileDealer.TAG, "can not found package service");
                    return false;
                }
                // Below 27 the four-argument performDexOptMode is used and on 27 the six-argument
                // one, with the extra two passed as false and null; above 30 neither branch runs,
                // so success stays false and nothing is compiled.
                if (Build.VERSION.SDK_INT < 27) {
                    Method m = pm.getClass().getDeclaredMethod("performDexOptMode",
                            String.class, boolean.class, String.class, boolean.class);
                    // Unboxing the returned value throws if invoke returns null, which the catch
                    // below turns into false.
                    success = (Boolean) m.invoke(pm, context.getPackageName(), true, "speed-profile", false);
                } else if (Build.VERSION.SDK_INT == 27) {
                    Method m = pm.getClass().getDeclaredMethod("performDexOptMode",
                            String.class, boolean.class, String.class, boolean.class,
                            boolean.class, String.class);
                    success = (Boolean) m.invoke(pm, context.getPackageName(), true, "speed-profile", false, false, null);
                }
                Log.i(ProfileDealer.TAG, "profileCompile isSuccess" + success);
            } catch (Throwable e) {
                LoggingUtil.reflectErrorLog("profileCompile", e);
                Log.i(ProfileDealer.TAG, "profileCompile failed:", e);
                return false;
            }
        }

        return success;
    }

    private static Object getPackageManager() throws Throwable {
        // Invokes the static ActivityThread.getPackageManager; a lookup or invoke failure
        // propagates to the caller's catch.
        Class<?> clazz = Class.forName("android.app.ActivityThread");
        Method method = clazz.getDeclaredMethod("getPackageManager");
        return method.invoke(null);
    }

    /**
     * 从主线程消息队列中的启动消息获取Intent的extra
     */
    private static Bundle getStartupStrategy(Looper mainLooper) {
        // Walks the main looper's pending messages through private fields from the head, stopping
        // at the first message whose obj is a launch record, at the end of the list, or once count
        // reaches 5. Example: a launch record in the third message stops the loop with count 2; if
        // none of the first five match, count reaches 5 on the step to the sixth, the loop breaks
        // with obj still holding the fifth message's object, and since that object matches neither
        // name below, null is returned.
        Bundle bundle = null;
        try {
            int count = 0;
            Field mQueueField = Looper.class.getDeclaredField("mQueue");
            mQueueField.setAccessible(true);
            Object queue = mQueueField.get(mainLooper);
            Field mMessagesField = MessageQueue.class.getDeclaredField("mMessages");
            mMessagesField.setAccessible(true);
            Object mMessage = mMessagesField.get(queue);
            Field objField = Message.class.getDeclaredField("obj");
            objField.setAccessible(true);
            // An empty queue leaves mMessage null, so this read throws and the outer catch logs
            // it, returning null.
            Object obj = objField.get(mMessage);
            boolean isFirstObjNull = (obj == null);
            String objName = isFirstObjNull ? null : obj.getClass().getSimpleName();
            while (!isLaunchRecord(objName, obj)) {
                count++;
                Field nextField = Message.class.getDeclaredField("next");
                nextField.setAccessible(true);
                mMessage = nextField.get(mMessage);
                if (mMessage == null || count >= 5) {
                    break;
                }
                obj = objField.get(mMessage);
                if (obj == null) {
                    objName = null;
                } else {
                    objName = obj.getClass().getSimpleName();
                }
            }
            // Thrown only so the outer catch logs the step count and whether the head was empty;
            // the method still returns null.
            if (obj == null) {
                throw new RuntimeException("Got empty message obj, retry count:" + count + " isFirstObjNull:" + isFirstObjNull);
            }
            // An ActivityClientRecord gives its intent field directly, while a ClientTransaction
            // is searched for the first LaunchActivityItem callback whose mIntent is not null.
            if ("ActivityClientRecord".equals(objName)) {
                Intent intent = getIntentField(obj, "intent");
                if (intent != null) {
                    bundle = intent.getExtras();
                }
            } else if ("ClientTransaction".equals(objName)) {
                try {
                    Field mActivityCallbacksField = obj.getClass().getDeclaredField("mActivityCallbacks");
                    mActivityCallbacksField.setAccessible(true);
                    List mActivityCallbacks = (List) mActivityCallbacksField.get(obj);
                    if (mActivityCallbacks != null && mActivityCallbacks.size() > 0) {
                        Iterator iterator = mActivityCallbacks.iterator();
                        while (iterator.hasNext()) {
                            Object object = iterator.next();
                            if (object.getClass().getSimpleName().equals("LaunchActivityItem")) {
                                Intent intent = getIntentField(object, "mIntent");
                                if (intent != null) {
                                    bundle = intent.getExtras();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A failure while scanning callbacks is logged here and leaves bundle null.
                    Log.w(ProfileDealer.TAG, e);
                }
            }
        } catch (Throwable e) {
            Log.w(ProfileDealer.TAG, e);
        }
        return bundle;
    }

    /**
     * ActivityClientRecord matches on any API level; ClientTransaction matches only from API 28
     * and only when its mActivityCallbacks list holds a LaunchActivityItem. A null objName matches
     * neither, so the caller keeps walking.
     */
    private static boolean isLaunchRecord(String objName, Object obj) {
        boolean flag = false;
        if ("ActivityClientRecord".equals(objName)) {
            flag = true;
        } else if (Build.VERSION.SDK_INT >= 28 && "ClientTransaction".equals(objName)) {
            try {
                Field mActivityCallbacksField = obj.getClass().getDeclaredField("mActivityCallbacks");
                mActivityCallbacksField.setAccessible(true);
                List mActivityCallbacks = (List) mActivityCallbacksField.get(obj);
                if (mActivityCallbacks != null && mActivityCallbacks.size() > 0) {
                    Iterator iterator = mActivityCallbacks.iterator();
                    while (iterator.hasNext()) {
                        Object object = iterator.next();
                        if (object.getClass().getSimpleName().equals("LaunchActivityItem")) {
                            flag = true;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                Log.w(ProfileDealer.TAG, e);
            }
        }

        return flag;
    }

    private static Intent getIntentField(Object obj, String intentName) {
        Intent intent = null;
        try {
            Field intentField = obj.getClass().getDeclaredField(intentName);
            intentField.setAccessible(true);
            intent = (Intent) intentField.get(obj);
        } catch (Throwable e) {
            // Reflection errors are rethrown unchanged, so inside getStartupStrategy they reach
            // the surrounding catch instead of being swallowed here.
            throw sneakyThrow(e);
        }
        return intent;
    }

    // 不经包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so a checked exception can leave the method
        // without a throws clause; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

    //下面的方法都是用于文件拷贝
    public static boolean copySingleFile(String iFilename, String oFilename) {
        File iFile = new File(iFilename);
        File oFile = new File(oFilename);
        return copyFile(iFile, oFile);
    }

    private static boolean copyFile(File iFile, File oFile) {
        boolean bRet = true;
        // A missing source is logged and reported as true, the initial value of bRet; only an
        // existing source reaches doCopyFile.
        if (!iFile.exists())
            Log.d(ProfileDealer.TAG, "copySingleFile(File[" + iFile + "], File[" + oFile + "]): null == iFile || !iFile.exists() || null == oFile");
        else
            bRet = doCopyFile(iFile, oFile);
        return bRet;
    }

    /**
     * On the normal path the input stream is closed inside streamToStream2; the catch closes it
     * here only when an exception escapes.
     */
    private static boolean doCopyFile(File iFile, File oFile) {
        boolean bRet = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(iFile);
            bRet = streamToFile2(fis, oFile);
        } catch (Throwable t) {
            closeSafely2(fis);
            Log.w(ProfileDealer.TAG, "doCopySingleFile(File[" + iFile + "], File[" + oFile + "]): Exception occur.", t);
        }
        return bRet;
    }

    private static void closeSafely2(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable t) {
                Log.w(ProfileDealer.TAG, "closeSafely(Closeable): Exception occur.", t);
            }
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, flushes, and only then reports true; both
     * streams are closed in finally whatever the outcome. For example, a 20000-byte file can
     * arrive as reads of 8192, 8192 and 3616 bytes.
     */
    private static boolean streamToStream2(InputStream is, OutputStream os) {
        boolean bRet = false;
        try {
            byte[] buf = new byte[8192];
            int cnt;
            while (-1 != (cnt = is.read(buf))) {
                os.write(buf, 0, cnt);
            }
            os.flush();
            bRet = true;
        } catch (Throwable t) {
            Log.w(ProfileDealer.TAG, "streamToStream(InputStream, OutputStream): Exception occur.", t);
        } finally {
            closeSafely2(os);
            closeSafely2(is);
        }
        return bRet;
    }

    /**
     * Creates missing parent directories first and writes only if they already existed or mkdirs
     * succeeded; FileOutputStream truncates an existing target, so a copy replaces the old file
     * rather than appending to it.
     */
    private static boolean streamToFile2(InputStream is, File file) {
        boolean bRet = false;
        if (null == file)
            Log.w(ProfileDealer.TAG, "streamToFile(InputStream, File[" + file + "]): null == is || null == file");
        else {
            boolean callMkdirs = true;
            File pDir = file.getParentFile();
            if (pDir.exists()) {
                Log.v(ProfileDealer.TAG, "streamToFile(InputStream, File[" + file + "]): parent dir already exist, no need to call mkdirs().");
            } else {
                callMkdirs = pDir.mkdirs();
            }
            if (callMkdirs) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    bRet = streamToStream2(is, fos);
                } catch (Throwable t) {
                    closeSafely2(fos);
                    Log.w(ProfileDealer.TAG, "streamToFile(InputStream, File[" + file + "]): Exception occur.", t);
                }
            } else {
                Log.i(ProfileDealer.TAG, "streamToFile(InputStream, File[" + file + "]): failed to make parent dir.");
            }
        }
        return bRet;
    }

    /**
     * 停留等待一段时间后进行profile dump
     */
    public static void stopDumpProfileDelayed(final Context context) {
        // Posts to the main looper, so stopDumpProfile runs on the main thread waitTime
        // milliseconds later; waitTime is read at the time of this call, so checkStrategy must run
        // first for a configured value to apply.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopDumpProfile(context);
            }
        }, waitTime);
    }

    /**
     * 最终停止dump并打印信息
     */
    public static void stopDumpProfile(Context context) {
        // The native sample-count replacement is set to false with count 1 before the
        // profiling-info call, and only then are primary.prof's size and modification time logged
        // and the file copied to external storage.
        ProfileDealer.setReplaceAddSampleCount(false, (short) 1);
        ProfileDealer.call_replaceProcessProfilingInfo();
        dumpCurrentProfileInfo(context);
        dumpPrimaryProf(context);
    }


    /**
     * 延时一段时间后启动一个小程序
     */
    public static void startTinyAppDelayed() {
        Log.w(ProfileDealer.TAG, "startTinyAppDelayed");
        // Runs on the main thread one second later; a null CONTEXT or a missing activity class
        // throws inside the runnable and is only logged.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.w(ProfileDealer.TAG, "startTinyAppDelayed starting");
                    Intent intent = new Intent(CONTEXT, Class.forName("com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity1"));
                    intent.setAction("START_APP");
                    // Uses the same perf_dump_profile extra key that checkStrategy reads from
                    // launch intents.
                    intent.putExtra("perf_dump_profile", true);
                    intent.putExtra("TARGETAPPID", "YOUR_TINY_APP_ID");
                    intent.putExtra("APP_TYPE", "H5App");
                    intent.putExtra("nebulaStartflag", "yes");
                    intent.putExtra("REALLY_STARTAPP", true);
                    intent.putExtra("REALLY_DOSTARTAPP", false);
                    // Needed because CONTEXT is started from as a plain Context, which may not be
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CONTEXT.startActivity(intent);
                } catch (Throwable t) {
                    Log.e(ProfileDealer.TAG, "startTinyAppDelayed error!", t);
                }
            }
        }, 1 * 1000);
    }
}
