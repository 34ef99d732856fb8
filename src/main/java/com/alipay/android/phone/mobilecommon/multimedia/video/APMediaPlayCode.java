package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 视频编辑功能模块的错误码定义: 0正常 &lt0 异常
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMediaPlayCode {
    /**
     * Unespecified media player error.
     * @see android.media.MediaPlayer.OnErrorListener
     */
    public final static int MEDIA_ERROR_UNKNOWN = 1;
    /**
     * -10000 lies far outside the other error values here, so this code cannot be mistaken for any
     * of them.
     */
    public final static int MEDIA_ERROR_UNACCESS_SOURCE = -10000;

    /**
     * media server died. In this case, the application must release the
     * MediaPlayer object and instantiate a new one.
     */
    public final static int MEDIA_ERROR_SERVER_DIED = 100;

    /**
     * The video is streamed and its container is not valid for progressive
     * playback i.e the video's index (e.g moov atom) is not at the start of the
     * file.
     * @see android.media.MediaPlayer.OnErrorListener
     */
    public final static int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    /**
     * These four negative values match the MediaPlayer constants of the same names, so codes from
     * that player can be passed on without mapping.
     */
    public final static int MEDIA_ERROR_IO = -1004;
    public final static int MEDIA_ERROR_MALFORMED = -1007;
    public final static int MEDIA_ERROR_UNSUPPORTED = -1010;
    public final static int MEDIA_ERROR_TIMED_OUT = -110;
    public final static int MEDIA_ERROR_GLES = -109;

    /**
     * Unknown (not specified in MediaPlayer API) info.
     */
    public final static int MEDIA_INFO_UNKNOWN = 1;
    /**
     * Info codes share numbers with error codes (both UNKNOWN constants are 1), so a value means
     * something only together with the callback that delivered it.
     */
    public final static int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public final static int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public final static int MEDIA_INFO_BUFFERING_START = 701;
    public final static int MEDIA_INFO_BUFFERING_END = 702;
    public final static int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public final static int MEDIA_INFO_NOT_SEEKABLE = 801;
    public final static int MEDIA_INFO_METADATA_UPDATE = 802;
    public final static int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public final static int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    public final static int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    public final static int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;
    public final static int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public final static int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    /**
     * 703 sits next to the buffering codes 701 and 702 but is an info code, not an error.
     */
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

    /**
     * player retry to source.
     */
    public static final int MEDIA_INFO_RETRY_START = 20000;

    /**
     * OK
     */
    public static final int MEDIA_EDIT_OK = 0;

    /**
     * File IO error.
     */
    public static final int MEDIA_EDIT_IO_ERROR = -1;

    /**
     * Encode error.
     */
    public static final int MEDIA_EDIT_ENCODE_ERROR = -2;

    /**
     * Decode error.
     */
    public static final int MEDIA_EDIT_DECODE_ERROR = -3;

    /**
     * Encode finished.
     */
    public static final int MEDIA_EDIT_EOF = 2;

    /**
     * Malloc error.
     */
    public static final int MEDIA_EDIT_MALLOC_ERROR = -10;

    /**
     * Err state.
     */
    public static final int MEDIA_EDIT_STATE_ERROR = -101;

    /**
     * Err param.
     */
    public static final int MEDIA_EDIT_PARAM_ERROR = -102;

    /**
     * Init error.
     */
    public static final int MEDIA_EDIT_INIT_ERROR = -103;

    /**
     * Not inited.
     */
    public static final int MEDIA_EDIT_NOT_INITED = -104;

    /**
     * Already inited.
     */
    public static final int MEDIA_EDIT_ALREADY_INITED = -105;

    /**
     * The edit codes follow the header rule: 0 means success and negative values mean failure.
     * MEDIA_EDIT_EOF (2) is the one positive edit code and marks the end of encoding. -500 is the
     * catch-all. The player error codes above do not follow this rule, since several of them are
     * positive.
     */
    public static final int MEDIA_EDIT_UNKNOWN_ERROR = -500;
}
