/*
 * Plays device voice prompts through three Android back ends. MediaPlayer handles MP3 data: a
 * content Uri, an absolute .mp3 path, user MP3 bytes, or clips built from a voice library plus a
 * number. AudioTrack plays raw PCM key tones, and SoundPool plays the scan_succeed tone. The play,
 * play_events_in and play_keyboard methods first validate their input. They then either refuse
 * with -8 while another clip plays or call stopPlay_in to cancel running work, and finally queue a
 * Runnable inside a FutureTask on a static executor, so playback happens on a worker thread that
 * reports through PlayCallback and Reporter. The int results only say whether a job was queued: 2
 * accepted, -8 busy, -9 no audio data, -10 general failure, -12 voice library load failure. A
 * call's arguments reach its worker partly through shared static state: the futures, the keyboard
 * volume, EventUtils.mEventId and the SoundManager singleton.
 */
package com.ant.mediatech.easyvoice;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Process;

import com.alipay.iot.middleware.iotvoice.biz.lancet.PlayAudioUtilsExecutors;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.SoundManager.PlayCallback;
import com.ant.mediatech.easyvoice.SoundManager.PreheatCallback;
import com.ant.mediatech.easyvoice.logger.Log;
import com.alipay.iot.audio.client.api.speech.PlayChannelConstants;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

