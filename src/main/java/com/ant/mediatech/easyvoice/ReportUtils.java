/*
 * Builds per-play event reports and delivers them to each reporter's callback. initReport fills a
 * Reporter's string map and queues it as the pending report. setMapSuccess or setMapFail later add
 * the outcome and pass it to notifyEvent. notifyEvent clears the queue, adds a success-rate
 * statistic and calls the callback unless sendFlag shows the reporter was already handled. The
 * static counters playNum, sucNum and errNum are shared by every reporter and feed that statistic.
 * sendBeforeReport lets a new play close the still-pending report as interrupted, and putMapDi
 * adds the time elapsed since the last "scan_succeed" init.
 */
package com.ant.mediatech.easyvoice;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;
import com.alipay.iot.audio.client.api.speech.PlayChannelConstants;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * function:report event manager
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", ExportJarName = "unknown", Product = "刷脸业务")
public class ReportUtils {

    private static final String TAG = "EasyVoice";
    /**
     * The queue has one slot and holds the report that is initialised but not yet finished. When
     * the slot is full, add throws IllegalStateException, which initReport catches and logs, so
     * the newer report is not queued.
     */
    protected static BlockingQueue reportQueue = new ArrayBlockingQueue(1);

    /**
     * Process-wide counters. playNum counts reports initialised with a callback, and sucNum and
     * errNum count reports delivered as success or failure. Nothing in this class resets them.
     */
    protected static int playNum = 0;
    protected static int errNum = 0;
    protected static int sucNum = 0;
    /**
     * startDi is stamped when a "scan_succeed" report is initialised. endDi and timeDi are written
     * by putMapDi.
     */
    protected static long startDi = 0;
    protected static long endDi = 0;
    protected static long timeDi = 0;

    protected static String TRUE = "true";
    protected static String FALSE = "false";
    // key and value
    protected static String EVENTID = "id";
    protected static String RESULT = "result";
    protected static String SUC_MSG = "sucMsg";
    protected static String ERR_CODE = "errCode";
    protected static String ERR_MSG = "errMsg";
    protected static String MIN_VOLUME = "minVolume";
    protected static String NUM = "num";
    protected static String SPEAKER = "speaker";
    protected static String CAN_INTERRUPT = "interruptible";
    protected static String INTER_BEFORE_AUDIO = "interBefore";
    protected static String PREHEAT = "preheat";
    protected static String AUDIO_TYPE = "audioType";
    protected static String AUDIO_TYPE_REF = "audioTypeRef";
    protected static String PLAY_VOLUME = "playVol";
    protected static String REF_VOLUME = "refVol";
    protected static String PACKAGE_NAME = "package";
    protected static String VERSION = "easyvoice_version";
    protected static String DITIME = "timeConsuming";
    protected static String PLAY_STATISTICS = "playStatistics";

    // values
    protected static String PACKAGE_NAME_IS = "easyvoicesdk";

    protected static String RESULT_SUCCESS = "success";
    protected static String RESULT_FAIL = "fail";
    protected static String SUC_MSG_FINISH = "finish";
    protected static String SUC_MSG_INTERRUPT = "interrupt";
    protected static String SUC_MSG_INTERRUPT_STOP = "interrupt_stop";
    protected static String SUC_MSG_INTERRUPT_AFTER_AUDIO = "interrupt_audio";
    protected static String ERR_CODE_PLAY_SUCCESS = "PLAY_SUCCESS";
    protected static String ERR_CODE_IS_PLAYING = "IS_PLAYING";
    protected static String ERR_CODE_PLAY_NO_RES = "PLAY_NO_RES";
    protected static String ERR_CODE_PLAY_FAIL = "PLAY_FAIL";
    protected static String ERR_CODE_PLAY_INIT_FAIL = "PLAY_INIT_FAIL";
    protected static String ERR_CODE_PLAY_PRE_HEAT = "PLAY_PRE_HEAT";
    // error map
    protected static String ERR_MSG_INIT_FAIL = "initFail";
    protected static String ERR_MSG_INIT_URL_IS_ERR = "initUrlErr";
    protected static String ERR_MSG_INIT_FOLDER_PATH_IS_NULL = "initFolderPathNull";
    protected static String ERR_MSG_INIT_AUDIOTRACK_ERROR = "initAudioTrackErr";
    protected static String ERR_MSG_PARA_IS_NULL = "paraNull";
    protected static String ERR_MSG_EVENT_NOT_SUPPORT = "idNotSupport";
    protected static String ERR_MSG_NOT_SUPPORT_FOR_E24 = "notSupportE24";
    protected static String ERR_MSG_DI_NOT_LOAD = "diNotLoad";
    protected static String ERR_MSG_IS_PLAYING = "isPlaying";
    protected static String ERR_MSG_PLAY_KEY_EX = "playKeyExc";
    protected static String ERR_MSG_SOUNDPOOL_EX = "soundpoolExc";
    protected static String ERR_MSG_AUDIOTRACK_EX = "audiotrackExc";
    protected static String ERR_MSG_MEDIAPLAYER_EX = "mpExc";
    protected static String ERR_MSG_MEDIAPLAYER_ONERROR = "mpOnError";
    protected static String ERR_MSG_MP3_NO_VOICEOUT = "noVoiceout";
    protected static String ERR_MSG_MP3_FILE_NOT_FOUNT = "mp3NotFound";
    protected static String ERR_MSG_CONTEXT_IS_NULL = "contextIsNull";
    protected static String ERR_MSG_PLAY_TOO_OFTEN = "playtoooften";

