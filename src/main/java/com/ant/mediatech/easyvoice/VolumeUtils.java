/*
 * Temporarily raises the playback stream's volume around a sound and keeps a text record of every
 * stream's system volume. changeVolume snapshots the play and reference channel percentages, sets
 * the play channel (and optionally the reference channel) to at least a requested percentage, and
 * marks in SoundManager which player kind took the change. recoverVolume acts only for the
 * matching player kind and clears those marks. The snapshots live in static fields between the two
 * calls, so the calls must be paired. refreshSystemVolume builds a comma-separated snapshot of all
 * streams, which checkVolumeInit and checkVolumeChange compare with the record file's last line on
 * a background pool.
 */
package com.ant.mediatech.easyvoice;

import com.alipay.iot.middleware.iotvoice.biz.lancet.VolumeUtilsExecutors;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;
import com.alipay.iot.audio.client.api.speech.PlayChannelConstants;
import com.ant.mediatech.easyvoice.strategy.VolumeConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.ExecutorService;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class VolumeUtils {
    private final static String TAG = "EasyVoice";

    // 可设置音量的最大值
    private static final int maxVolume = 100;

    // 可设置音量的最小值
    private static final int minVolume = 0;

    /**
     * Play and reference channel types; when the two constants are equal, changeVolume and
     * recoverVolume treat them as one channel and set it once.
     */
    private final static int playChannelType = PlayChannelConstants.AUDIO_TYPE;
    private final static int refChannelType = PlayChannelConstants.AUDIO_TYPE_REF;
    /**
     * 原始的播放通道音量
     */
    protected static int mOriginVolume100 = 0;

    /**
     * 原始的参考通道音量
     */
    protected static int mRefOriginVolume100 = 0;

    /**
     * 播放前，想把播放通道设置的音量
     */
    protected static int mSetVolume100 = 0;

    /**
     * 播放前，想把参考通道设置的音量
     */
    protected static int mRefSetVolume100 = 0;

    /**
     * 播放中，播放通道实际设置的音量
     */
    protected static int mRealSetVolume100 = 0;

    /**
     * 播放中，参考通道最新的音量值
     */
    protected static int mRefRealSetVolume100 = 0;

    /**
     * 当前系统各流音量值数组
     */
    protected static int[] mCurrentStreamVolume = new int[PlayChannelConstants.mStreamType.length];

    /**
     * 参考通道是否同时修改
     */
    protected static boolean mchanggeRef = false;

    /**
     * 创建一个缓存线程池
     */
    protected static ExecutorService mCachedThreadPool = VolumeUtilsExecutors.newCachedThreadPool();

    /**
     * 修改通道音量
     *
     * @param minVolume 最小音量
     * @param type      音频类型，1代表mediaplayer，0代表audiotrack
     */
    protected static void changeVolume(int minVolume, int type, Reporter reporter) {
        // The body runs only while volume setting is enabled and neither player kind holds a
        // raised volume, so a second call before recoverVolume keeps the first snapshot. The
        // minVolume parameter shadows the field of the same name and is a percentage.
        Log.i(TAG, "into changeVolume  type:" + type + " minVolume:" + minVolume);
        // 开关:控制是否执行播主音量操作，且当前没有正在修改的音量
        if (SoundManager.getInstance().getSetVolumeFlag() && !SoundManager.getInstance().getMeFlag()
                && !SoundManager.getInstance().getAuFlag()) {
            //先检查系统音量是否有变化，如有则需写入配置文件
            checkVolumeChange();
            //开始修改音量
            VolumeChangeObserver.mChangeVolumeOutFlag = false;
            Log.i(TAG, "mChangeVolumeOutFlag value is:" + VolumeChangeObserver.mChangeVolumeOutFlag);
            //当前音量
            mOriginVolume100 = get100CurrentVolume(playChannelType);
            // Both snapshots are percentages from get100CurrentVolume, truncated by integer
            // division.
            mRefOriginVolume100 = get100CurrentVolume(refChannelType);

            Log.i(TAG, "before play ----> play channel volume is " + mOriginVolume100 + "%");
            Log.i(TAG, "before play ----> ref channel volume is " + mRefOriginVolume100 + "%");
            // The reporter first gets the pre-play percentages; in the shared-channel branch below
            // these keys are overwritten with the value actually set.
            ReportUtils.putMap(reporter, ReportUtils.PLAY_VOLUME, mOriginVolume100 + "");

            ReportUtils.putMap(reporter, ReportUtils.REF_VOLUME, mRefOriginVolume100 + "");

            //播放前先将播放通道音量改为目标音量
            //播放前比较ref通道当前的值和要修改的音量，如果ref通道的值小，则修改ref通道到要修改的值，并且修改流标志位
            if (mRefOriginVolume100 < minVolume) {
                // The target is the larger of the reference snapshot and minVolume: with the
                // reference at 30% and minVolume 50 the target is 50, with the reference at 70% it
                // stays 70.
                mSetVolume100 = minVolume;
            } else {
                mSetVolume100 = mRefOriginVolume100;
            }
            // With the flag off only the play channel changes and the reference value is recorded
            // as it was, which matches recoverVolume leaving the reference alone in that case.
            if (mchanggeRef) {
                //同时修改同一个通道
                mRealSetVolume100 = setVoice100(mSetVolume100, playChannelType);
                //播放和参考通道不同
                if (playChannelType != refChannelType) {
                    // The reference channel gets the same target; the stored value is what
                    // setVoice100 reads back afterwards, not the requested percentage.
                    mRefSetVolume100 = mSetVolume100;
                    mRefRealSetVolume100 = setVoice100(mRefSetVolume100, refChannelType);
                    Log.i(TAG, "playing ----> play channel volume is " + mRealSetVolume100 + "%");
                    Log.i(TAG, "playing ----> ref channel volume is " + mRefRealSetVolume100 + "%");
                } else {
                    // One channel serves both roles, so its read-back value fills both records.
                    mRefRealSetVolume100 = mRealSetVolume100;
                    Log.i(TAG, "playing ----> play and ref channel volume is " + mRealSetVolume100 + "percents");
                    ReportUtils.putMap(reporter, ReportUtils.PLAY_VOLUME, mRealSetVolume100 + "");
                    ReportUtils.putMap(reporter, ReportUtils.REF_VOLUME, mRealSetVolume100 + "");
                }
            } else {
                //修改播放通道音量，记录参考通道音量
                mRealSetVolume100 = setVoice100(mSetVolume100, playChannelType);
                mRefRealSetVolume100 = mRefOriginVolume100;
                Log.i(TAG, "playing ----> play channel volume is " + mRealSetVolume100 + "%");
                Log.i(TAG, "playing ----> ref channel not change volume is " + mRefRealSetVolume100 + "%");
            }

            // Marks which player kind holds the raised volume; recoverVolume must later get the
            // same type. A type other than 0 or 1 raises the volume but sets neither flag, so the
            // guard above lets the next call change it again and recoverVolume matches neither
            // branch.
            if (type == 1) {
                // 更改标志位mediaplayer
                SoundManager.getInstance().setMeFlag(true);
                SoundManager.getInstance().setAuFlag(false);
            } else if (type == 0) {
                // 更改标志位audiotrack
                SoundManager.getInstance().setAuFlag(true);
                SoundManager.getInstance().setMeFlag(false);
            }
            VolumeChangeObserver.mChangeVolumeOutFlag = false;
        }
    }

    /**
     * Appends the current system snapshot to the record file when the record's last known line no
     * longer matches it. The snapshot is refreshed on the caller's thread before the task is
     * queued, so the task compares against mCurrentStreamVolume and mCurrentVolume as filled by
     * this refresh; the path is read now into a final local.
     */
    protected static void checkVolumeChange() {
        Log.i(TAG, "into checkVolumeChange");
        final String VolumeConfigPath = VolumeConstants.mVolumeConfigPath;
        refreshSystemVolume();
        // The comparison and any write run on the cached pool, so the caller returns before the
        // file is touched.
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "into checkVolumeChange thread");
                // A null record means no last line has been loaded yet, so the snapshot is written
                // outright.
                if (VolumeConstants.mConfigVolume == null) {
                    //配置为空，需要写入配置文件
                    Log.i(TAG, "mConfigVolume is null, write volume into config");
                    IOUtils.writeVolumeConfigSet(VolumeConfigPath, "\n" + VolumeConstants.mCurrentVolume, true);
                } else {
                    // An empty record or an empty snapshot also leads to a write.
                    if (!(VolumeConstants.mConfigVolume.length() > 0) || !(VolumeConstants.mCurrentVolume.length() > 0)) {
                        Log.i(TAG, "config and sys volume length is not same");
                        IOUtils.writeVolumeConfigSet(VolumeConfigPath, "\n" + VolumeConstants.mCurrentVolume, true);
                    } else {
                        String[] configVolumeStr = VolumeConstants.mConfigVolume.split(",");
                        // A record whose field count differs from the stream list, e.g. two values
                        // for three streams, is replaced by the snapshot.
                        if (configVolumeStr.length != PlayChannelConstants.mStreamType.length) {
                            Log.i(TAG, "checkVolumeChange: write volume into config, configVolume:"
                                    + VolumeConstants.mConfigVolume + " sysVolume:" + VolumeConstants.mCurrentVolume);
                            IOUtils.writeVolumeConfigSet(VolumeConfigPath, "\n" + VolumeConstants.mCurrentVolume, true);
                        } else {
                            Log.i(TAG, "mCurrentVolume:" + VolumeConstants.mCurrentVolume + " mConfigVolume:" + VolumeConstants.mConfigVolume);
                            // Stops at the first field that is non-numeric or differs from the
                            // matching stream's volume, writes once and returns; if every field
                            // matches nothing is written. Example: record "5,3,7" against system
                            // {5,4,7} writes at index 1.
                            for (int i = 0; i < configVolumeStr.length; i++) {
                                // 配置值不是整数或与系统音量不同时，写入配置文件
                                if (!IOUtils.isInteger(configVolumeStr[i].trim())
                                        || Integer.parseInt(configVolumeStr[i].trim()) != mCurrentStreamVolume[i]) {
                                    Log.i(TAG, "checkVolumeChange: write volume into config, configVolume:"
                                            + VolumeConstants.mConfigVolume + " sysVolume:" + VolumeConstants.mCurrentVolume);
                                    IOUtils.writeVolumeConfigSet(VolumeConfigPath, "\n" + VolumeConstants.mCurrentVolume, true);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查音量记录文件是否存在，不存在则新建并写入当前音量
     * 存在则读取最后一行，将系统音量为0的通道调整为读取到的值，再写入当前音量
     */
    protected static void checkVolumeInit(final String folderPath, final String filePath) {
        // A null or empty path aborts before any background work is queued.
        if (folderPath == null || filePath == null || filePath.isEmpty() || folderPath.isEmpty())
        {
            Log.e(TAG, "checkVolumeInit: folderPath or filePath is null");
            return;
        }
        // The snapshot is taken here, before the pool task runs, and is the text written by each
        // write call below.
        refreshSystemVolume();
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Creates the folder when absent so the new file in the else branch has a parent.
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File f = new File(filePath);
                if (f.exists() && !f.isDirectory()) {
                    try {
                        //打开记录音量的文件
                        RandomAccessFile raf = new RandomAccessFile(f, "r");
                        // An existing empty file gets the snapshot and the task returns; this
                        // return, like the later returns inside the try, skips
                        // setConfigVolumeCurrent below.
                        if (raf.length() == 0) {
                            //文件存在但为空
                            Log.i(TAG, "volume config file exist, but empty");
                            // 写入第一次默认音量值
                            IOUtils.writeVolumeConfigSet(filePath, "\n"
                                    + VolumeConstants.mCurrentVolume, true);
                            return;
                        } else {
                            //最后一行的起始位置
                            final long lastLinePos = IOUtils.getLastLinePos(raf);

                            // The buffer size is the file length minus one minus the last line's
                            // start, e.g. a 40-byte file whose last line starts at 30 gives a
                            // 9-byte buffer.
                            long length = raf.length();
                            Log.i(TAG, "length:" + length);
                            //声明一个byte类型的数组，长度为最后一行所有字符的长度减一(-1的目的是：换行符(\n)不去读取)
                            byte[] buf = new byte[(int) (length - 1 - lastLinePos)];

                            //获取文件锁时使用
                            FileChannel filechannel = raf.getChannel();
                            FileLock filelock = null;

                            // Retries every 50 ms only while tryLock throws; a null return ends
                            // the loop too, which is why the release below is null-checked. The
                            // lock is shared and covers the whole file, and an interrupted sleep
                            // falls through to the generic catch.
                            while (true) {
                                try {
                                    //获得文件读锁
                                    filelock = filechannel.tryLock(0, Long.MAX_VALUE, true);
                                    Log.i(TAG, "get lock");
                                    break;
                                } catch (Exception e) {
                                    //有其他线程在操作文件导致获取文件锁失败，当前文件读取线程休眠50ms
                                    Log.i(TAG, "There are other threads operating the file, the current file reading thread sleeps for 50 milliseconds");
                                    Thread.sleep(50);
                                }
                            }

                            // read fills the buffer from the file pointer's current position, as
                            // left by the calls above.
                            raf.read(buf);

                            if (filelock != null) {
                                filelock.release();
                            }
                            if (filechannel != null) {
                                filechannel.close();
                            }
                            raf.close();

                            //将文件最后一行解码成String
                            VolumeConstants.mConfigVolume = new String(buf);
                            //去空
                            VolumeConstants.mConfigVolume.trim();
                            Log.i(TAG, "volume of config file lastline is: " + VolumeConstants.mConfigVolume);

                            //检查文件格式
                            String[] configVolume = VolumeConstants.mConfigVolume.split(",");
                            // The record must hold exactly one field per stream; otherwise the
                            // snapshot is written with false as the last argument, as on the other
                            // malformed-record paths.
                            if (configVolume.length == PlayChannelConstants.mStreamType.length) {
                                // Every field must be a non-empty integer before any volume
                                // changes, so one bad field at any position rewrites the record
                                // and leaves all streams untouched.
                                for (int i = 0; i < configVolume.length; i++) {
                                    if ((configVolume[i].trim().length() == 0)
                                            || (!IOUtils.isInteger(configVolume[i].trim()))) {
                                        Log.i(TAG, "Volume in configure is not integer, write volume to config file");
                                        IOUtils.writeVolumeConfigSet(filePath, "\n" + VolumeConstants.mCurrentVolume, false);
                                        return;
                                    }
                                }
                                //重新获取sys音量
                                int[] sysStreamVolume = new int[PlayChannelConstants.mStreamType.length];
                                // System volumes are read again inside the task rather than taken
                                // from mCurrentStreamVolume.
                                for (int i = 0; i < sysStreamVolume.length; i++) {
                                    sysStreamVolume[i] = getCurrentVolume(PlayChannelConstants.mStreamType[i]);
                                }
                                // Only a stream whose system volume is 0 and differs from its
                                // recorded value is restored: record "5,0,7" against system
                                // {5,3,0} sets the third stream to 7 and leaves the second at 3.
                                for (int i = 0; i < configVolume.length; i++) {
                                    String confVolume = configVolume[i].trim();
                                    if (confVolume != null && confVolume.length() != 0) {
                                        int cv = Integer.parseInt(confVolume);
                                        if (sysStreamVolume[i] != cv && sysStreamVolume[i] == 0) {
                                            //更改音量
                                            Log.i(TAG, "channel:" + PlayChannelConstants.mStreamTypeName[i]
                                                    + " volume is different; volume in config is:" + confVolume + ", current sys volume is:" + sysStreamVolume[i]);
                                            // setVolumeAudioManager receives the position in the
                                            // stream list together with the recorded value.
                                            SoundManager.getInstance().setVolumeAudioManager(i, cv);
                                            Log.i(TAG, "modify " + PlayChannelConstants.mStreamTypeName[i]
                                                    + " channel volume to:" + cv);
                                        } else {
                                            Log.i(TAG, "channel:" + PlayChannelConstants.mStreamTypeName[i]
                                                    + " volume is same or volume is:" + sysStreamVolume[i]);
                                        }
                                    } else {
                                        Log.i(TAG, "channel volume in config file is empty, write file");
                                        IOUtils.writeVolumeConfigSet(filePath, "\n"
                                                + VolumeConstants.mCurrentVolume, false);
                                        return;
                                    }
                                }
                                // After the restore pass, the snapshot taken before the task
                                // started is written with true as the last argument.
                                Log.i(TAG, "write current volume into config file:" + VolumeConstants.mCurrentVolume);
                                IOUtils.writeVolumeConfigSet(filePath, "\n"
                                        + VolumeConstants.mCurrentVolume, true);

                            } else {
                                Log.i(TAG, "volume config file has wrong format, write file");
                                IOUtils.writeVolumeConfigSet(filePath, "\n" + VolumeConstants.mCurrentVolume, false);
                            }
                        }
                    } catch (FileNotFoundException fe) {
                        Log.e(TAG, "file doesn't not exist", fe);
                    } catch (IOException e) {
                        Log.e(TAG, "IOE", e);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "NumberFormatException", e);
                    } catch (Exception e) {
                        Log.e(TAG, "create new volume configuration file fail, Exception", e);
                    }
                    // Reached after the restore path, the wrong-format path and any caught
                    // exception, but not after the early returns above.
                    VolumeConstants.setConfigVolumeCurrent();
                } else {
                    //指定的文件不存在
                    try {
                        // Also taken when the path names a directory, where createNewFile returns
                        // false without creating anything.
                        Log.i(TAG, "volume config file not exist, new one");
                        f.createNewFile();
                        IOUtils.writeVolumeConfigSet(filePath, "\n"
                                + VolumeConstants.mCurrentVolume, true);
                    } catch (IOException e) {
                        Log.e(TAG, "create new volume configuration file fail, IOException", e);
                    } catch (Exception e) {
                        Log.e(TAG, "create new volume configuration file fail, Exception", e);
                    }
                    VolumeConstants.setConfigVolumeCurrent();
                }
            }
        });

    }

    /**
     * 将音量换算成100的比例
     *
     * @param streamType
     * @return
     */
    protected static int get100CurrentVolume(int streamType) {
        // Scales a stream's raw level to 0–100 with integer division, e.g. level 7 of max 15 gives
        // 700/15 = 46. Both reads return -1 on failure, and that value enters the division as is.
        int currentVolume = getCurrentVolume(streamType), maxVolume = getMaxVolume(streamType);
        return (currentVolume * 100 / maxVolume);
    }

    /**
     * 获得当前音量
     *
     * @param streamType
     */
    protected static int getCurrentVolume(int streamType) {
        // Returns -1 when no context is held or the audio manager call throws; refreshSystemVolume
        // stores that -1 as the stream's volume. getServiceAudioManager is called first and its
        // return value is not used.
        int currentVolume = -1;
        if (ContextHolder.mContext == null) {
            Log.e(TAG, "getCurrentVolume: Context equals null");
            return currentVolume;
        }
        try {
            SoundManager.getInstance().getServiceAudioManager();
            currentVolume = SoundManager.getInstance().getAudioManagerEnhanced().getStreamVolume(streamType);
        } catch (Exception e) {
            Log.e(TAG, "getCurrentVolume", e);
        }
        return currentVolume;

    }

    /**
     * 获得最大音量
     *
     * @param streamType
     * @return
     */
    protected static int getMaxVolume(int streamType) {
        // Same shape as getCurrentVolume, returning -1 when no context is held or the call fails.
        int max = -1;
        if (ContextHolder.mContext == null) {
            Log.e(TAG, "getMaxVolume: Context equals null");
            return -1;
        }
        try {
            SoundManager.getInstance().getServiceAudioManager();
            max = SoundManager.getInstance().getAudioManagerEnhanced().getStreamMaxVolume(streamType);
        } catch (Exception e) {
            Log.e(TAG, "getMaxVolume", e);
        }
        return max;
    }

    /**
     * 恢复系统的通道音量
     *
     * @param type 音频类型
     */
    protected static void recoverVolume(int type) {
        // Undoes changeVolume for one player kind. It acts only while volume setting is enabled,
        // and only when type 1 comes with just the mediaplayer flag set or type 0 with just the
        // audiotrack flag set; any other combination leaves both flags as they are.
        Log.i(TAG, "into recoverVolume " + type);
        if (SoundManager.getInstance().getSetVolumeFlag()) {
            // 当前系统音量已被修改过
            VolumeChangeObserver.mChangeVolumeOutFlag = false;
            boolean meflag = SoundManager.getInstance().getMeFlag();
            boolean auflag = SoundManager.getInstance().getAuFlag();
            if (type == 1 && meflag && !auflag) {
                // Only the reference channel goes back to its snapshot; the play channel keeps the
                // raised level, whose current value is merely logged. With one shared channel,
                // that channel is set to the reference snapshot. With the flag off nothing is
                // restored.
                if (mchanggeRef) {
                    //同时修改同一个通道
                    //播放和参考通道不同
                    if (playChannelType != refChannelType) {
                        Log.i(TAG, "after play ----> recover ref channel volume to " + setVoice100(mRefOriginVolume100, refChannelType) + "%");
                        Log.i(TAG, "after play ----> keep play channel volume to " + get100CurrentVolume(playChannelType) + "%");
                    } else {
                        Log.i(TAG, "after play ----> recover play(ref) channel volume is " + setVoice100(mRefOriginVolume100, playChannelType) + "%");
                    }
                } else {
                    Log.i(TAG, "after play ----> ref channel volume not change ");
                }
                // Clearing both flags reopens the guard in changeVolume for the next playback.
                SoundManager.getInstance().setMeFlag(false);
                SoundManager.getInstance().setAuFlag(false);
            }

            // Mirrors the branch above for the audiotrack kind.
            if (type == 0 && !meflag && auflag) {
                if (mchanggeRef) {
                    //同时修改同一个通道
                    //播放和参考通道不同
                    if (playChannelType != refChannelType) {
                        Log.i(TAG, "after play ----> recover ref channel volume to " + setVoice100(mRefOriginVolume100, refChannelType) + "%");
                        Log.i(TAG, "after play ----> keep play channel volume to " + get100CurrentVolume(playChannelType) + "%");
                    } else {
                        Log.i(TAG, "after play ----> recover play(ref) channel volume is " + setVoice100(mRefOriginVolume100, playChannelType) + "%");
                    }
                } else {
                    Log.i(TAG, "after play ----> ref channel volume not change ");
                }
                SoundManager.getInstance().setMeFlag(false);
                SoundManager.getInstance().setAuFlag(false);
            }

            // Set to true whenever volume setting is enabled, even when neither branch matched the
            // type.
            VolumeChangeObserver.mChangeVolumeOutFlag = true;
            Log.i(TAG, "当前mChangeVolumeOutFlag值为:" + VolumeChangeObserver.mChangeVolumeOutFlag);

        }
    }

    /**
     * Reads every stream in mStreamType order, replaces mCurrentStreamVolume with a new array and
     * stores the comma-joined text in mCurrentVolume, e.g. {5,0,7} gives "5,0,7". With an empty
     * stream list the final append uses index -1 and throws; the catch runs after
     * mCurrentStreamVolume is already replaced, while mCurrentVolume keeps its old text.
     */
    protected static void refreshSystemVolume() {
        try {
            //获取各流系统音量值
            int[] sysStreamVolume = new int[PlayChannelConstants.mStreamType.length];
            for (int i = 0; i < sysStreamVolume.length; i++) {
                sysStreamVolume[i] = getCurrentVolume(PlayChannelConstants.mStreamType[i]);
            }
            //更新音量值
            mCurrentStreamVolume = sysStreamVolume;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < sysStreamVolume.length - 1; i++)
                sb.append(sysStreamVolume[i] + ",");
            sb.append(sysStreamVolume[sysStreamVolume.length - 1] + "");
            VolumeConstants.mCurrentVolume = sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "method refreshSystemVolume(): on a null object reference", e);
        }
    }

    /**
     * 获取ref音量只要>= minVolume则不修改音量
     *
     * @param minVolume 可以取[0,100]间的值
     * @return ref音量与minVolume中的较大值是否等于播放通道已设置的音量
     */
    protected static boolean sameVolume(int minVolume) {
        // Recomputes the target as changeVolume does, the larger of the reference snapshot and
        // minVolume, and compares it with the last target: reference 30, minVolume 50 and last
        // target 50 give true. The local maxVolume shadows the field.
        int maxVolume = mRefOriginVolume100;
        if (maxVolume < minVolume) {
            maxVolume = minVolume;
        }
        if (maxVolume == mSetVolume100) {
            return true;
        }
        return false;
    }

    public static void setChangeRef(boolean changeRef) {
        // changeVolume and recoverVolume read this at call time, so changing it between the two
        // calls makes them take different branches.
        mchanggeRef = changeRef;
    }

    /**
     * 设置音量,即使是0- 100 的区间，通过比例计算，使得目标通道音量不低于设定值
     *
     * @param percent 百分比,可以取[0,100]间的值
     * @param streamType 流类型
     */
    protected static int setVoice100(int percent, int streamType) {
        // Clamps percent to 0–100 (a negative value becomes minVolume, above 100 becomes
        // maxVolume) and converts it to a raw level rounding up. For example, 35% of max 15 is
        // ceil(5.25) = 6. It sets that level with flags 0 and returns it read back as a
        // percentage, here 6*100/15 = 40. Returns -1 when no context is held or the set call
        // throws.
        int volume = -1;
        int volume100 = minVolume;
        if (ContextHolder.mContext == null) {
            Log.e(TAG, "setVoice100: Context equals null");
            return volume;
        }
        if (percent >= 0)
            volume100 = percent;
        if (percent > 100)
            volume100 = maxVolume;
        volume = (int) Math.ceil(volume100 * getMaxVolume(streamType) * 0.01);

        // 流类型0和2的音量不设为0
        if ((streamType == 0 || streamType == 2) && volume == 0) {
            // Stream types 0 and 2 get at least raw level 1, so even a 0% request leaves them
            // above zero.
            volume = 1;
        }
        try {
            SoundManager.getInstance().getServiceAudioManager();

            // Cleared before each system set; within these methods only recoverVolume sets it back
            // to true.
            VolumeChangeObserver.mChangeVolumeOutFlag = false;

            SoundManager.getInstance().getAudioManagerEnhanced().setStreamVolume(streamType, volume, 0);
            volume = get100CurrentVolume(streamType);
        } catch (Exception e) {
            volume = -1;
            Log.e(TAG, "setVoice100: ", e);
        }

        return volume;

    }

}
