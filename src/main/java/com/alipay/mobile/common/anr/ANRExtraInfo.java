package com.alipay.mobile.common.anr;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Collects extra information to upload with an ANR report. An app can implement ANRListener to add its own information.
 * 
 * For example
 * <pre>
 * 
 * ANRExtraInfo.getInstance().register("test", new ANRListener() {
 *   public String getExtraInfo() {
 *     return $YOUR_INFO$;
 *   }
 * });
 * </pre>
 * 
 * Note:
 * 1. info of 300 characters or more is dropped
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class ANRExtraInfo {
    /**
     * Upper bound (exclusive) of the extra info length.
     */
    private static final int MAX_INFO_LENGTH = 300;
    private final HashMap<String, ANRListener> mExtraListener = new HashMap<String, ANRListener>();
    
    private ANRExtraInfo(){
    }
    
    public static ANRExtraInfo getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily,
        // and the JVM's class initialization makes that creation thread-safe.
        return SingletonHolder.instance;
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
    private static final class SingletonHolder {
        static ANRExtraInfo instance = new ANRExtraInfo();
    }
    
    /**
     * Register ANR extra info listener
     * @param listener replaces a listener already registered under the same id.
     * @param id define listener id
     */
    public void register(String id, ANRListener listener) {
        synchronized (mExtraListener) {
            mExtraListener.put(id, listener);
        }
    }
    
    /**
     * Unregister ANR extra info listener
     */
    public void unregister(String id) {
        synchronized(mExtraListener) {
            mExtraListener.remove(id);
        }
    }
    
    /**
     * For internal use. Collects the info of all registered listeners, keyed by "info_" plus the listener id.
     */
    public HashMap<String, String> getInfo() {
        // Returns null, not an empty map, when no listener is registered. Callers must handle both
        // null and an empty result.
        if(mExtraListener.size() == 0) {
            return null;
        }
        HashMap<String, String> retInfo = null;
        String extraInfo = null;
        synchronized(mExtraListener) {
            retInfo = new HashMap<String, String>();
            Iterator<Map.Entry<String, ANRListener>> iter = mExtraListener.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, ANRListener> entry = iter.next();
                ANRListener listener = entry.getValue();
                // A null listener can be stored, since HashMap accepts null values. It is skipped
                // here.
                if(listener == null) {
                    continue;
                }
                // Runs while holding the lock. A listener must not call register or unregister
                // from here, because changing the map mid-iteration throws
                // ConcurrentModificationException.
                extraInfo = listener.getExtraInfo();
                // Empty info is dropped, and so is info of MAX_INFO_LENGTH characters or more: 299
                // characters are kept, 300 are dropped.
                if(!TextUtils.isEmpty(extraInfo) && extraInfo.length() < MAX_INFO_LENGTH) {
                    // A listener registered as "test" produces the key "info_test".
                    retInfo.put("info_" + entry.getKey(), extraInfo);
                }
            }
        }
        return retInfo;
    }
    
    /**
     * Supplies extra info for an ANR report. Strings of 300 characters or more are dropped.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
	  public interface ANRListener {
        public String getExtraInfo();
    }
}