    /**
     * Codes -2, -3 and -4 map to specific messages. Any other value, for example -1 or 0, yields
     * the generic init-failure message.
     */
    protected static String initState2Str(int initState) {
        return (initState == -2 ? ERR_MSG_INIT_URL_IS_ERR : initState == -3 ? ERR_MSG_INIT_FOLDER_PATH_IS_NULL
                : initState == -4 ? ERR_MSG_INIT_AUDIOTRACK_ERROR : ERR_MSG_INIT_FAIL);
    }

    // map operate unit
    protected static void setMapSuccess(Reporter reporter, String sucMsgStr) {
        Log.i(TAG, "into setMapSuccess:" + sucMsgStr);
        // A reporter with no callback records and sends nothing, because putMap would ignore the
        // writes anyway.
        if (reporter == null || reporter.reportCallback == null) {
            return;
        }
        putMap(reporter, RESULT, RESULT_SUCCESS);
        putMap(reporter, SUC_MSG, sucMsgStr);
        notifyEvent(reporter);
    }

    protected static void setMapFail(Reporter reporter, String errCodeStr, String errMsgStr) {
        Log.i(TAG, "into setMapFail:" + "code:" + errCodeStr + ";" + "msg:" + errMsgStr);
        if (reporter == null || reporter.reportCallback == null) {
            return;
        }
        putMap(reporter, RESULT, RESULT_FAIL);
        putMap(reporter, ERR_CODE, errCodeStr);
        putMap(reporter, ERR_MSG, errMsgStr);
        notifyEvent(reporter);
    }