/**
 * Every member is static, so the executors, futures and flags below are shared by every caller in
 * the process.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class PlayAudioUtils {
	private static final String TAG = "EasyVoice";
	//是否安全停止mediaplayer
	private static boolean canStop = true;
	/**
	 * Stream type handed to SoundManager.initSound when the SoundPool is first loaded for
	 * scan_succeed.
	 */
	private static final int audioType = PlayChannelConstants.AUDIO_TYPE;
	
	//键盘提示音的音量等级，在playK中控制
	protected static int mMinVolumeKeyboard = 0;
	
	//单线程线程池
	protected static ExecutorService mExecutor = PlayAudioUtilsExecutors.newSingleThreadExecutor(); 
	//线程池-预加热
	protected static ExecutorService mExecutor_pre = PlayAudioUtilsExecutors.newFixedThreadPool(2);
	protected static ExecutorService mCachedThreadPool_mp3 = PlayAudioUtilsExecutors.newFixedThreadPool(1);
	//当前播放线程
	protected static FutureTask<Void> mFuture = null;
	//预加热线程
	protected static FutureTask<Void> mFuture_pre = null;

	/**
	 * Entry for a Uri or File source; it passes null bytes and length 0, which MP3PlayerInside
	 * ignores because it reads voiceOut only when the object is neither a Uri nor a File.
	 */
	protected static int MP3Player(Object o, int minVolume, PlayCallback callback,Reporter reporter) {
		return MP3Player(o, null, 0, minVolume, callback, reporter);
	}
	
	/**
	 * Checks that ContextHolder has a context, hands the job to playThreadMP3 and returns 2 at
	 * once; 2 means queued, not played, and the outcome arrives later through callback. With no
	 * context it writes a Reporter failure, calls playFail and returns -10 without queuing
	 * anything.
	 */
	protected static int MP3Player(Object o, byte[] voiceOut, int len, int minVolume, PlayCallback callback,Reporter reporter) {
		Log.i(TAG, "Into MP3Player()");
		//context为null，判断是否未初始化
		if (ContextHolder.mContext == null) {
			Log.e(TAG, "context is null");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_CONTEXT_IS_NULL);
			if (callback != null) {
				callback.playFail();
			}
			return -10;
		}
		else {
			//还原音量
			if (SoundManager.getInstance().getSetVolumeFlag() == true
					&& (SoundManager.getInstance().getMeFlag() == true || SoundManager.getInstance().getAuFlag() == true)) {
				// When volume control is on and either the Me or Au flag is set, the flags are set
				// to Me true and Au false before the job is queued; MP3PlayerInside reads the same
				// flags when it adjusts volume.
				SoundManager.getInstance().setMeFlag(true);
				SoundManager.getInstance().setAuFlag(false);
			}
			//播放
			playThreadMP3(o, voiceOut, len, minVolume, callback, reporter);
			return 2;
		}
	}
	
	/**
	 * Entry for in-memory MP3 bytes; voiceOut must be non-null because its length is read here.
	 */
	protected static int MP3Player(byte[] voiceOut,int minVolume,PlayCallback callback,Reporter reporter) {
		return MP3Player(null, voiceOut, voiceOut.length, minVolume, callback, reporter);
	}
	
	/**
	 * Runs on the playback worker and picks a source from voice: a Uri goes to MediaPlayer
	 * directly, a File is opened as a stream, and anything else means voiceOut[0..len) is written
	 * to a temporary .mp3 in the cache directory. The MediaPlayer and its three SoundManager
	 * callbacks are created on demand. Only if nothing is playing is the volume adjusted and the
	 * player reset, given its source and listeners, and prepared asynchronously. On failure it
	 * returns -10 after afterPlayME, a Reporter failure and playFail.
	 */
	protected static int MP3PlayerInside(Object voice, byte[] voiceOut,int len, int minVolume,
			PlayCallback callback, Reporter reporter) {
		//-10 Media Play Error
		int re = -10;
		Uri uri = null;
		FileInputStream fis = null,tempFis = null;
		FileOutputStream fos = null;
		File tempFile = null, rawFile = null;
		Log.i(TAG, "into MP3PlayerInside");

		// 获取焦点
		AudioFocusUtils.requestFocus();
		try {
			if (voice instanceof Uri) {
				uri = (Uri) voice;
			}
			else if (voice instanceof File){
				rawFile = (File) voice;
				fis = new FileInputStream(rawFile);
			}
			else {
				//创建临时文件
				tempFile = File.createTempFile("temp", ".mp3",
						ContextHolder.mContext.getCacheDir());
				// The bytes are written, flushed and closed before the file is reopened for
				// reading, so the reading stream sees the whole clip.
				fos = new FileOutputStream(tempFile);
				fos.write(voiceOut, 0, len);
				fos.flush();
				fos.close();
				tempFis = new FileInputStream(tempFile);
				// The temporary file is deleted right after it is opened; on Linux an unlinked
				// file stays readable through descriptors already open, so playback still works
				// and nothing is left in the cache directory.
				tempFile.delete();
				fis = tempFis;
			}
			//初始化Media Player
			if (SoundManager.getInstance().getMediaPlayer() == null) {
				SoundManager.getInstance().reInitMediaPlayer();
				Log.i(TAG, "MP3Player: new MediaPlayer()");
			}
			if (SoundManager.getInstance().getmMediaPrepareCallBack() == null) {
				SoundManager.getInstance().InitMediaPrepareCallBack();
				Log.i(TAG, "MP3Player: InitMediaPrepareCallBack()");
			}
			if (SoundManager.getInstance().getmMediaErrorCallBack() == null) {
				SoundManager.getInstance().InitMediaErrorCallBack();
				Log.i(TAG, "MP3Player: InitMediaErrorCallBack()");
			}
			if (SoundManager.getInstance().getmMediaPlayerCallBack() == null) {
				SoundManager.getInstance().InitMediaPlayerCallBack();
				Log.i(TAG, "MP3Player: InitMediaPlayerCallBack()");
			}
			// If the shared player is already playing, this whole block is skipped and the method
			// still returns 2 without calling the callback.
			if (MediaPlayerUtils.mediaisplaying() == false) {
				// 调音量
				if (SoundManager.getInstance().getSetVolumeFlag() == true) {
					// Volume rule: with either flag set and minVolume already equal to the current
					// level, only the flags change; otherwise the earlier volume is recovered
					// before the new one is set. This MediaPlayer path passes 1 as the second
					// argument, the keyboard paths pass 0.
					if (SoundManager.getInstance().getMeFlag() == true
							|| SoundManager.getInstance().getAuFlag() == true) {
						if (VolumeUtils.sameVolume(minVolume)) {
							SoundManager.getInstance().setMeFlag(true);
							SoundManager.getInstance().setAuFlag(false);
						} else {
							VolumeUtils.recoverVolume(1);
							VolumeUtils.changeVolume(minVolume, 1, reporter);
						}
					} else {
						VolumeUtils.changeVolume(minVolume, 1,reporter);
					}
				}
				// reset puts the player back into the idle state that setDataSource requires; a
				// player left prepared by an earlier clip would otherwise throw
				// IllegalStateException.
				SoundManager.getInstance().getMediaPlayer().reset();
				// 设置数据源
				if (uri != null) {
					SoundManager.getInstance().getMediaPlayer()
							.setDataSource(ContextHolder.mContext, uri);
				} else {
					// fis is non-null here for File and byte sources, since only a Uri source
					// leaves it null.
					SoundManager.getInstance().getMediaPlayer().setDataSource(fis.getFD());
				}
				// 监听
				SoundManager.getInstance().mySetOnErrorMP3(callback, reporter);
				// Listeners are attached before prepareAsync, so this clip's completion and error
				// handling carry this call's callback and reporter.
				SoundManager.getInstance().mySetOnCompletionMP3(callback,reporter);
				// 开始准备播放
				SoundManager.getInstance().getMediaPlayer().prepareAsync();
			}
			// 播放状态
			re = 2;
		} catch (IOException e) {
			Log.e(TAG, "Media Play Error: IOException", e);
			SoundManager.getInstance().afterPlayME();
			// 写地图信息
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_MEDIAPLAYER_EX);
			if (callback != null) {
				Log.i(TAG, " MP3PlayerInside 返回playFail回调");
				callback.playFail();
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, "2 Audio Playing", e);
			// Only the IllegalStateException branch rebuilds the player, because that exception
			// means the player's state is out of step with the calls made; the other branches keep
			// it.
			SoundManager.getInstance().reInitMediaPlayer();
			SoundManager.getInstance().afterPlayME();
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_MEDIAPLAYER_EX);
			if (callback != null) {
				Log.i(TAG, " MP3PlayerInside return playFail");
				callback.playFail();
			}
		} catch (NullPointerException e) {
			Log.e(TAG,
					"Context Is Null or android.media.MediaPlayer.prepareAsync() on a null object reference",
					e);
			SoundManager.getInstance().afterPlayME();
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_MEDIAPLAYER_EX);
			if (callback != null) {
				Log.i(TAG, " MP3PlayerInside return playFail");
				callback.playFail();
			}
		} catch (RuntimeException e) {
			// Catch order matters: IllegalStateException and NullPointerException are
			// RuntimeExceptions, so this broader handler has to come after them.
			Log.e(TAG, "Media Play Error: RuntimeException", e);
			SoundManager.getInstance().afterPlayME();
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_MEDIAPLAYER_EX);
			if (callback != null) {
				Log.i(TAG, " MP3PlayerInside return playFail");
				callback.playFail();
			}
		} finally {
			// 释放资源
			if(fis != null) {
				// The stream is closed in finally on success too, after setDataSource has been
				// called; a Uri source leaves fis null and skips this.
				try {
				 	fis.close();
				} catch(IOException ioe) {
			        Log.e(TAG, "IOException, fis or fos is not exist");
			    }
			}
		}
		return re;
	}
	
	//【播放】音频播放接口
	protected static int play(String eventId,int minVolume,short[] logout,PlayCallback callback,Reporter reporter) {
		//-10 Media Play Error
		int re = -10;
		//参数为空
		if(IOUtils.isEmpty(eventId)||IOUtils.isEmpty(logout)) {
			// Both eventId and logout must be non-empty even though this overload never reads
			// logout; an empty one fails with -10.
			Log.e(TAG, "some parameter equals null");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL, ReportUtils.ERR_MSG_PARA_IS_NULL);
			if(callback != null) {
				Log.i(TAG, "return mediaplayer failed callback");
				callback.playFail();
			}
			return re;
		}
		//判断异常-播放错误
		if(Arrays.asList(SoundManager.eventsInit).contains(eventId)) {
			// Events listed in SoundManager.eventsInit need a number to synthesize, so they are
			// rejected here and have to go through the priced overload.
			Log.e(TAG, "play(eventId), event"+eventId+"needs para num");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_EVENT_NOT_SUPPORT);
			if(callback != null ) {
				Log.i(TAG, "return mediaplayer failed callback");
				callback.playFail();
			}
			return re;
		}
		try {
			//初始化Media Player
			if(SoundManager.getInstance().getMediaPlayer() == null) {
				SoundManager.getInstance().reInitMediaPlayer();
				Log.i(TAG, "play: new MediaPlayer()");
			}
			// Busy rule shared by every play path. With mInterruptFlag false, a clip reported by
			// isPlayingNotInter stops this call with -8 and isPlaying; otherwise stopPlay_in runs
			// even when nothing plays. With the flag true, the running clip is stopped only when
			// isPlayingInter reports one.
			if(FlagUtils.mInterruptFlag == false) {
				//非中断
				//判断另一段音频是否正在播（非中断）
				if(FlagUtils.isPlayingNotInter()) {
					ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_IS_PLAYING,
							ReportUtils.ERR_MSG_IS_PLAYING);
					if(callback != null) {
						Log.i(TAG, "return mediaplayer playing callback");
						callback.isPlaying();
					}
					Log.i(TAG, "Audio is playing, and the new audio cannot be played.");
					return -8;
				}else {
					//停止另一段正在播的音频
					stopPlay_in();
				}
			}
			else {
				//中断方式
				if(FlagUtils.isPlayingInter()){
					stopPlay_in();
					Log.i(TAG, "Mediaplayer stops the Before Audio");
				}
			}
			//根据eventId路径找到不同的音源进行播放
			if (eventId.startsWith("content://")) {
				return MP3Player(Uri.parse(eventId), minVolume, callback, reporter);
			}
			else if (!IOUtils.isEmpty(eventId) && eventId.startsWith(File.separator) && eventId.endsWith(".mp3")) {
				File fileuser = new File(eventId);
				if (fileuser.exists() && fileuser.isFile() == true) {
					return MP3Player(fileuser , minVolume, callback, reporter);
				}
			}
			byte[] result = AudioResUtils.loadUserMP3(eventId);
			// A result of length 0 or 1 counts as not found, giving -9 with ERR_CODE_PLAY_NO_RES.
			if (result.length > 1) {
				return MP3Player(result, minVolume, callback, reporter);
			}
			Log.e(TAG, "play(eventId), User's Mp3 File Not Found");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_NO_RES,
					ReportUtils.ERR_MSG_MP3_FILE_NOT_FOUNT);
			if (callback != null) {
				Log.i(TAG, "return mediaplayer failed callback");
				callback.playFail();
			}
			return -9;
		} catch (IllegalStateException e) {
			// Both catch blocks fall through to the common failure report below and return -10;
			// only IllegalStateException also rebuilds the player.
			Log.e(TAG, "play(no price) IllegalStateException", e);
			SoundManager.getInstance().reInitMediaPlayer();
		} catch (Exception e) {
			Log.e(TAG, "play(no price) Exception", e);
		}
		ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
				ReportUtils.ERR_MSG_MEDIAPLAYER_EX);
		if (callback != null) {
			Log.i(TAG, "return mediaplayer failed callback");
			callback.playFail();
		}
		return re;
	}
	
	//【播放】音频播放接口，合成价格
	protected static int play(String eventId, String Logout, int speaker,
			int minVolume,short[] logout,PlayCallback callback,Reporter reporter) {
		//-10 Media Play Error
		int re = -10;
		byte[] result = null;

		//判断失败
		if(IOUtils.isEmpty(eventId)||IOUtils.isEmpty(logout)) {
			// logout must be non-empty; it is passed to loadVoicelibMedia together with Logout.
			Log.e(TAG, "eventId or Logout equals null");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_PARA_IS_NULL);
			if(callback != null) {
				callback.playFail();
			}
			return re;
		}
		//判断失败-播放错误
		if(!Arrays.asList(SoundManager.eventsInit).contains(eventId)) {
			// This is the reverse of the single-event overload: eventId must be in eventsInit
			// here, because Logout carries the number to synthesize.
			Log.e(TAG, "play(eventId, num, Speaker),event " + eventId + " does not support price synthesis");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_EVENT_NOT_SUPPORT);
			if(callback !=null) {
				callback.playFail();
			}
			return re;
		}
		//speaker为1时使用音库2
		if (speaker == 1 && 2 > speaker) {
			// 音库2加载
			if (SoundManager.getInstance().getVoiceLib2() == null
					|| FlagUtils.initFail2()) {
				// A speaker value of 1 selects voice library 2, and any other value selects the
				// default library. The library is loaded lazily: when it is missing or the last
				// load failed, it is reloaded from the sounds folder and stored with
				// setPlayState2. initFail2 is then checked again, so a second failure returns -12.
				SoundManager.getInstance()
						.setPlayState2(
								AudioResUtils
										.loadVoicelib2(SoundManager.getInstance()
												.getStrSoundsFolderPath()));
			}
			if (FlagUtils.initFail2()) {
				Log.e(TAG,
						"play(eventId, num, Speaker),voilcelib2 load fail");
				ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_INIT_FAIL,
						ReportUtils.ERR_MSG_INIT_FAIL);
				if (callback != null) {
					callback.playFail();
				}
				return -12;
			}
			result = SoundManager.getInstance().getVoiceLib2();
			Log.i(TAG, "使用音库2->speaker==1");
		} else {
			// 音库加载，使用通用音库
			if (SoundManager.getInstance().getVoiceLib() == null
					|| FlagUtils.initFail()) {
				SoundManager.getInstance()
						.setPlayState(
								AudioResUtils
										.loadVoicelib(SoundManager.getInstance()
												.getStrSoundsFolderPath()));
			}
			if (FlagUtils.initFail()) {
				Log.e(TAG,
						"play(eventId, num, Speaker),voilcelib load fail");
				ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_INIT_FAIL,
						ReportUtils.ERR_MSG_INIT_FAIL);
				if (callback != null) {
					callback.playFail();
				}
				return -12;
			}
			result = SoundManager.getInstance().getVoiceLib();
			Log.i(TAG, "use default voicelib 1->speaker==0");
		}
		try {
			// 初始化media player
			if (SoundManager.getInstance().getMediaPlayer() == null) {
				SoundManager.getInstance().reInitMediaPlayer();
				Log.i(TAG, "play: new MediaPlayer()");
			}
			// Same busy rule as the single-event play: -8 when refused, otherwise running work is
			// stopped first.
			if (FlagUtils.mInterruptFlag  == false) {
				// 非中断方式
				// 判断另一段音频是否正在播（非中断）
				if (FlagUtils.isPlayingNotInter()) {
					ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_IS_PLAYING,
							ReportUtils.ERR_MSG_IS_PLAYING);
					// 返回状态值-8，通知另一段音频正在播放
					if (callback != null) {
						callback.isPlaying();
					}
					Log.i(TAG, "Audio is playing, and the new audio cannot be played.");
					return -8;
				} else {
					// 停止另一段正在播的音频
					stopPlay_in();
				}
			} else {
				// 中断方式
				if (FlagUtils.isPlayingInter()) {
					stopPlay_in();
					Log.i(TAG, "Mediaplayer stops the Before Audio");
				}
			}
			// e4：合成音频后拼接用户mp3
			if (eventId.equals("e4")) {
				// e4 is built from two parts: the clip synthesized from the library for Logout,
				// followed by the user MP3 stored under the name e4. Both must be longer than one
				// byte, or the call returns -9.
				byte[] e4 = AudioResUtils.loadVoicelibMedia(eventId, Logout,
						logout, result);
				byte[] ll = AudioResUtils.loadUserMP3(eventId);
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < logout.length; i++) {
					sb.append((int) logout[i] + ", ");
				}
				if (e4.length > 1 && ll.length > 1) {
					Log.i(TAG,"voice1.length > 1 && voice2.length > 1 --> play");
					return MP3Player(IOUtils.byteMerger(e4, ll), minVolume,callback, reporter);
				}
				Log.e(TAG, "play(eventId, num, Speaker),no VoiceOut");
				ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_NO_RES,
						ReportUtils.ERR_MSG_MP3_NO_VOICEOUT);
				if (callback != null) {
					callback.playFail();
				}
				return -9;
			}
			// Every other priced event plays only the synthesized clip.
			byte[] voice = AudioResUtils.loadVoicelibMedia(eventId, Logout,
					logout, result);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < logout.length; i++) {
				sb.append((int) logout[i] + ", ");
			}
			if (voice.length > 1) {
				Log.i(TAG, "voice.length>0, go to mp3player");
				return MP3Player(voice, minVolume,callback, reporter);
			}
			Log.e(TAG, "play(eventId, num, Speaker),no VoiceOut");
			if (callback != null) {
				callback.playFail();
			}
			return -9;
		} catch (IllegalStateException e) {
			// Both catches fall through to playFail and return -10; IllegalStateException also
			// rebuilds the player.
			Log.e(TAG, "play(price synthesis): IllegalStateException", e);
			SoundManager.getInstance().reInitMediaPlayer();
		} catch (Exception e) {
			Log.e(TAG, "play(price synthesis) Exception", e);
		}
		if (callback != null) {
			callback.playFail();
		}
		return re;
	}
	
	//【播放】键盘声音播放
	protected static int playKprocess(String mEventId,int mMinVolumeKeyboard,PlayCallback callback,Reporter reporter) {
		//2 ，可以播放
		int re = 2;
		// The volume and event go into static fields because the worker Runnables read them when
		// they run rather than taking them as arguments. A later call overwrites them, so they
		// must be set before the task is queued.
		PlayAudioUtils.mMinVolumeKeyboard = mMinVolumeKeyboard;
		EventUtils.mEventId = mEventId;
		// Same busy rule as play: -8 when refused, otherwise running work is stopped before the
		// new task is queued.
		if (FlagUtils.mInterruptFlag == false) {
			//非中断方式
			//判断另一段音频是否正在播（非中断）
			if (FlagUtils.isPlayingNotInter()) {
				Log.i(TAG,
						"Audio is playing, and the new audio cannot be played.");
				ReportUtils.setMapFail(reporter,
						ReportUtils.ERR_CODE_IS_PLAYING,
						ReportUtils.ERR_MSG_IS_PLAYING);
				if (callback != null) {
					callback.isPlaying();
				}
				return -8;
			} else {
				// 停止另一段正在播的音频
				stopPlay_in();
			}
		} else {
			//中断方式
			if (FlagUtils.isPlayingInter()) {
				stopPlay_in();
				Log.i(TAG, "Mediaplayer stops the Before Audio");
			}
		}
		Log.i(TAG, "New Thread to Play");
		try {
			//SoundPool播放
			if(mEventId.equals("scan_succeed")) {
				// scan_succeed uses the SoundPool. If the pool is not loaded yet, this call only
				// starts initSound and registers mySoundPoolCompletion with the callback and
				// reporter, and no task is queued here; once the pool is loaded, later calls queue
				// a SoundPool task.
				if(SoundManager.getInstance().getIsLoadSP() == false) {
					//未初始化
					SoundManager.getInstance().initSound(ContextHolder.mContext, audioType);
					SoundManager.getInstance().mySoundPoolCompletion(callback, reporter);
				}
				else {
					playThread("S", callback, reporter);
				}
			}
			//AudioTrack播放
			else {
				// Every other keyboard event is played as PCM through AudioTrack.
				playThread("A", callback, reporter);
			}
		} catch (Exception e) {
			Log.e(TAG, "Play Fail(playKprocess)", e);
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_PLAY_KEY_EX);
			if (callback != null) {
				callback.playFail();
			}
			return -10;
		}
		// Returns 2 when a task was queued or the SoundPool load was started; failures inside the
		// worker arrive only through the callback.
		return re;
	}
	/**
	 * Wraps a SoundPool task (type "S") or an AudioTrack task (any other type) in a FutureTask and
	 * stores it in mFuture so stopPlay_in can cancel it, then runs it on mExecutor. A shut-down
	 * executor is replaced before running; a null executor only logs, so the task never runs and
	 * no callback fires.
	 */
	public static void playThread(String type,PlayCallback callback,Reporter reporter) {
		if(type.equals("S")) {
			//使用soundpool-跑法3
			PlayThreadSoundPool ptsp = new PlayThreadSoundPool(callback,reporter);
			mFuture = new FutureTask<Void>(ptsp,null);
		}
		else {
			//使用audiotrack-跑法4
			PlayThreadAudiotrack pta = new PlayThreadAudiotrack(callback,reporter);
			mFuture = new FutureTask<Void>(pta,null);
		}
		//线程池播放
		if(mExecutor != null&&!mExecutor.isShutdown()) {
			mExecutor.execute(mFuture);
		}
		else if(mExecutor != null&&mExecutor.isShutdown()) {
			//重新创建
			mExecutor = null;
			mExecutor = PlayAudioUtilsExecutors.newSingleThreadExecutor();
			mExecutor.execute(mFuture);
		}
		else {
			Log.i(TAG, "线程池为空");
		}
	}
	/**
	 * Queues the MediaPlayer task the same way playThread queues its tasks, sharing mExecutor and
	 * mFuture. resetStatus is called on the caller's thread before the task is queued.
	 */
	public static void playThreadMP3(Object o, byte[] voiceOut, int len, int minVolume, 
			PlayCallback callback,Reporter reporter) {
		SoundManager.getInstance().resetStatus();
		//跑法1
		PlayThreadMediaPlayer ptmd = new PlayThreadMediaPlayer(o, voiceOut, len, minVolume, callback, reporter);
		mFuture = new FutureTask<Void>(ptmd,null);
		//线程池播放
		if(mExecutor != null&&!mExecutor.isShutdown()) {
			mExecutor.execute(mFuture);
		}
		else if(mExecutor != null&&mExecutor.isShutdown()) {
			//重新创建
			mExecutor = null;
			mExecutor = PlayAudioUtilsExecutors.newSingleThreadExecutor();
			mExecutor.execute(mFuture);
		}
		else {
			Log.i(TAG, "线程池为空");
		}
	}
	
	//【播放】混合提示音播放接口，合成价格
	protected static int play_events_in(String[] eventsInLine, int speaker,int minVolume,
			PlayCallback callback,Reporter reporter) {
		//-10 播放失败
		int re = -10;
		byte[] result = null;

		//判断失败
		if(IOUtils.isEmpty(eventsInLine)) {
			// eventsInLine must be non-empty; each entry is either a plain event name or
			// name#number.
			Log.e(TAG, "some parameter equals null");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_PARA_IS_NULL);
			if(callback != null) {
				callback.playFail();
			}
			return re;
		}
		//speaker为1时使用音库2
		if (speaker == 1 && 2 > speaker) {
			// 音库2加载
			if (SoundManager.getInstance().getVoiceLib2() == null
					|| FlagUtils.initFail2()) {
				// Library choice and lazy reload work as in the priced play; a failed load returns
				// -12 but reports ERR_CODE_PLAY_FAIL here.
				SoundManager.getInstance()
						.setPlayState2(
								AudioResUtils
										.loadVoicelib2(SoundManager.getInstance()
												.getStrSoundsFolderPath()));
			}
			if (FlagUtils.initFail2()) {
				Log.e(TAG,
						"play_events(eventIds),load voicelib2 fail");
				ReportUtils.setMapFail(reporter, 
						ReportUtils.ERR_CODE_PLAY_FAIL,
						ReportUtils.ERR_MSG_INIT_FAIL);
				if (callback != null) {
					callback.playFail();
				}
				return -12;
			}
			result = SoundManager.getInstance().getVoiceLib2();
			Log.i(TAG, "play_events(eventIds),voicelib2");
		} else {
			// 音库加载，使用通用音库
			if (SoundManager.getInstance().getVoiceLib() == null
					|| FlagUtils.initFail()) {
				SoundManager.getInstance()
						.setPlayState(
								AudioResUtils
										.loadVoicelib(SoundManager.getInstance()
												.getStrSoundsFolderPath()));
			}
			if (FlagUtils.initFail()) {
				Log.e(TAG,
						"play_events(eventIds),load default voicelib fail");
				ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
						ReportUtils.ERR_MSG_INIT_FAIL);
				if (callback != null) {
					callback.playFail();
				}
				return -12;
			}
			result = SoundManager.getInstance().getVoiceLib();
			Log.i(TAG, "play_events(eventIds),voicelib1");
		}
		String event;
		String[] temp;
		// Collects the names of the clips that were actually appended, so a single log line lists
		// them when playback starts.
		StringBuffer lineSb = new StringBuffer();
		lineSb.append("play events contain:");
		try {
			// 初始化media player
			if (SoundManager.getInstance().getMediaPlayer() == null) {
				SoundManager.getInstance().reInitMediaPlayer();
				Log.i(TAG, "play_events: new MediaPlayer()");
			}
			// Same busy rule as play.
			if (FlagUtils.mInterruptFlag == false) {
				// 非中断方式
				// 判断另一段音频是否正在播（非中断）
				if (FlagUtils.isPlayingNotInter()) {
					ReportUtils.setMapFail(reporter,
							ReportUtils.ERR_CODE_IS_PLAYING,
							ReportUtils.ERR_MSG_IS_PLAYING);
					// 返回状态值-8，通知另一段音频正在播放
					if (callback != null) {
						callback.isPlaying();
					}
					Log.i(TAG,
							"Audio is playing, and the new audio cannot be played.");
					return -8;
				} else {
					// 停止另一段正在播的音频
					stopPlay_in();
				}
			} else {
				// 中断方式
				Log.i(TAG, "FlagUtils.isPlayingInter() is : "
						+ FlagUtils.isPlayingInter());
				if (FlagUtils.isPlayingInter()) {
					stopPlay_in();
					Log.i(TAG, "Stop the Before Audio");
				}
			}
			// 拼接音频数据
			short[] logout = new short[200];
			// line_out grows by concatenation, so clips play in array order; one 200-element
			// logout buffer, created just above, is passed to every synthesis.
			byte[] line_out = new byte[] {};
			byte[] ll = new byte[] {};
			byte[] e4 = new byte[] {};
			// 轮播
			for (int j = 0; j < eventsInLine.length; j++) {
				// Entries are split on #: one part is a user MP3 event that must not be in
				// eventsInit, and two parts are a numbered event that must be in it. For {"x",
				// "e4#12"}, x is read with loadUserMP3 and e4 is synthesized from "12". "a#b#c"
				// has three parts and is skipped without a log.
				temp = eventsInLine[j].split("#");
				if (temp.length == 1) {
					// 无顺序标志
					event = temp[0];
					if (!Arrays.asList(SoundManager.eventsInit).contains(event)) {
						ll = AudioResUtils.loadUserMP3(event);
						// Clips of length 0 or 1 count as missing; they are logged and skipped,
						// and the remaining entries still play.
						if (ll.length > 1) {
							line_out = IOUtils.byteMerger(line_out, ll);
							lineSb.append(event + ", ");
						} else {
							Log.e(TAG, "event " + event + " read data fail");
						}
					} else {
						Log.e(TAG, "event " + event + " needs number");
					}
				} else if (temp.length == 2) {
					// 有有序标志
					event = temp[0];
					if (Arrays.asList(SoundManager.eventsInit).contains(event)) {
						// Unlike the priced play, e4 here contributes only the synthesized clip,
						// not the user MP3 stored under e4.
						e4 = AudioResUtils.loadVoicelibMedia(temp[0],
								temp[1], logout, result);
						if (e4 != null && e4.length > 1) {
							line_out = IOUtils.byteMerger(line_out, e4);
							lineSb.append(event + ", ");
						} else {
							Log.e(TAG, "event " + event + " read data fail");
						}
					} else {
						Log.e(TAG, "event " + event
								+ "does not support number synthesis");
					}
				}
			}
			// Plays if at least one clip was appended; if every entry was skipped, the call
			// returns -10 with ERR_MSG_MP3_NO_VOICEOUT.
			if (line_out.length > 0) {
				Log.i(TAG, lineSb.toString());
				Log.i(TAG, "result.length > 0 --> play");
				return MP3Player(line_out, minVolume,callback, reporter);
			}
			Log.e(TAG, "Audio playback resource data read failed");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_MP3_NO_VOICEOUT);
			if (callback != null) {
				callback.playFail();
			}
			return re;
		} catch (IllegalStateException e) {
			Log.e(TAG, "play_events_in IllegalStateException", e);
			SoundManager.getInstance().reInitMediaPlayer();
		} catch (Exception e) {
			Log.e(TAG, "play_events_in Exception", e);
		}
		ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
				ReportUtils.ERR_MSG_MEDIAPLAYER_EX);
		if (callback != null) {
			callback.playFail();
		}
		return re;
	}
	
	//【播放】键盘声音播放接口
	protected static int play_keyboard(String eventId, int minVolume,
			PlayCallback callback, Reporter reporter) {
		//-10 Media Play Error
		int re = -10;

		//判断失败
		if(IOUtils.isEmpty(eventId)) {
			// An empty eventId fails with -10; otherwise playKprocess decides the result.
			Log.e(TAG, "EventId is Null");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_EVENT_NOT_SUPPORT);
			if(callback != null) {
				callback.playFail();
			}
			return re;
		}
		//可以播放
		else
			re = playKprocess(eventId, minVolume, callback, reporter);
		return re;
	}
	
	//【播放】键盘声音播放接口 e24
	protected static int play_keyboard(String eventId,String Logout,int minVolume,
			PlayCallback callback,Reporter reporter) {
		//-10 Media Play Error
		int re = -10;
		//eventId out of support range，不支持此种播放模式
		if(!EventUtils.matche24(eventId,Logout)) {
			// matche24 must accept the event and its number; on a mismatch playFail is called and
			// -10 returned without playing anything.
			Log.e(TAG, "Play Fail, not match eventId e24");
			ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
					ReportUtils.ERR_MSG_NOT_SUPPORT_FOR_E24);
			if(callback != null) {
				callback.playFail();
			}
		}
		//可以播放
		else
			re = playKprocess(eventId, minVolume, callback, reporter);
		// Only eventId is passed on; the AudioTrack worker later reads the number from
		// EventUtils.mNum, which this method does not assign.
		return re;
	}
	
	//【播放】预加热
    protected static void preheat(PreheatCallback callback,Reporter reporter) {
    	// 重置状态
		SoundManager.getInstance().resetStatus();
		// 线程call预加热
		PlayThreadPreheat pthp = new PlayThreadPreheat(callback,reporter);
		// Resets SoundManager status, then queues a PlayThreadPreheat on its own pool and keeps
		// the future in mFuture_pre so stopPlay_in can cancel it. A shut-down pool is replaced; a
		// null pool only logs.
		mFuture_pre = new FutureTask<Void>(pthp,null);
		// 线程池播放
		if(mExecutor_pre != null&&!mExecutor_pre.isShutdown()) {
			//没有关闭
			mExecutor_pre.execute(mFuture_pre);
		}
		else if(mExecutor_pre != null&&mExecutor_pre.isShutdown()) {
			//线程池关闭，创建新线程池
			mExecutor_pre = null;
			mExecutor_pre = PlayAudioUtilsExecutors.newFixedThreadPool(2);
			mExecutor_pre.execute(mFuture_pre);
		}
		else {
			Log.i(TAG, "the thread pool is empty");
		}
    }
    
    
	/**
	 * Stops whatever is playing and waits for both worker tasks. mIsStopped is raised first, then
	 * the thread waits while a MediaPlayer prepare is in progress. canStop keeps a second call
	 * from running the stop sequence while one is under way. The MediaPlayer is stopped, then the
	 * preheat future and then the play future are cancelled with interrupt and polled every 10 ms,
	 * both fields are cleared, and audio focus is released.
	 */
	protected static void stopPlay_in() {
		Log.i(TAG, "Stopping...");
		SoundManager.getInstance().mIsStopped.set(true);
		int count = 0;
		// count is checked after each 5 ms sleep, so at count 100 the 101st sleep ends the loop:
		// at most about 505 ms plus logging, even if mIsPreparing never clears.
		while (SoundManager.getInstance().mIsPreparing.get()) {
			try {
				Thread.sleep(5l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (count >= 100) {
				break;
			}
			count++;
			Log.i(TAG, "MediaPlayer is preparing : "+ SoundManager.getInstance().mIsPreparing.get());
		}
			
		// If another stop is still running, this call returns without stopping anything, and the
		// caller goes on while that stop completes.
		if (canStop == false) {
			// 还不可以停止
			Log.i(TAG, "the before stop is not done");
		} else {
			// 可以停止
			canStop = false;
			//停止MediaPlayer
			MediaPlayerUtils.stopMediaPlayer();
			Log.i(TAG, "Stopping mFuture_pre...");
			// 停止预加热线程
			if (mFuture_pre != null) {
				try {
					// cancel(true) interrupts the worker thread; the AudioTrack and SoundPool
					// workers check that interrupt to end early and report SUC_MSG_INTERRUPT.
					mFuture_pre.cancel(true);
					while (!mFuture_pre.isDone()) {
						Log.i(TAG, "Waiting");
						try {
							Thread.sleep(10l);
						} catch (InterruptedException e) {
							Log.i(TAG, "InterruptedException", e);
						}
					}
					mFuture_pre = null;
				} catch (Exception e) {
					Log.i(TAG, "stop mFuture_pre Exception", e);
				}
			}
			Log.i(TAG, "Stopping mFuture...");
			//停止播放线程（mFuture）
			if (mFuture != null) {
				try {
					mFuture.cancel(true);
					while (!mFuture.isDone()) {
						Log.i(TAG, "Waiting");
						try {
							Thread.sleep(10l);
						} catch (InterruptedException e) {
							Log.i(TAG, "InterruptedException", e);
						}
					}
					mFuture = null;
				} catch (Exception e) {
					Log.i(TAG, "stop mFuture Exception", e);
				}
			}
			//释放焦点
			AudioFocusUtils.abandonFocus();
			// canStop is restored only here, which lets the next stop run.
			canStop = true;
			Log.i(TAG, "stopped");
		}
	}
	
	//mediaplayer播放即跑法1
	@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
	static class PlayThreadMediaPlayer implements Runnable {
		/**
		 * Captures one MediaPlayer job's arguments so MP3PlayerInside runs on the executor thread
		 * with the values of the call that queued it.
		 */
		byte[] threadVoiceOut;
		int threadLen;
		int threadMinVolume;
		PlayCallback threadListener;
		Object voiceObject;
		Reporter threadReporter;
		public PlayThreadMediaPlayer(Object o, byte[] voiceOut, int len, int minVolume, PlayCallback callback,Reporter reporter) {
			this.voiceObject = o;
			this.threadListener = callback;
			this.threadVoiceOut = voiceOut;
			this.threadLen = len;
			this.threadMinVolume = minVolume;
			this.threadReporter = reporter;
		}
		@Override
		public void run() {
			MP3PlayerInside(voiceObject, threadVoiceOut, threadLen, threadMinVolume, threadListener, threadReporter);
			Log.i(TAG, "set PlayThreadMediaPlayer threadListener null");
			// References are dropped after MP3PlayerInside returns; the MediaPlayer listeners set
			// there already hold the callback for the final outcome.
			threadListener = null;
			threadVoiceOut = null;
		}
		
	}
    
	//Audiotrack播放即跑法4
	@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
	static class PlayThreadAudiotrack implements Runnable {
		/**
		 * Plays one PCM clip for EventUtils.mEventId (plus EventUtils.mNum for e24); these are
		 * read when run starts, not when the task is built.
		 */
		PlayCallback threadListener;
		Reporter reporter;
		public PlayThreadAudiotrack(PlayCallback callback,Reporter reporter) {
			this.threadListener = callback;
			this.reporter = reporter;
		}

		/**
		 * Sends playFail if a callback is present; callers null their field right after, so each
		 * run fires at most one callback.
		 */
		public void threadAudiotrackFail(PlayCallback threadleStener) {
			if (threadleStener != null) {
				Log.i(TAG, "AudioTrack failed to play");
				threadleStener.playFail();
			} else {
				Log.i(TAG, "AudioTrack threadLisener is null, can't return play fail callback");
			}
		}
		@Override
		public void run() {
			try {
				// audiotrack模式
				Log.i(TAG, "Thread: Audiotarck");
				DataInputStream dis = null;
				String r_PCMname[] = null;
				// Read buffer of 320 * 12 = 3840 bytes, which is 1920 16-bit samples per write.
				byte[] shuju = new byte[320 * 12];
				// 获取焦点
				AudioFocusUtils.requestFocus();
				// Raises this worker thread to Android's urgent audio priority for the write loop.
				Process
						.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				try {
					// 获取资源名字
					String asset[] = {};
					// e24 is accepted only for numbers that SuppNumFore24 allows; other numbers
					// fail before any file is opened and report ERR_MSG_NOT_SUPPORT_FOR_E24.
					if (EventUtils.mEventId.equals("e24")) {
						if (!EventUtils.SuppNumFore24(EventUtils.mNum)) {
							Log.e(TAG, EventUtils.mEventId + ": not support number");
							ReportUtils.setMapFail(reporter,
									ReportUtils.ERR_CODE_PLAY_FAIL,
									ReportUtils.ERR_MSG_NOT_SUPPORT_FOR_E24);
							threadAudiotrackFail(threadListener);
							threadListener = null;
							Log.i(TAG, "set AudioTrack threadListener null");
							return;
						}
					}
					if (EventUtils.mEventId.equals("e24")) {
						// getPCMname results are used as {file name, location, "PCM"}. Results of
						// that shape are cached, e24 entries in hmAudioLocal by number and others
						// in hmUserEvent by event, so later calls skip the lookup; any other shape
						// is not cached and fails below.
						if (!SoundManager.getInstance().gethmAudioLocal().containsKey(
								EventUtils.mNum)) {
							asset = AudioResUtils.getPCMname(EventUtils.mEventId, EventUtils.mNum, "&");
							// 记录地址以加快速度
							if(asset != null && asset.length == 3) {
								if(asset[2].equals("PCM")) {
									SoundManager.getInstance().gethmAudioLocal().put(
											EventUtils.mNum, asset);
								}
							}
						} else {
							asset = SoundManager.getInstance().gethmAudioLocal().get(EventUtils.mNum);
						}
					} else {
						if (!SoundManager.getInstance().gethmUserEvent().containsKey(
								EventUtils.mEventId)) {
							asset = AudioResUtils.getPCMname(EventUtils.mEventId, null, "&");
							// 记录地址以加快速度
							if (asset != null && asset.length == 3) {
								if(asset[2].equals("PCM")) {
									SoundManager.getInstance().gethmUserEvent().put(EventUtils.mEventId, asset);
								}
							}
						} else {
							asset = SoundManager.getInstance().gethmUserEvent().get(EventUtils.mEventId);
						}
					}
					r_PCMname = asset;
					// A null result, a length other than 3 or a third element other than "PCM"
					// means the event or number is unsupported; the call ends with playFail and
					// ERR_MSG_EVENT_NOT_SUPPORT.
					if (r_PCMname == null || r_PCMname.length != 3 || !r_PCMname[2].equals("PCM")) {
						//事件或数字不支持
						Log.e(TAG, EventUtils.mEventId+ ": Not Support EventId or Number");
						threadAudiotrackFail(threadListener);
						threadListener = null;
						Log.i(TAG, "set AudioTrack threadListener null");
						ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
								ReportUtils.ERR_MSG_EVENT_NOT_SUPPORT);
						return;
					}
					
					// The second element picks the folder: "assets" opens tts_sounds/<name> from
					// the app assets, "data_ex" the external sounds folder, and "data" the
					// internal one. For example, {"k1.pcm", "data", "PCM"} opens <sounds
					// folder>/k1.pcm.
					if (r_PCMname[1].equals("assets")) {
						// 在internal & assets内
						Log.i(TAG, "Res in Assets");
						dis = new DataInputStream(
						new BufferedInputStream(ContextHolder.mContext.getAssets().open(
						"tts_sounds" + File.separator + r_PCMname[0])));
					}
					else if (r_PCMname[1].equals("data_ex")) {
						// 在external内
						Log.i(TAG, "Res in Data/tts_sounds_ex");
						dis = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(SoundManager.getInstance().getStrSoundsFolderPath_ex()+ File.separator+ r_PCMname[0]))));
					}
					else if (r_PCMname[1].equals("data")) {
						// 在internal('data')内
						Log.i(TAG, "Res in Data/tts_sounds");
						dis = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(SoundManager.getInstance().getStrSoundsFolderPath()+ File.separator+ r_PCMname[0]))));
					}
				} catch (FileNotFoundException e) {
					// Errors while opening release focus, call playFail and report
					// ERR_MSG_AUDIOTRACK_EX; FileNotFoundException is caught first because it is a
					// subclass of IOException.
					Log.e(TAG, "Runnable1 FileNotFoundException(file not exist or does not have read permission): ",e);
					AudioFocusUtils.abandonFocus();
					threadAudiotrackFail(threadListener);
					threadListener = null;
					Log.i(TAG, "set AudioTrack threadListener null");
					ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
							ReportUtils.ERR_MSG_AUDIOTRACK_EX);
					return;
				} catch (IOException e) {
					Log.e(TAG, "Runnable1 IOException: ", e);
					AudioFocusUtils.abandonFocus();
					threadAudiotrackFail(threadListener);
					threadListener = null;
					Log.i(TAG, "set AudioTrack threadListener null");
					ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
							ReportUtils.ERR_MSG_AUDIOTRACK_EX);
					return;
				} catch (Exception e) {
					Log.e(TAG, "Runnable1 Exception: ", e);
					AudioFocusUtils.abandonFocus();
					threadAudiotrackFail(threadListener);
					threadListener = null;
					Log.i(TAG, "set AudioTrack threadListener null");
					ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
							ReportUtils.ERR_MSG_AUDIOTRACK_EX);
					return;
				}

				// dis stays null when the location matched none of the three names; run then ends
				// here with no callback or report.
				if (dis == null) return;
				// 音量控制
				try {
					// Volume rule for the keyboard paths. If either flag is set, they become Me
					// false and Au true, which makes the next test true, so the same-volume check
					// decides between keeping the level and recovering then changing with mode 0.
					// Only when both flags were clear is the volume changed directly.
					if (SoundManager.getInstance().getSetVolumeFlag() == true) {
						if (SoundManager.getInstance().getMeFlag() == true
								|| SoundManager.getInstance().getAuFlag() == true) {
							SoundManager.getInstance().setMeFlag(false);
							SoundManager.getInstance().setAuFlag(true);
						}
						if (SoundManager.getInstance().getMeFlag() == true
								|| SoundManager.getInstance().getAuFlag() == true) {
							if (VolumeUtils.sameVolume(mMinVolumeKeyboard)) {
								SoundManager.getInstance().setMeFlag(false);
								SoundManager.getInstance().setAuFlag(true);
							} else {
								VolumeUtils.recoverVolume(0);
								VolumeUtils.changeVolume(mMinVolumeKeyboard, 0,reporter);
							}
						} else {
							VolumeUtils.changeVolume(mMinVolumeKeyboard, 0,reporter);
						}
					}
					int len = -1;
					// When available() reports nothing to read, the clip is treated as failed in
					// the else branch.
					if (dis.available() > 0) {
						// The AudioTrack is created on first use; if it is still null afterwards,
						// the block is skipped with no callback.
						if(SoundManager.getInstance().getAudioTrack() == null) {
							//初始化
							AudioTrackUtils.initAudioTrack();
						}
						if(SoundManager.getInstance().getAudioTrack() != null) {
							//初始化成功
							//未播完
							SoundManager.getInstance().setPlayFinish(false);
							try {
								// Each chunk of up to 3840 bytes is written after play(). The loop
								// ends at end of stream (-1), on a zero-length read, or when
								// Thread.interrupted() sees the cancel from stopPlay_in;
								// Thread.interrupted() clears the flag each time it is called.
								while ((len = dis.read(shuju)) != -1) {	
									if (len == 0 || Thread.interrupted()) {
										//len=0时最后一块
										if (len != -1 && len != 0
												&& Thread.interrupted()) {
											//中断-当前播完
											float[] gain = new float[shuju.length];
											// Fade-out ramp: the gain falls by 1/1920 per sample,
											// from 1.0 at sample 0 to about 0.0005 at sample 1919,
											// so the 1920 samples of a full buffer taper to near
											// silence.
											for (int j = 0; j < shuju.length / 2; j++) {
												// 线性淡出，增益由100%降至0%
												gain[j] = (float) (1.0 - 0.0005208333333333333333333333333333*j);
											}
											for (int j = 0; j < shuju.length / 2; j++) {
												// Samples are 16-bit little-endian, with the low
												// byte at 2j and the high byte at 2j+1. Bytes 0x10,
												// 0x01 give 272; at j = 960 the gain is 0.5, the
												// compound assignment casts 136.0 back to short, and
												// 0x88, 0x00 are written back.
												short value = (short) ((shuju[2 * j + 1] << 8 | shuju[2 * j] & 0xff));
												value *= gain[j];
												shuju[2 * j] = (byte) (value & 0xff);
												shuju[2 * j + 1] = (byte) (value >> 8 & 0xff);
											}
											SoundManager.getInstance().getAudioTrack().play();
											SoundManager.getInstance().getAudioTrack().write(shuju, 0, len);
										}
										break;
									}
									//播放声音
									SoundManager.getInstance().getAudioTrack().play();
									SoundManager.getInstance().getAudioTrack().write(shuju, 0, len);
								}
							} catch (NullPointerException e) {
								// On a NullPointerException in the write loop the AudioTrack is
								// rebuilt, and the finally block still runs.
								Log.i(TAG, "Runnable1: NullPointerException ", e);
								AudioTrackUtils.reInitAudioTrack();
							} finally {
								// finally always closes the stream and stops the track. len != -1
								// or an interrupted thread counts as interrupted: focus is
								// released and SUC_MSG_INTERRUPT is reported with no callback.
								// Only a read that reached -1 counts as finished, giving
								// SUC_MSG_FINISH, afterPlayAU and playFinish.
								dis.close();
								SoundManager.getInstance().getAudioTrack().stop();
								Log.i(TAG, "Play Interrupted or Play Finish");
								if(len != -1 || Thread.currentThread().isInterrupted()){
									//中断-焦点释放
									AudioFocusUtils.abandonFocus();
									//标志位
									SoundManager.getInstance().setPlayFinish(true);
									//写地图
									ReportUtils.setMapSuccess(reporter, ReportUtils.SUC_MSG_INTERRUPT);
								}
								else{
									//写地图
									ReportUtils.setMapSuccess(
											reporter,
											ReportUtils.SUC_MSG_FINISH);
									//释放掉可能的mediaplayer资源
									SoundManager.getInstance().afterPlayAU();
									//标志位
									SoundManager.getInstance().setPlayFinish(true);
									//回调
									if (threadListener != null) {
										//成功
										threadListener.playFinish();
										threadListener = null;
										Log.i(TAG, "set AudioTrack threadListener null");
									} else {
										Log.i(TAG, "AudioTrack threadListener is null, can't return play success");
									}
								}
							}
						}
					}else {
						// Nothing to read: afterPlayAU, playFail and setPlayFinish(true) end the
						// run.
						Log.e(TAG, "audiotrack(runnable1): dis equals null");
						//Audiotrack相关
						SoundManager.getInstance().afterPlayAU();
						//Audiotrack失败回调
						threadAudiotrackFail(threadListener);
						threadListener = null;
						Log.i(TAG, "set AudioTrack threadListener null");
						//标志位
						SoundManager.getInstance().setPlayFinish(true);
					}
				} catch (IOException e) {
					// An IOException from available, read or close lands here and ends as a
					// failure with ERR_MSG_AUDIOTRACK_EX.
					Log.i(TAG, "Runnable1: IOException ", e);
					//Audiotrack相关
					SoundManager.getInstance().afterPlayAU();
					//Audiotrack失败回调
					threadAudiotrackFail(threadListener);
					threadListener = null;
					Log.i(TAG, "set AudioTrack threadListener null");
					//标志位
					SoundManager.getInstance().setPlayFinish(true);
					//写地图
					ReportUtils.setMapFail(reporter,
							ReportUtils.ERR_CODE_PLAY_FAIL,
							ReportUtils.ERR_MSG_AUDIOTRACK_EX);
				}
			} catch (Exception e) {
				// Outer catch for anything else, such as a failure in the volume calls before the
				// write loop.
				Log.i(TAG, "Runnable1: Exception ", e);
				SoundManager.getInstance().afterPlayAU();
				//Audiotrack失败回调
				threadAudiotrackFail(threadListener);
				threadListener = null;
				Log.i(TAG, "set AudioTrack threadListener null");
				//标志位
				SoundManager.getInstance().setPlayFinish(true);
				//写地图
				ReportUtils.setMapFail(reporter,
						ReportUtils.ERR_CODE_PLAY_FAIL,
						ReportUtils.ERR_MSG_AUDIOTRACK_EX);
			}
		}
		
	}
	
	//SoundPool播放即跑法3
	@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
	static class PlayThreadSoundPool implements Runnable {
		/**
		 * Plays the scan_succeed SoundPool sound; EventUtils.mEventId and mMinVolumeKeyboard are
		 * read when run starts.
		 */
		PlayCallback threadLisener;
		Reporter reporter;
		public PlayThreadSoundPool(PlayCallback callback,Reporter reporter) {
			Log.i(TAG,"set SoundPool threadListener new value");
			this.threadLisener = callback;
			this.reporter = reporter;
		}
		@Override
		public void run() {
			try {
				Log.i(TAG, "Thread: SoundPool");
				//没有加载成功
				if (SoundManager.getInstance().getIsLoadSP() == false) {
					// A pool that has not finished loading fails at once with ERR_MSG_DI_NOT_LOAD
					// instead of waiting.
					Log.i(TAG, "SoundPool not load");
					if (threadLisener != null) {
						Log.i(TAG, "SoundPool playFail");
						threadLisener.playFail();
						threadLisener = null;
						Log.i(TAG, "set SoundPool threadListener null");
					}
					ReportUtils.setMapFail(
							reporter,
							ReportUtils.ERR_CODE_PLAY_FAIL,
							ReportUtils.ERR_MSG_DI_NOT_LOAD);
				} else {
					//有SoundPool
					AudioFocusUtils.requestFocus();
					// 音量控制
					if (SoundManager.getInstance().getSetVolumeFlag() == true) {
						// Same volume rule as the AudioTrack worker, with mode 0.
						if (SoundManager.getInstance().getMeFlag() == true
								|| SoundManager.getInstance().getAuFlag() == true) {
							SoundManager.getInstance().setMeFlag(false);
							SoundManager.getInstance().setAuFlag(true);
						}
						if (SoundManager.getInstance().getMeFlag() == true
								|| SoundManager.getInstance().getAuFlag() == true) {
							if (VolumeUtils.sameVolume(mMinVolumeKeyboard)) {
								SoundManager.getInstance().setMeFlag(false);
								SoundManager.getInstance().setAuFlag(true);
							} else {
								VolumeUtils.recoverVolume(0);
								VolumeUtils.changeVolume(mMinVolumeKeyboard, 0,reporter);
							}
						} else {
							VolumeUtils.changeVolume(mMinVolumeKeyboard, 0,reporter);
						}
					}
					// 线程优先级
					Process
							.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
					SoundManager.getInstance().setPlayFinish(false);
					//播音频
					if(EventUtils.mEventId.equals("scan_succeed")) {
						Log.i(TAG, "SoundPool: scan_succeed");
						long endDi = System.currentTimeMillis();
						Log.i(TAG, "playAnalysis before soundpool play time used: "+ (endDi - ReportUtils.startDi));
						// SoundPool.play arguments: the sound id stored under key 1 in
						// getSounddata, left and right volume 1, priority 1, no loop, normal rate.
						// The sound starts only if mEventId is still scan_succeed when the task
						// runs.
						SoundManager.getInstance().getSoundPool().play(
								SoundManager.getInstance().getSounddata().get(1), 1,
								1, 1, 0, 1);
					}
					// SoundPool.play returns at once, so the worker sleeps 800 ms to cover
					// playback. A cancel from stopPlay_in interrupts this sleep, which reports
					// SUC_MSG_INTERRUPT and returns without a callback.
					try {
						//等待播放->800ms
						Thread.sleep(800L);
						Log.i(TAG, "SoundPool Sleep");
					} catch (InterruptedException e) {
						Log.i(TAG, "SoundPool Interrupted");
						ReportUtils.setMapSuccess(reporter,
								ReportUtils.SUC_MSG_INTERRUPT);
						//释放MediaPlayer
						SoundManager.getInstance().afterPlayAU();
						//标志位
						SoundManager.getInstance().setPlayFinish(true);
						return;
					}
					//是否被打断-音频剩余
					if (Thread.currentThread().isInterrupted() == false) {
						// 向地图提交数据
						ReportUtils.putMapDi(reporter);
						//写地图信息
						ReportUtils.setMapSuccess(reporter, 
								ReportUtils.SUC_MSG_FINISH);
						Log.i(TAG, "SoundPool is not interrupted");
						SoundManager.getInstance().afterPlayAU();
						// 落标志位
						SoundManager.getInstance().setPlayFinish(true);
						Log.i(TAG, "SoundPool: Play Finish");
						//回调
						if (threadLisener != null) {
							threadLisener.playFinish();
							threadLisener = null;
							Log.i(TAG, "play finish callback, set SoundPool threadListener null");
						} else {
							Log.i(TAG, "threadListner is null,can't callback playFinish");
						}
					} else {
						// 被打断
						//释放MediaPlayer
						SoundManager.getInstance().afterPlayAU();
						//标志位
						SoundManager.getInstance().setPlayFinish(true);
        			}
				}
			} catch (Exception e) {
				// Any exception during the pool path ends as ERR_MSG_SOUNDPOOL_EX with playFail.
				Log.e(TAG, "SoundPool Exception", e);
				//释放MediaPlayer
				SoundManager.getInstance().afterPlayAU();
				//标志位
				SoundManager.getInstance().setPlayFinish(true);
				//写地图信息
				ReportUtils.setMapFail(reporter, 
						ReportUtils.ERR_CODE_PLAY_FAIL,
						ReportUtils.ERR_MSG_SOUNDPOOL_EX);
				//回调播放失败
				if (threadLisener != null) {
					Log.i(TAG, "SoundPool, failed to play");
					threadLisener.playFail();
					threadLisener = null;
					Log.i(TAG, "set SoundPool threadLisener null");
				}
			}
		}
		
	}
	
	//预加热即跑法2
	 @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
	 static class PlayThreadPreheat implements Runnable {
		 /**
		  * Primes the shared MediaPlayer by preparing a preheat asset from tts_sounds; each early
		  * exit and each error branch calls PreheatFinish.
		  */
		 PreheatCallback threadLisener;
		 Reporter reporter;
		 public PlayThreadPreheat(PreheatCallback callback,Reporter reporter) {
			 this.threadLisener = callback;
			 this.reporter = reporter;
		 }
		@Override
		public void run() {
			try {
				Log.i(TAG,"PlayThreadPreheat --> Into Pre-heat");
				// 检查context
				if (ContextHolder.mContext == null) {
					// 未初始化
					Log.i(TAG,
							"PlayThreadPreheat --> mContext equals null");
					if (threadLisener != null) {
						threadLisener.PreheatFinish();
					}
					return;
				} else {
					try {
						// isPlayingPreheat false means preheat is no longer wanted, so finish is
						// reported without touching the player.
						if (FlagUtils.isPlayingPreheat() == false) {
							// 取消了预加热
							Log.i(TAG,"PlayThreadPreheat --> Preheat not need");
							if (threadLisener != null) {
								threadLisener.PreheatFinish();
							}
							return;
						}
						// 预加热
						AssetFileDescriptor fd = null;
						try {
							// openFd returns a descriptor into the app package, so setDataSource
							// needs its start offset and length; the raw descriptor alone would
							// start at the beginning of the package file.
							fd = ContextHolder.mContext.getAssets().openFd(
									"tts_sounds"
											+ File.separator
											+ "pre_heat%jingyin.mp3");
							// 预加热
							if (SoundManager.getInstance().getMediaPlayer() == null) {
								SoundManager.getInstance().reInitMediaPlayer();
								Log.i(TAG,"PlayThreadPreheat --> new MediaPlayer()");
							}
							// A clip that is already playing is left alone; then no listener is
							// set and no PreheatFinish is sent from here.
							if (SoundManager.getInstance().getMediaPlayer().isPlaying() == false) {
								SoundManager.getInstance().getMediaPlayer().reset();
								Log.i(TAG,"PlayThreadPreheat --> Pre-heat setDataSource");
								SoundManager.getInstance().getMediaPlayer().setDataSource(
										fd.getFileDescriptor(),
										fd.getStartOffset(), fd.getLength());
								SoundManager.getInstance().getMediaPlayer().prepareAsync();
								//设置监听
								SoundManager.getInstance().mySetOnErrorPreheat(threadLisener, reporter);
								// The preheat listeners receive threadLisener and reporter, so the
								// later outcome reaches the PreheatCallback through them.
								SoundManager.getInstance().mySetOnCompletionPreheat(threadLisener, reporter);
							}
						} catch (IOException e) {
							Log.e(TAG,
									"PlayThreadPreheat --> IOException preheat",
									e);
							if (threadLisener != null) {
								threadLisener.PreheatFinish();
							}
						} catch (IllegalStateException e) {
							Log.i(TAG,
									"PlayThreadPreheat --> 2 Audio Playing",
									e);
							// IllegalStateException and NullPointerException both rebuild the
							// player before reporting finish; IOException keeps the player as it
							// is.
							SoundManager.getInstance().reInitMediaPlayer();
							if (threadLisener != null) {
								threadLisener.PreheatFinish();
							}
						} catch (NullPointerException e) {
							Log.e(TAG,
									"PlayThreadPreheat --> NullPointerException",
									e);
							SoundManager.getInstance().reInitMediaPlayer();
							if (threadLisener != null) {
								threadLisener.PreheatFinish();
							}
						} finally {
							// The asset descriptor is closed in finally whether or not setup
							// succeeded.
							if (fd != null) {
								try {
									fd.close();
								} catch (IOException e) {
									Log.e(TAG,
											"PlayThreadPreheat --> IOException fd.close()",
											e);
								}
							}
						}
					} catch (Exception e) {
						// Catches anything else from the state check or setup; the outer catch
						// below covers the context check itself.
						Log.e(TAG, "PlayThreadPreheat --> Pre-heat Error", e);
						if (threadLisener != null) {
							threadLisener.PreheatFinish();
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG,
						"PlayThreadPreheat --> Runnable1: Exception-thread_preheat",
						e);
				if (threadLisener != null) {
					threadLisener.PreheatFinish();
				}

			}

		}
	}
}
