/*
 * Receives volume-change broadcasts and, for stream types listed in
 * PlayChannelConstants.mStreamType, refreshes the cached system volume. When that volume differs
 * from the configured one, it writes the new value to the volume config file. Both steps depend on
 * the shared static mChangeVolumeOutFlag, which other code can switch off.
 */
package com.ant.mediatech.easyvoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;
import com.alipay.iot.audio.client.api.speech.PlayChannelConstants;
import com.ant.mediatech.easyvoice.strategy.VolumeConstants;

/** 
 * function: observe volume key click, if mChangeVolumeOutFlag == true, write the volume to config
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", ExportJarName = "unknown", Product = "刷脸业务")
public class VolumeChangeObserver extends BroadcastReceiver {

	protected final static String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
	private final static String TAG = "EasyVoice";
	public static boolean mChangeVolumeOutFlag = true; // if true, observe volume , when if volume change, write to config
	
	/**
	 * write the volume to config file
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the stream-type extra yields -1, which proceeds only if -1 is in the
		// listed types.
		if (mChangeVolumeOutFlag == true && IOUtils.intInArray(intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1),
				PlayChannelConstants.mStreamType)) {
			// The refresh updates VolumeConstants.mCurrentVolume, which the comparison below
			// reads.
			VolumeUtils.refreshSystemVolume();

			// The flag is checked again after the refresh. A null current volume, or one equal to
			// the configured volume, skips the write.
			if ((mChangeVolumeOutFlag == true)
					&& (VolumeConstants.mCurrentVolume != null)
					&& (!VolumeConstants.mCurrentVolume
							.equals(VolumeConstants.mConfigVolume))) {
				Log.i(TAG, "-----------------------------------------");
				// The raw stream type indexes mStreamType_index directly, so that array must cover
				// every listed stream type value.
				Log.i(TAG,
						"volume change channel:"
								+ PlayChannelConstants.mStreamTypeName[PlayChannelConstants.mStreamType_index[intent
										.getIntExtra(
												VolumeChangeObserver.EXTRA_VOLUME_STREAM_TYPE,
												-1)]]);
				Log.i(TAG, "mConfigVolume:VOICE_CALL, RING, MUSIC, ALARM:"
						+ VolumeConstants.mConfigVolume);
				Log.i(TAG, "mCurrentVolume,VOICE_CALL, RING, MUSIC, ALARM:"
						+ VolumeConstants.mCurrentVolume);
				// The current volume is passed to writeVolumeConfigSet with a leading newline, at
				// the path held in mVolumeConfigPath.
				Log.i(TAG, "write volume config");
				// write the new volume to config file
				IOUtils.writeVolumeConfigSet(VolumeConstants.mVolumeConfigPath,
						"\n" + VolumeConstants.mCurrentVolume, true);
			}
		}
	}

}
