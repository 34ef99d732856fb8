/*
 * Loads the audio data the voice player needs: the two voice libraries, prerecorded per-event
 * clips, and clips built natively from text. Files are looked for in the app's tts_sounds_ex
 * folder, then tts_sounds, then the tts_sounds asset directory. Every file read passes through
 * readRes, which removes the key header from an .mp3 and XOR-decodes the body when such a header
 * is present. Results and play states are stored in the SoundManager singleton, and getUserEvent
 * rebuilds the static event maps that registerUserEvent fills. Most byte-array failures return a
 * one-byte array instead of throwing, so callers test length > 1.
 */
package com.ant.mediatech.easyvoice;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AudioRes process tool class
 *
 */

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class AudioResUtils {
    /**
     * Used as the tag only by the error logs in loadVoicelib.
     */
    private static final String TAG = "EasyVoice";
    /**
     * Source tags, stored as element 1 of each {filename, source, format} triple; loadUserMP3 maps
     * them back to the assets, the main sounds folder or the ex folder.
     */
    protected static final String data = "data";
    protected static final String dataEx = "data_ex";
    protected static final String assets = "assets";
    /**
     * Format tags, stored as element 2 of the same triple.
     */
    protected static final String MP3 = "MP3";
    protected static final String PCM = "PCM";
    /**
     * readRes decodes only names ending in .mp3; the search methods use both extensions to tell
     * the formats apart.
     */
    protected static final String dotpcm = ".pcm";
    protected static final String dotmp3 = ".mp3";
    /**
     * Event-name-to-triple maps that getUserEvent rebuilds and registerUserEvent fills; they are
     * replaced rather than cleared, so a map returned earlier keeps its old content.
     */
    protected static HashMap<String, String[]> mHashMap_mp3 = new HashMap<String, String[]>(16);
    protected static HashMap<String, String[]> mHashMap_pcm = new HashMap<String, String[]>(16);
    /**
     * Captures the event name before the '&' at the very start of a file name, and needs at least
     * one [-a-zA-Z0-9_] character on each side: 'pay_succeed_face&v1.mp3' gives
     * 'pay_succeed_face', while 'a b&c.mp3' fails at the space.
     */
    private static Pattern eventNamePattern = Pattern.compile("^([-a-zA-Z0-9_]+)&[-a-zA-Z0-9_]+");

    /**
     * loading VoiceLib. Load from assets if not found in the given folder
     *
     * @param strResFolderPath là nơi chứa Resources
     * @return playState or resError
     */
    protected static int loadVoicelib(String strResFolderPath) {
        // The path is built before the emptiness check; a null folder gives 'null' plus the
        // separator and 'voicelib', but the check below then sends the call to the asset branch.
        String filename = strResFolderPath + File.separator + "voicelib";

        // The folder copy is used only when both the folder and the voicelib file exist; otherwise
        // the asset copy is loaded, so a return of 3 or 4 tells which source succeeded.
        if (IOUtils.isNotEmpty(strResFolderPath) && IOUtils.fileIsExists(strResFolderPath) &&
                IOUtils.fileIsExists(filename)) {
            try {
                byte[] voicelib = getRes("voicelib", strResFolderPath);

                // A one-byte array is the failure sentinel from getRes and getDefaultRes, so any
                // result of length 1 or less counts as a failed load; the same state code is both
                // stored in SoundManager and returned.
                if (voicelib.length > 1) {
                    SoundManager.getInstance().setVoiceLib(null);
                    SoundManager.getInstance().setVoiceLib(voicelib);
                    Log.i("loadVoicelib(), Load Voicelib in Data Loaded Successfully");
                    SoundManager.getInstance().setPlayState(3);
                    return 3;

                } else {
                    SoundManager.getInstance().setPlayState(-13);
                    return -13;
                }

            } catch (IOException e) {
                // The exception falls through to the shared -13 at the end of the method.
                Log.e(TAG,"loadVoicelib(), " + e);
            }

        } else {
            try {
                byte[] voicelib = getDefaultRes("voicelib");
                if (voicelib.length > 1) {
                    SoundManager.getInstance().setVoiceLib(null);
                    SoundManager.getInstance().setVoiceLib(voicelib);
                    Log.i("loadVoicelib(), Load Voicelib in Assets Loaded Successfully");
                    SoundManager.getInstance().setPlayState(4);
                    return 4;
                } else {
                    SoundManager.getInstance().setPlayState(-13);
                    return -13;
                }

            } catch (IOException e) {
                // getDefaultRes throws IOException when ContextHolder.mContext is null or the name
                // is empty; that case lands here and ends at -13.
                Log.e(TAG,"loadVoicelib(), ", e);
            } catch (Exception e) {
                Log.e(TAG,"loadVoicelib(), Load Voicelib in assets Fail", e);
            }
        }

        // Reached only after a caught exception, because both branches otherwise return directly.
        SoundManager.getInstance().setPlayState(-13);
        return -13;
    }

    /**
     * loading VoiceLib2. Load from assets if not found in the given folder
     *
     * @param strResFolderPath là nơi chứa Resources
     * @return playState2 hoặc resError
     */
    protected static int loadVoicelib2(String strResFolderPath) {
        // Mirrors loadVoicelib for the 'voicelib_fast' file, but fills the second library slot and
        // the second play state, with the same codes 3, 4 and -13.
        String filename = strResFolderPath + File.separator + "voicelib_fast";

        if (IOUtils.isNotEmpty(strResFolderPath) && IOUtils.fileIsExists(strResFolderPath) &&
                IOUtils.fileIsExists(filename)) {
            try {
                byte[] voicelib = getRes("voicelib_fast", strResFolderPath);

                if (voicelib.length > 1) {
                    SoundManager.getInstance().setVoiceLib2(null);
                    SoundManager.getInstance().setVoiceLib2(voicelib);
                    Log.i("loadVoicelib2(), Load Voicelib2 in Data Loaded Successfully");
                    SoundManager.getInstance().setPlayState2(3);
                    return 3;

                } else {
                    SoundManager.getInstance().setPlayState2(-13);
                    return -13;
                }

            } catch (IOException e) {
                Log.e("loadVoicelib(), ", e);
            }

        } else {
            try {
                byte[] voicelib = getDefaultRes("voicelib_fast");

                if (voicelib.length > 1) {
                    SoundManager.getInstance().setVoiceLib2(null);
                    SoundManager.getInstance().setVoiceLib2(voicelib);
                    Log.i("loadVoicelib2(), Load Voicelib2 in Assets Loaded Successfully");
                    SoundManager.getInstance().setPlayState2(4);
                    return 4;

                } else {
                    SoundManager.getInstance().setPlayState2(-13);
                    return -13;
                }

            } catch (IOException e) {
                Log.e("loadVoicelib(), IOException", e);
            } catch (Exception e) {
                Log.e("loadVoicelib(), Load Voicelib in assets Fail,", e);
            }
        }

        // Reached only after a caught exception in either branch.
        SoundManager.getInstance().setPlayState2(-13);
        return -13;
    }

    /**
     * Get resources assets
     *
     * @param strFileName là tên file
     * @return mảng byte đọc được hoặc mảng một byte khi lỗi
     */
    protected static byte[] getDefaultRes(String strFileName) throws IOException {
        // Asset lookup is limited to the tts_sounds directory. The name must equal an entry in its
        // listing before the file is opened, so a missing asset returns the sentinel rather than
        // depending on open to throw.
        String resourcePath = "tts_sounds";
        String filename;
        Boolean boolfind = false;

        // Unlike the other failures here, a missing context or an empty name throws, so callers
        // such as loadVoicelib and getRes pass IOException up or catch it.
        if (ContextHolder.mContext == null) {
            throw new IOException("SoundManager/getDefaultRes: input parameter 'context' is null");
        }

        if (IOUtils.isEmpty(strFileName)) {
            throw new IOException("SoundManager/getDefaultRes: input parameter 'filename' is empty");
        }

        String[] resourceList = ContextHolder.mContext.getAssets().list(resourcePath);

        // A null listing is treated like a missing file and gives the sentinel.
        if (resourceList == null) {
            return new byte[1];
        } else {
            for (int i = 0; i < resourceList.length; i++) {
                if (resourceList[i].equals(strFileName)) {
                    boolfind = true;
                    break;
                }
            }
        }

        if (!boolfind) {
            Log.e("In Assets, Res " +strFileName + " Not Found");
            return new byte[1];

        } else {
            // For example, 'voicelib' opens the asset 'tts_sounds/voicelib'.
            filename = resourcePath + File.separator + strFileName;
            byte[] temp;
            BufferedInputStream bin = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                bin = new BufferedInputStream(ContextHolder.mContext.getAssets().open(filename));
                // readRes fills baos, decoding an encrypted .mp3 on the way, and closes bin
                // itself. The close in the finally block matters only when readRes threw before
                // reaching its own close.
                readRes(bin, baos, strFileName);

                temp = baos.toByteArray();
                return temp;
            } catch (FileNotFoundException e) {
                Log.e("In Assets, Res " + strFileName + " Not Found", e);
                return new byte[1];
            } catch (IOException e) {
                Log.e("getDefaultRes, resource_file_err, " + strFileName + " not found!", e);
                return new byte[1];
            } catch (Exception e) {
                Log.e("getDefaultRes() Exception", e);
                return new byte[1];
            } finally {
                temp = baos.toByteArray();
                try {
                    if (bin != null) bin.close();
                    baos.close();
                } catch (IOException e) {
                    Log.e("getDefaultRes, BufferedInputStream or ByteArrayOutputStream is null", e);
                }
            }
        }
    }


    /**
     * Read resources
     *
     * @param bin      input buffer
     * @param baos     output buffer
     * @param filename file name
     * @return the output buffer
     */
    protected static ByteArrayOutputStream readRes(BufferedInputStream bin, ByteArrayOutputStream baos, String filename) throws IOException {
        // For names ending in .mp3, a header is read first. If it is a valid key header, it is
        // dropped and the rest of the stream is XOR-decoded; otherwise the header bytes are
        // written back ahead of the body. Other files are copied unchanged in 1024-byte chunks.
        // The same baos is returned after bin is closed.
        byte[] buffer;
        // temp holds the first two bytes and keybuffer the rest of the header; keybuffer starts
        // empty so that writing it back adds nothing when no further header was read.
        byte[] temp = new byte[2];
        byte[] keybuffer = new byte[0];
        byte[] out;
        int length;
        int keyLength;

        if (filename.endsWith(dotmp3)) {
            byte[] exchangekey = new byte[1];
            byte[] tem;
            Boolean boolEncrypt = false;

            //start to read the keyword
            if (bin == null || bin.read(temp) == -1) {
                //nothing
            } else {
                // s is the whole header size, including these two bytes, and only 8 to 18 is
                // accepted; if the two bytes convert to 10, eight more bytes are read. Outside
                // that range nothing more is consumed, and temp is later written back as ordinary
                // data.
                int s = IOUtils.bytesToIntLittle(temp);
                if (s > 18 || s < 8) {

                } else {
                    keybuffer = new byte[s - 2];
                    length = keybuffer.length;

                    if (bin == null || bin.read(keybuffer) == -1) {
                        //nothing
                    } else {

                        // After the size come two key-length bytes, the key, and the ASCII marker
                        // 'EN' in the last two bytes. With eight remaining bytes and keyLength 4,
                        // the key is keybuffer[2..5] and 'EN' is keybuffer[6..7]. The checks
                        // keyLength <= 10 and length >= 2 + keyLength keep the key copy inside the
                        // header.
                        keyLength = IOUtils.bytesToIntLittle(Arrays.copyOfRange(keybuffer, 0, 2));

                        if (new String(Arrays.copyOfRange(keybuffer, length - 2, length), "ascii").equals("EN")
                                && keyLength <= 10 && length >= 2 + keyLength) {
                            keybuffer = Arrays.copyOfRange(keybuffer, 2, keyLength + 2);
                            exchangekey = new byte[keyLength];

                            for (int k = 0; k < keyLength; k++) {
                                // Each stored byte is one above the real key byte: subtracting 1
                                // from the unsigned value, with 0 wrapping to 255, turns 0x41 into
                                // 0x40 and 0x00 into 0xFF.
                                int kk = (keybuffer[k] & 0xff) - 1;
                                if (kk < 0) kk = 255;
                                exchangekey[k] = (byte) kk;
                            }
                            boolEncrypt = true;
                        }
                    }
                }
            }

            // For an encrypted file only the body after the header reaches baos, and each byte is
            // XORed with the key byte at position cou modulo the key length.
            if (boolEncrypt) {
                //have encrypted
                tem = new byte[1024];
                int cou = 0;
                int loop;
                while (true) {
                    loop = bin.read(tem);
                    if (loop == -1) {
                        break;
                    }

                    out = new byte[1024];
                    for (int j = 0; j < 1024; j++) {
                        out[j] = (byte) (exchangekey[cou % exchangekey.length] ^ tem[j]);
                        cou++;
                    }

                    // Only the first loop bytes are written; the XOR results past that point come
                    // from leftover tem content and are discarded.
                    baos.write(out, 0, loop);
                }

            } else {
                //no encrypted
                baos.write(temp);
                baos.write(keybuffer);

                buffer = new byte[1024];
                int i;
                while ((i = bin.read(buffer)) != -1) {
                    baos.write(buffer, 0, i);
                }
            }

        } else {

            //start to read media
            Log.i("Unencrypted VoiceLib Used");
            buffer = new byte[1024];
            int i;
            while ((i = bin.read(buffer)) != -1) {
                baos.write(buffer, 0, i);
            }
        }

        // bin is closed here, so callers must not read from it afterwards; baos is left open for
        // the caller.
        if (bin != null) {
            bin.close();
        }

        return baos;
    }


    /**
     * Read from resource folder
     *
     * @param strFileName is filename
     * @return byte array of content
     */
    protected static byte[] getRes(String strFileName, String strPath) throws IOException {
        byte[] ret;

        // Falls back to the asset of the same name when the name is empty or the folder or file is
        // missing; an empty name reaches getDefaultRes, which throws IOException.
        if (!IOUtils.isNotEmpty(strFileName) || !IOUtils.fileIsExists(strPath) || !IOUtils.fileIsExists(strPath + File.separator + strFileName)) {
            ret = getDefaultRes(strFileName);
            return ret;

        } else {
            File f = new File(strPath + File.separator + strFileName);
            BufferedInputStream bin = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Errors while opening or decoding the file are logged and turned into the sentinel,
            // so only the asset fallback above can throw out of this method.
            try {
                FileInputStream fin = new FileInputStream(f);
                bin = new BufferedInputStream(fin);
                readRes(bin, baos, strFileName);

                ret = baos.toByteArray();
                return ret;
            } catch (FileNotFoundException e) {
                Log.e("getRes:Resource File Error, " + strFileName + " Not Found!", e);
                return new byte[1];
            } catch (IOException e) {
                Log.e("getRes:Cound Not Read Resource Files", e);
                return new byte[1];
            } catch (Exception e) {
                Log.e("getRes:Exception", e);
                return new byte[1];
            } finally {
                ret = baos.toByteArray();
                try {
                    if (bin != null) bin.close();
                    baos.close();
                } catch (IOException e) {
                    Log.e("getRes:BufferedInputStream or ByteArrayOutputStream is null", e);
                }
            }
        }
    }


    /**
     * Loading user audio media
     *
     * @param strEventId là mã sự kiện.
     * @return trả về mảng byte âm thanh người dùng hoặc rỗng
     */
    protected static byte[] loadUserMP3(String strEventId) {
        // The event cache lives in SoundManager; a null map or an empty id gives the sentinel
        // without any search.
        if (IOUtils.isEmpty(strEventId) || SoundManager.getInstance().gethmUserEvent() == null) {
            Log.e("loadUserMP3：para is null");
            return new byte[1];
        }

        Log.i("Into Load User's Media");
        try {
            String[] strs;

            // A cached triple is used as it is. On a miss the folders and assets are searched by
            // name prefix, and a found MP3 triple is cached so that later calls skip the directory
            // scan. A cached PCM triple ends in the not-found branch below.
            if (SoundManager.getInstance().gethmUserEvent().containsKey(strEventId)) {
                strs = SoundManager.getInstance().gethmUserEvent().get(strEventId);
            } else {
                strs = getMP3name(strEventId, "&");
                if (strs != null && strs.length == 3 && strs[2] == MP3) {
                    SoundManager.getInstance().gethmUserEvent().put(strEventId, strs);
                }
            }

            if (strs == null) {
                Log.e("loadUserMP3(eventId), user's mp3 file not found");
                return new byte[1];

            } else if (strs.length == 3 && strs[2] == MP3) {
                // Element 1 picks the source: assets go through getDefaultRes, while data and
                // data_ex go through getRes with the main or ex folder, which itself falls back to
                // assets if the file has gone.
                if (strs[1].equals(assets)) {
                    Log.i("Res In Assets");
                    return getDefaultRes(strs[0]);

                } else if (strs[1].equals(data)) {
                    Log.i("Res In Data");
                    return getRes(strs[0], SoundManager.getInstance().getStrSoundsFolderPath());

                } else if (strs[1].equals(dataEx)) {
                    Log.i("Res In Data_ex");
                    return getRes(strs[0], SoundManager.getInstance().getStrSoundsFolderPath_ex());

                } else {
                    Log.e("loadUserMP3(eventId), user's mp3 file not found");
                    return new byte[1];
                }

            } else {
                Log.e("loadUserMP3(eventId), user's mp3 file not found");
                return new byte[1];
            }

        } catch (NullPointerException e) {
            Log.i("loadUserMP3: NullPointerException ", e);

        } catch (Exception e) {
            Log.i("loadUserMP3: Exception", e);
        }

        return new byte[1];
    }


    /**
     * Loading from VoiceLib
     *
     * @param eventId  là mã sự kiện.
     * @param text     là lời nói.
     * @param speakerid là id loại giọng
     * @param voiceLib là audio libray
     * @return trả về mảng byte âm thanh người dùng hoặc rỗng
     */
    protected static byte[] loadVoicelibMedia(String eventId, String text, short[] speakerid, byte[] voiceLib) {
        // All four inputs must be non-empty. The text goes to the native side NUL-terminated,
        // encoded in the platform default charset.
        if (IOUtils.isEmpty(eventId) || IOUtils.isEmpty(text) || IOUtils.isEmpty(speakerid)
                || IOUtils.isEmpty(voiceLib)) {
            Log.e("loadVoicelibMedia: para is null");
            return new byte[1];
        }
        Log.i("Into JNI");

        int nRealLen = -1;
        byte[] inData = (text + "\0").getBytes();

        // The shared output buffer is re-initialised before each call and the native code writes
        // into it, so the result is copied out below instead of being returned directly.
        SoundManager.getInstance().reInitVoiceOut();

        // Each event id selects a numeric mode for GetVoiceData, passed together with 131072 and
        // the shared buffer; 'f3' and 'e4' share mode 113, and 'e24' uses mode 5 like 'ORDINAL'.
        switch (eventId) {
            case "ZFBDZ":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 0, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            case "BATTERY":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 1, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            case "ZFDZ":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 2, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;

            case "ONLYPRICE":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 3, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            case "DECIMAL":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 4, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            case "ORDINAL":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 5, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;

            case "pay_succeed_with_summary":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 110, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            case "pay_succeed_face":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 111, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            case "e3":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 112, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            case "f3":
            case "e4":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 113, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            case "e24":
                nRealLen = GetNumberJNI.GetVoiceData(inData, 5, voiceLib, SoundManager.getInstance().getVoiceOut(), 131072, speakerid);
                break;
            default:
                Log.e("loadVoicelibMedia, no enventId found");
                nRealLen = -1;
        }

        // A non-positive length, including the -1 set for an unknown id, gives the sentinel.
        // Otherwise exactly nRealLen bytes are copied from the start of the buffer, for example
        // 3200 bytes for a return of 3200.
        if (nRealLen <= 0) {
            Log.e("loadVoicelibMedia, no VoiceOut");
            return new byte[1];

        } else Log.i("JNI finish");

        return Arrays.copyOfRange(SoundManager.getInstance().getVoiceOut(), 0, nRealLen);
    }


    /**
     * Get media from directory
     *
     * @param strEventId là mã sự kiện
     * @param strC      là dấu phân cách &
     * @return string mảng âm thanh hoặc null
     */
    protected static String[] getMP3name(String strEventId, String strC) {
        // Searches the ex folder, then the main folder, then the tts_sounds assets. It returns the
        // first name that ends in .mp3 and starts with the event id plus the separator, along with
        // its source and format tags. The separator keeps ids apart: with 'e3' and '&', 'e3&x.mp3'
        // matches but 'e31&x.mp3' does not. Within one folder, the match found first depends on
        // listing order.
        Log.i("Get MP3 Name");
        if (IOUtils.isEmpty(strEventId) || IOUtils.isEmpty(strC)) {
            Log.e("getMP3name: para is null");
            return null;
        }

        String strFolderPath = SoundManager.getInstance().getStrSoundsFolderPath();
        String strFolderPath_ex = SoundManager.getInstance().getStrSoundsFolderPath_ex();

        try {
            if (IOUtils.isNotEmpty(strFolderPath_ex) && IOUtils.fileIsExists(strFolderPath_ex)) {
                File folder_ex = new File(strFolderPath_ex);

                // listFiles returns null when the path is not a readable directory; that is logged
                // and the search moves on to the next source.
                File[] files = folder_ex.listFiles();

                if (files != null) {
                    // search mp3 audio file
                    for (int i = 0; i < files.length; i++) {
                        String filename = files[i].getName();

                        if (filename.endsWith(dotmp3) && filename.startsWith(strEventId + strC)) {
                            return new String[]{filename, dataEx, MP3};
                        }
                    }
                } else {
                    Log.e("getMP3name/data_ex, get AudioRes pemission denied");
                }
            }

            if (IOUtils.isNotEmpty(strFolderPath) && IOUtils.fileIsExists(strFolderPath)) {
                File folder = new File(strFolderPath);
                File[] files = folder.listFiles();

                if (files != null) {
                    // search mp3 audio file
                    for (int i = 0; i < files.length; i++) {
                        String filename = files[i].getName();

                        if (filename.endsWith(dotmp3) && filename.startsWith(strEventId + strC)) {
                            return new String[]{filename, data, MP3};
                        }
                    }
                } else {
                    Log.e("getMP3name/data, get AudioRes pemission denied");
                }
            }

        } catch (NullPointerException e) {
            Log.e("getMP3name, Resource folder not found", e);
        } catch (Exception e) {
            Log.e("getMP3name, Exception", e);
        }

        try {
            // A null context or a null listing raises NullPointerException, which is logged and
            // ends in the null result.
            String[] strs = ContextHolder.mContext.getAssets().list("tts_sounds");
            String filename;

            for (int i = 0; i < strs.length; i++) {
                filename = strs[i];

                if (filename.endsWith(dotmp3) && filename.startsWith(strEventId + strC)) {
                    return new String[]{filename, assets, MP3};
                }
            }

        } catch (NullPointerException e) {
            Log.e("getMP3name, resource folder not found", e);
        } catch (Exception e) {
            Log.e("getMP3name, Exception", e);
        }

        return null;
    }

    /**
     * Get media from directory
     *
     * @param strEventId là mã sự kiện
     * @param strL là ngôn ngữ
     * @param strC      là dấu phân cách &
     * @return string mảng âm thanh hoặc null
     */
    protected static String[] getPCMname(String strEventId, String strL, String strC) {
        // Runs the same three-stage search as getMP3name for .pcm files, except that a non-null
        // language is appended to the id: 'e3' with 'en' and '&' looks for names starting with
        // 'e3_en&'.
        Log.i("Get PCM Name");
        if (IOUtils.isEmpty(strEventId) || IOUtils.isEmpty(strC)) {
            Log.e("getPCMname: para is null");
            return null;
        }

        // Only null skips the suffix; an empty language still adds '_', so the prefix becomes
        // 'e3_&'.
        if (strL != null) {
            strEventId = strEventId + "_" + strL;
        }

        String strFolderPath = SoundManager.getInstance().getStrSoundsFolderPath();
        String strFolderPath_ex = SoundManager.getInstance().getStrSoundsFolderPath_ex();

        try {
            if (IOUtils.isNotEmpty(strFolderPath_ex) && IOUtils.fileIsExists(strFolderPath_ex)) {
                File folder_ex = new File(strFolderPath_ex);

                File[] files = folder_ex.listFiles();

                if (files != null) {
                    // search pcm audio file
                    for (int i = 0; i < files.length; i++) {
                        String filename = files[i].getName();

                        if (filename.endsWith(dotpcm) && filename.startsWith(strEventId + strC)) {
                            return new String[]{filename, dataEx, PCM};
                        }
                    }
                } else {
                    Log.e("getPCMname/data_ex, get AudioRes pemission denied");
                }
            }

            if (IOUtils.isNotEmpty(strFolderPath) && IOUtils.fileIsExists(strFolderPath)) {
                File folder = new File(strFolderPath);

                File[] files = folder.listFiles();

                if (files != null) {
                    // search pcm audio file
                    for (int i = 0; i < files.length; i++) {
                        String filename = files[i].getName();

                        if (filename.endsWith(dotpcm) && filename.startsWith(strEventId + strC)) {
                            return new String[]{filename, data, PCM};
                        }
                    }
                } else {
                    Log.e("getPCMname/data, get AudioRes pemission denied");
                }
            }

        } catch (NullPointerException e) {
            Log.e("getPCMname, Resource folder not found", e);
        } catch (Exception e) {
            Log.e("getPCMname, Exception", e);
        }

        try {
            String[] strs = ContextHolder.mContext.getAssets().list("tts_sounds");
            String filename;

            for (int i = 0; i < strs.length; i++) {
                filename = strs[i];

                if (filename.endsWith(dotpcm) && filename.startsWith(strEventId + strC)) {
                    return new String[]{filename, assets, PCM};
                }
            }

        } catch (NullPointerException e) {
            Log.e("getPCMname, resource folder not found", e);
        } catch (Exception e) {
            Log.e("getPCMname, Exception", e);
        }

        return null;
    }

    /**
     * Rebuilds the event maps from the asset listing, then the main folder, then the ex folder, so
     * a later source overwrites an earlier entry with the same event name and the ex folder wins.
     * PCM entries are then copied over the MP3 map, so an event with both formats maps to its PCM
     * triple. The returned map is the static mHashMap_mp3 itself; null means there is no context
     * or the folder stage failed.
     */
    protected static HashMap getUserEvent() {
        if (ContextHolder.mContext == null) {
            Log.e("getUserEvent: para is null");
            return null;
        }

        String strFolderPath = SoundManager.getInstance().getStrSoundsFolderPath();
        String strFolderPath_ex = SoundManager.getInstance().getStrSoundsFolderPath_ex();

        // Fresh maps on each call, so entries for files that were removed do not survive a
        // rebuild.
        mHashMap_mp3 = new HashMap<String, String[]>(16);
        mHashMap_pcm = new HashMap<String, String[]>(16);

        try {
            String[] files = ContextHolder.mContext.getAssets().list("tts_sounds");
            for (int i = 0; i < files.length; i++) {
                registerUserEvent(files[i], assets);
            }

        } catch (NullPointerException e) {
            // A failure in the asset stage discards whatever had been registered and continues
            // with the folders alone.
            Log.e("getUserEvent(assets), sounds folder not found", e);
            mHashMap_mp3 = new HashMap<String, String[]>(16);
            mHashMap_pcm = new HashMap<String, String[]>(16);

        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("getUserEvent(assets), user's event res not found: ", e);
            mHashMap_mp3 = new HashMap<String, String[]>(16);
            mHashMap_pcm = new HashMap<String, String[]>(16);

        } catch (RuntimeException e) {
            Log.e("getUserEvent(assets), user's event res not found: ", e);
            mHashMap_mp3 = new HashMap<String, String[]>(16);
            mHashMap_pcm = new HashMap<String, String[]>(16);

        } catch (Exception e) {
            Log.e("getUserEvent(assets), Exception", e);
            mHashMap_mp3 = new HashMap<String, String[]>(16);
            mHashMap_pcm = new HashMap<String, String[]>(16);
        }

        try {
            // A folder is scanned only when its path is non-empty and exists; a null listing is
            // logged and skipped.
            if (!IOUtils.isEmpty(strFolderPath) && !IOUtils.fileIsNotExists(strFolderPath)) {
                File folder = new File(strFolderPath);
                File[] files = folder.listFiles();

                if (files == null) {
                    Log.e("getUserEvent/data, get AudioRes pemission denied");
                } else {
                    for (int i = 0; i < files.length; i++) {
                        registerUserEvent(files[i].getName(), data);
                    }
                }
            }

            if (!IOUtils.isEmpty(strFolderPath_ex) && !IOUtils.fileIsNotExists(strFolderPath_ex)) {
                File folder_ex = new File(strFolderPath_ex);
                File[] files = folder_ex.listFiles();

                if (files == null) {
                    Log.e("getUserEvent/data_ex, get AudioRes pemission denied");
                } else {
                    for (int i = 0; i < files.length; i++) {
                        registerUserEvent(files[i].getName(), dataEx);
                    }
                }
            }

            // Done after all sources are registered, so PCM entries override MP3 entries for the
            // same event name in the returned map.
            for (Map.Entry<String, String[]> entry : mHashMap_pcm.entrySet()) {
                mHashMap_mp3.put(entry.getKey(), entry.getValue());
            }
            return mHashMap_mp3;

        } catch (NullPointerException e) {
            Log.e("getUserEvent(data), sounds folder not found", e);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("getUserEvent(data), user's event res not found: ", e);
        } catch (RuntimeException e) {
            Log.e("getUserEvent(data), user's event res not found: ", e);
        } catch (Exception e) {
            Log.e("getUserEvent(data), Exception", e);
        }

        return null;
    }

    /**
     * Adds one file under the event name captured by eventNamePattern. Names ending in .mp3 go to
     * the MP3 map unless they start with 'e4' (so 'e41&a.mp3' is skipped too), and names ending in
     * .pcm go to the PCM map. Other names, and names without the name&tag form, are ignored, and a
     * later file with the same event name replaces the earlier one.
     */
    private static void registerUserEvent(String filename, String path) {
        if (filename.endsWith(dotmp3) && !filename.startsWith("e4")) {
            Matcher m = eventNamePattern.matcher(filename);
            if (m.find()) {
                String flag = m.group(1);
                String[] set = {filename, path, MP3};
                mHashMap_mp3.put(flag, set);
            }
        }
        if (filename.endsWith(dotpcm)) {
            Matcher m = eventNamePattern.matcher(filename);
            if (m.find()) {
                String flag = m.group(1);
                String[] set = {filename, path, PCM};
                mHashMap_pcm.put(flag, set);
            }
        }
    }

    /**
     * Get resource folder
     *
     * @return string forder path or null
     */
    protected static String getSoundsFolderPath() {
        // All three folders sit directly under the app's internal files directory, and each getter
        // returns null until a context has been set.
        return ContextHolder.mContext != null ? ContextHolder.mContext.getFilesDir() + File.separator + "tts_sounds" : null;
    }

    /**
     * Get ex resource folder
     *
     * @return string forder path or null
     */
    protected static String getSoundsFolderPath_ex() {
        return ContextHolder.mContext != null ? ContextHolder.mContext.getFilesDir() + File.separator + "tts_sounds_ex" : null;
    }

    /**
     * Get update file folder
     *
     * @return string forder path or null
     */
    protected static String getZipFolderPath() {
        // Same pattern as the two sound folders, with the folder named ziptmp.
        return ContextHolder.mContext != null ? ContextHolder.mContext.getFilesDir() + File.separator + "ziptmp" : null;
    }
}
