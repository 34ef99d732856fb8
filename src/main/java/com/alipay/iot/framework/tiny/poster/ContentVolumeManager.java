/*
 * Persists the poster's sound on/off choice in a private SharedPreferences file as one of two
 * string values. A lazily created process-wide instance serves all posters, so a toggle made in
 * one poster is what the next display reads.
 */
package com.alipay.iot.framework.tiny.poster;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
class ContentVolumeManager {
    private static final String SP_NAME         = "smileTinyPoster";
    private static final String KEY_AUDIBLE     = "playControlMode";
    private static final String VALUE_AUDIBLE   = "play";
    private static final String VALUE_MUTE      = "stop";
    private SharedPreferences   sp;
    private static ContentVolumeManager volumeManager = null;

    /**
     * Double-checked creation: only the first caller's context opens the preferences, and contexts
     * passed later are ignored.
     */
    public static ContentVolumeManager ins(Context context) {
        if (volumeManager == null) {
            synchronized (ContentVolumeManager.class) {
                if (volumeManager == null) {
                    volumeManager = new ContentVolumeManager(context);
                }
            }
        }
        return volumeManager;
    }

    private ContentVolumeManager(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any stored value other than the play value, including a missing key, reads as muted, so a
     * fresh install starts silent.
     */
    public boolean getWhetherAudible() {
        String value = sp.getString(KEY_AUDIBLE, null);
        return VALUE_AUDIBLE.equals(value) ? true : false;
    }

    public void setAudible(boolean audible) {
        String value = audible ? VALUE_AUDIBLE : VALUE_MUTE;
        // commit writes to disk synchronously on the calling thread, which is the UI thread when
        // called from the audio button.
        sp.edit().putString(KEY_AUDIBLE, value).commit();
    }
}
