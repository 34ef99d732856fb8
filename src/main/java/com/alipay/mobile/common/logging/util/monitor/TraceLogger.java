/*
 * Records named timing points on the main thread in first-seen order and, when a preference
 * allows, uploads the gaps between them as one behaviour event. Callers add splits with
 * addMainSplit as work progresses, mark finishes with end, then call commit; stop makes all three
 * return at once. The split map, end counter and task set live in one shared instance with no
 * synchronization, so every call is expected on the main thread. The task names and the upload
 * switch come from the app's default shared preferences, which are opened lazily on first use.
 */
package com.alipay.mobile.common.logging.util.monitor;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This trace logger is suppose to use in main thread, not for multithreading
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class TraceLogger {

    private static TraceLogger instance=new TraceLogger();
    /**
     * Static and never reset in this class, so after stop no later split, end or commit has any
     * effect in this process.
     */
    private static boolean stopped = false;

    /**
     * Insertion order lets buildSplitString subtract each split's time from the next one's; a
     * repeated split name is ignored, not moved.
     */
    private Map<String,Long> splitTimes=new LinkedHashMap<String,Long>();
    /**
     * Suffix for the next end marker: the first end records p_end_1, the second p_end_2.
     */
    private int endIndex=1;
    /**
     * Names read from exp_trace_period; stays null while that preference is empty, so each lookup
     * tries the load again.
     */
    private Map<String,Boolean> expTraceTasks=null;
    private String currentSplit = null;
    private SharedPreferences sharedPreferences;

    public static TraceLogger getLogger(){
        return instance;
    }


    /**
     * 记录主线程上的split时间点，split必须是按时间线增加的
     */
    public void addMainSplit(String split){
        if(stopped){
            return;
        }
        if(TextUtils.isEmpty(split)){
            return;
        }
        //非主线程，直接返回
        if( !"main".equalsIgnoreCase(Thread.currentThread().getName()) ){
            return;
        }
        // First time wins: adding a split again keeps its original timestamp and position.
        if(splitTimes.containsKey(split)){
            return;
        }
        // elapsedRealtime is monotonic and counts deep sleep, so gaps are not changed by
        // wall-clock adjustments.
        long now=SystemClock.elapsedRealtime();
        splitTimes.put(split,now);
        if(currentSplit != null){
            currentSplit = null;
        }
        if(isExpTrace(split)){
            currentSplit = split;
        }
    }

    public void end(){
        if(stopped){
            return;
        }
        long now=SystemClock.elapsedRealtime();
        // Each end gets a fresh key, so repeated ends all appear, unlike repeated split names.
        splitTimes.put("p_end_"+endIndex,now);
        endIndex++;
    }

    public void stop(){
        stopped = true;
    }

    /**
     * 上传日志
     */
    public void commit(){
        if(stopped){
            return;
        }
        String dumpAllTrace = buildSplitString();

        // Upload only when the isUploadExpTraceLog preference is exactly "yes"; the recorded
        // splits are not cleared either way.
        boolean uploadEnabled = isUploadEnabled();
        if(uploadEnabled){
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("Push");
            behavor.setParam1(dumpAllTrace);
            behavor.setParam2("");
            LoggerFactory.getBehavorLogger().event(null,behavor);
        }
    }

    private String buildSplitString(){
        if(splitTimes.size()<=0){
            return null;
        }
        try {
            StringBuffer sbSplitString = new StringBuffer();
            Set<Map.Entry<String, Long>> entries = splitTimes.entrySet();
            String preKey = null;
            long preValue = 0;
            // Each key is written with the time until the next entry, so the last entry is never
            // written: login at 1000, 222 at 4000, 333 at 5111 and p_end_1 at 5111 give
            // "login:3000#222:1111#333:0#".
            for (Map.Entry<String, Long> value_ : entries) {
                String key = value_.getKey();
                long value = value_.getValue();
                if(preKey!=null){
                    sbSplitString.append(preKey).append(":").append(value-preValue).append("#");
                }
                preKey=key;
                preValue=value;
            }
            return sbSplitString.toString();
        } catch (Throwable e) {
        }
        return null;
    }

    private boolean isUploadEnabled(){
        String isUploadEnable=getDefaultSharedPreference().getString("isUploadExpTraceLog",null);
        if("yes".equals(isUploadEnable)){
            return true;
        }
        return false;
    }

    private boolean isExpTrace(String taskName){
        if (expTraceTasks == null) {
            updateDumpTask();
        }
        if (expTraceTasks == null) {
            return false;
        }
        return expTraceTasks.containsKey(taskName);
    }

       /**
        * Adds each comma-separated name from exp_trace_period; names are only ever added, and an
        * empty preference leaves the set as it was.
        */
       public void updateDumpTask(){
        String expTask = getDefaultSharedPreference().getString("exp_trace_period",null);
        if(TextUtils.isEmpty(expTask)){
            return;
        }
        if(expTraceTasks == null){
            expTraceTasks = new HashMap<String, Boolean>();
        }
        String[] tasks = expTask.split(",");
           for (String task : tasks) {
               expTraceTasks.put(task, true);
           }
    }

    /**
     * Opened once from the logging context's application context and reused afterwards.
     */
    public SharedPreferences getDefaultSharedPreference(){
        if (this.sharedPreferences == null) {
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext());
        }
        return sharedPreferences;
    }

    /**
     * Sample run: three splits about 3000 ms and 1111 ms apart, one end marker, then commit.
     */
    public static void main(String []args){
        getLogger().addMainSplit("login");

        try{
            Thread.sleep(3000L);
        }catch (Throwable e){

        }

        getLogger().addMainSplit("222");

        try{
            Thread.sleep(1111L);
        }catch (Throwable e){

        }

        getLogger().addMainSplit("333");

        getLogger().end();

        getLogger().commit();

    }
}