    /**
     * reports the pending report, if any, as interrupted
     */
    protected static void sendBeforeReport() {
        // peek leaves the pending report in the queue; stopReport reaches notifyEvent, whose poll
        // removes it. Any exception is logged and swallowed, so the caller's new play still
        // proceeds.
        try {
            if (reportQueue == null) {
                return;
            }
            if (!(reportQueue.isEmpty())) {
                Reporter lastReport = (Reporter) reportQueue.peek();
                if (lastReport != null) {
                    stopReport(lastReport);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        }
    }

    protected static void stopReport(Reporter reporter) {
        // Marks the report as interrupted by a later play, then finishes it as a success with the
        // interrupt message. The reporter must be non-null, because putMap dereferences it before
        // the null check in setMapSuccess.
        putMap(reporter, INTER_BEFORE_AUDIO, TRUE);
        setMapSuccess(reporter, SUC_MSG_INTERRUPT);
    }

    protected static String playStatistics(int playNum, int sucNum, int errNum) {
        Log.i(TAG, "playStatistics: playNum:" + playNum + "|sucNum" + sucNum + "|errNum" + errNum);
        // Produces "all_pct_<plays>_<percent>%", where the percent is taken over finished reports,
        // not over plays. Example: plays 10, successes 7, errors 2 gives 7*100/9 = 77 by integer
        // division, so "all_pct_10_77%". When plays is 0 the percent is written as 0.
        return "all_pct_" + playNum + "_" + (playNum != 0 ? sucNum * 100 / (sucNum + errNum) : 0) + "%";
    }


    protected synchronized static void initReport(String eventId, String playTimes, String speaker, String minVol,
                                                  boolean preHeatFlag, Reporter reporter) {
        Log.i(TAG, "initReport --> into initReport");
        // Only reporters with a callback count as plays; this keeps playNum comparable with the
        // delivered counts checked in notifyEvent.
        if (reporter.reportCallback != null) {
            playNum++;
            Log.i(TAG, "initReport --> playNum: " + playNum);
        }
        // eventId must be non-null here. Only this event starts the timer that putMapDi reads.
        if (eventId.equals("scan_succeed")) { //for Di
            startDi = System.currentTimeMillis();
        }
        Log.i(TAG, "initReport -->  init map");
        putMap(reporter, EVENTID, eventId); // event id
        putMap(reporter, NUM, playTimes);
        putMap(reporter, SPEAKER, speaker);
        putMap(reporter, MIN_VOLUME, minVol);
        putMap(reporter, CAN_INTERRUPT, String.valueOf(FlagUtils.mInterruptFlag)); //flag of interrurupt stream of pre-play
        // The audio stream names come from a two-step index into the PlayChannelConstants arrays;
        // both AUDIO_TYPE and AUDIO_TYPE_REF must resolve to valid positions.
        putMap(reporter, AUDIO_TYPE, PlayChannelConstants.mStreamTypeName[
                PlayChannelConstants.mStreamType_index[PlayChannelConstants.AUDIO_TYPE]]);
        putMap(reporter, AUDIO_TYPE_REF, PlayChannelConstants.mStreamTypeName[
                PlayChannelConstants.mStreamType_index[PlayChannelConstants.AUDIO_TYPE_REF]]); // 其他信息补齐
        putMap(reporter, PREHEAT, String.valueOf(preHeatFlag));
        putMap(reporter, PACKAGE_NAME, PACKAGE_NAME_IS);
        putMap(reporter, VERSION, "3.0.6");
        // Clearing sendFlag lets notifyEvent deliver this reporter once more, even if the object
        // was used before.
        reporter.sendFlag = false;
        Log.i(TAG, "initReport --> end of initReport");
        try {
            if (reportQueue != null) {
                // If another report is still queued this add fails, so callers use
                // sendBeforeReport first to free the slot.
                reportQueue.add(reporter);
            }
        } catch (Exception e1) {
            Log.e(TAG, "add report error", e1);
        }
    }

    protected static void initNotifyTmpReport(String eventId, String playTimes, String speaker, String minVol,
                                              boolean preHeatFlag, Reporter reporter) {
        Log.i(TAG, "initNotifyTmpReport --> into initNotifyTmpReport");
        // Reports a play rejected as too frequent. The result is delivered immediately without
        // touching the queue or sendFlag, and it is counted as both a play and an error before the
        // statistic is computed. Example: counters 4/3/1 become 5/3/2, giving "all_pct_5_60%".
        if (reporter.reportCallback != null) {
            playNum++;
            errNum++;
            putMap(reporter, EVENTID, eventId); // event id
            putMap(reporter, NUM, playTimes);
            putMap(reporter, SPEAKER, speaker);
            putMap(reporter, MIN_VOLUME, minVol);
            putMap(reporter, CAN_INTERRUPT, String.valueOf(FlagUtils.mInterruptFlag));
            putMap(reporter, AUDIO_TYPE, PlayChannelConstants.mStreamTypeName[
                    PlayChannelConstants.mStreamType_index[PlayChannelConstants.AUDIO_TYPE]]);
            putMap(reporter, AUDIO_TYPE_REF, PlayChannelConstants.mStreamTypeName[
                    PlayChannelConstants.mStreamType_index[PlayChannelConstants.AUDIO_TYPE_REF]]);
            putMap(reporter, PREHEAT, String.valueOf(preHeatFlag)); // 其他信息补齐
            putMap(reporter, PACKAGE_NAME, PACKAGE_NAME_IS);
            putMap(reporter, VERSION, "3.0.6");
            putMap(reporter, RESULT, RESULT_FAIL);
            putMap(reporter, ERR_CODE, ERR_CODE_PLAY_FAIL);
            putMap(reporter, ERR_MSG, ERR_MSG_PLAY_TOO_OFTEN);
            putMap(reporter, PLAY_STATISTICS, playStatistics(playNum, sucNum, errNum));
            if (reporter.reportCallback != null) {
                reporter.reportCallback.onEvent(reporter.reportMap);
            }
            Log.i(TAG, "initNotifyTmpReport -->map_tmp_size"
                    + reporter.reportMap.size() + ", map=" + map2str(reporter.reportMap));
        }
    }

    protected static boolean isSuc(Map map) {
        boolean isSuc = false;
        // A report counts as a success only when its result is the success constant and no errCode
        // is present. A fail result gives false. A map with neither case logs a warning and also
        // returns false.
        if (map.containsKey(RESULT) && map.get(RESULT) == RESULT_SUCCESS && (!map.containsKey(ERR_CODE))) {
            isSuc = true;
        } else if (map.containsKey(RESULT) && map.get(RESULT) == RESULT_FAIL) {
            isSuc = false;
        } else {
            Log.i(TAG, "something wrong of report map state");
        }
        return isSuc;
    }

    protected static void notifyEvent(Reporter reporter) {
        Log.i(TAG, "notifyEvent --> into notifyEvent:"
                + "playNum:" + playNum + "|"
                + "sucNum" + sucNum + "|"
                + "errNum" + errNum);
        // playNum is captured before delivery so that the check below compares a consistent
        // snapshot.
        int pn = playNum;
        try {
            if (reportQueue != null) {
                // poll empties the single slot whatever it holds, which need not be this reporter.
                // This frees the slot for the next initReport.
                reportQueue.poll();
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        }
        // Delivery is skipped when there is nowhere to send or the reporter was already handled.
        if (reporter.reportCallback == null || reporter.reportMap == null || reporter.sendFlag) {
            Log.i(TAG, "notifyEvent --> report listener is null");
        } else if (reporter.reportMap.containsKey(RESULT) &&
                reporter.reportMap.get(RESULT) == RESULT_SUCCESS &&
                reporter.reportMap.containsKey(ERR_CODE)) {
            // A success result that also carries an errCode is suppressed and never delivered.
            Log.i(TAG, "notifyEvent --> report will not send");
        } else {
            // counts including this report
            int sn = sucNum;
            int en = errNum;

            boolean isSuc = isSuc(reporter.reportMap);
            if (isSuc) {
                sn++;
            } else {
                en++;
            }

            Log.i(TAG, "notifyEvent --> before onEvent:"
                    + "playnum:" + pn
                    + "|" + "sucnum" + sn
                    + "|" + "errnum" + en);
            // Delivery happens only when plays cover all finished reports, this one included.
            // Example: plays 3 with 2 successes and 1 error in this attempt passes 3 >= 3. A
            // reporter never counted by initReport would make it 3 >= 4, and nothing is sent.
            if (pn >= sn + en) {
                putMap(reporter, PLAY_STATISTICS, playStatistics(pn, sn, en));
                if (reporter.reportCallback != null &&
                        reporter.reportMap != null &&
                        reporter.reportMap.containsKey(RESULT)) {
                    reporter.reportCallback.onEvent(reporter.reportMap);
                    // The counters advance only after the callback has actually received the map.
                    if (isSuc(reporter.reportMap)) {
                        sucNum++;
                    } else {
                        errNum++;
                    }
                }
                if (reporter.reportMap != null) {
                    Log.i(TAG, "notifyEvent --> map_size:" + reporter.reportMap.size() + ", map=" + map2str(reporter.reportMap));
                }
            }
        }
        // The flag is set on every path, including the skipped ones, so repeat finish calls on
        // this reporter do nothing until initReport clears it.
        reporter.sendFlag = true;
    }

    protected static void putMap(Reporter reporter, String key, String value) {
        // Without a callback the reporter's map is never written.
        if (reporter.reportCallback == null) {
            return;
        }
        if (reporter.reportMap == null) {
            Log.i(TAG, "map is null");
        } else if (key == null) {
            // null keys are ignored
        } else {
            try {
                if (value == null) {
                    // Null values are stored as the text "null", so every entry in the map holds a
                    // string.
                    value = "null";
                }
                // Exceptions from put, for example from a map that rejects writes, are logged and
                // the field is dropped.
                reporter.reportMap.put(key, value);
            } catch (Exception e) {
                Log.i(TAG, "put mMap exception");
            }
        }
    }

    protected static String map2str(Map map) {
        // Entries are joined as key=value^. Example: {id=a, num=1} gives "id=a^num=1^" in the
        // map's iteration order. A null map gives an empty string.
        String str = "";
        if (map == null) {
            return str;
        }
        try {
            Set set = map.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                str += (String) entry.getKey() + "=" + (String) entry.getValue() + "^";
            }
        } catch (ConcurrentModificationException e) {
            Log.i(TAG, "java.util.ConcurrentModificationException", e);
        } catch (Exception e) {
            Log.i(TAG, "map2str Exception", e);
        }
        return str;
    }

    /**
     * get the time diff of "scan success" event, de = DiEnd - DiStart, only for Di event
     */
    protected static void putMapDi(Reporter reporter) {
        // endDi is updated on every call, but the elapsed time is computed only for "scan_succeed"
        // reports. reportMap must be non-null.
        endDi = System.currentTimeMillis();
        if (reporter.reportMap.containsKey(EVENTID)
                && reporter.reportMap.get(EVENTID).equals("scan_succeed")) {
            timeDi = endDi - startDi;
            // Only a positive difference is stored. Example: start 1000 and end 1350 store "350".
            // An equal or earlier clock reading adds nothing.
            if (timeDi > 0) {
                putMap(reporter, DITIME, "" + timeDi);
            }
        }
    }
}
