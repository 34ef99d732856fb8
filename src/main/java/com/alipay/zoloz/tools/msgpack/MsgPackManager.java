/*
 * Manages one process-wide dictionary for MessagePack compression and builds or reads the packets
 * exchanged with a peer. init loads version-tagged entries from an asset into a native dictionary,
 * and every pack and parse call then uses its handle and version, so setDictName and a positive
 * setTargetDictionaryVersion must come before init. Plain packets go through the parser with that
 * handle. For packed payloads of at least 500 bytes, packBsPatchData sends a binary diff against
 * the packed old JSON, wrapped in an 18-byte header with a request id, and unpackBsPatchData
 * repacks the old JSON to patch it back. init, release and the pack and unpack methods are
 * synchronized on the singleton.
 */
package com.alipay.zoloz.tools.msgpack;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.tools.msgpack.util.Const;
import com.alipay.zoloz.tools.msgpack.util.MsgPackException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(ExportJarName = "api", Level = "base-component", Product = "基础组件", BundleName = "iot-middleware-msgpack")
public class MsgPackManager {
    private static final String TAG = "MsgPackManager";
    /**
     * Minimum packed size, in bytes, of the new JSON before packBsPatchData tries a diff.
     */
    private static final long BSDIFF_CALCULATE_THREAD = 500;
    private static final MsgPackManager S_MSG_PACK_MANAGER = new MsgPackManager();
    private final MsgPacketParser<String> mParser = new MsgPacketParserImp();
    /**
     * Set by the first init that gets a non-null context and kept afterward; later init calls
     * ignore their argument.
     */
    private Context mContext;

    private String mLoadDictName;//load in init()
    /**
     * Starts at 0, and init fails while this is 0 or negative.
     */
    private short mTargetDictVersion;
    /**
     * Version of the loaded dictionary, 0 when none is loaded; it is handed to the parser and
     * written into diff packets.
     */
    private short mLoadDictVersion;
    private String mDictName = "TinyCmdDictionaries";
    /**
     * Native handle from MsgPack.initDictionary; 0 means nothing is loaded, and release() frees it
     * before a new handle replaces it.
     */
    private int mLoadDictAddress = 0;
    /**
     * These two flags are only stored and returned through their accessors; nothing else in this
     * class reads them.
     */
    private boolean mSupportBsdiff = true;
    private boolean mRemoteSupportBsdiff = false;

    public boolean ismRemoteSupportBsdiff() {
        return mRemoteSupportBsdiff;
    }

    /**
     * @param remoteSupportBsdiff    远端是否支持msgpack+bsdiff压缩
     */
    public void setmRemoteSupportBsdiff(boolean remoteSupportBsdiff) {
        BioLog.d(TAG, "【MSGPACK】setmRemoteSupportBsdiff " + remoteSupportBsdiff);
        mRemoteSupportBsdiff = remoteSupportBsdiff;
    }

    public static MsgPackManager getInstance() {
        return S_MSG_PACK_MANAGER;
    }

    public boolean isSupportBsdiff() {
        return mSupportBsdiff;
    }

    public void setIsSupportBsdiff(boolean isSupport) {
        BioLog.d(TAG, "【MSGPACK】setIsSupportBsdiff " + isSupport);
        mSupportBsdiff = isSupport;
    }

    public void setTargetDictionaryVersion(short targetDictVersion) {
        BioLog.d(TAG, "【MSGPACK】set target dictionary version " + targetDictVersion);
        mTargetDictVersion = targetDictVersion;
    }

    public short getTargetDictVersion() {
        return mTargetDictVersion;
    }

    public short getLocalDictVersion() {
        // Constant 1; init uses the same literal as the highest version it loads, and
        // handleJSONPACK refuses packets with a higher dictionary version.
        return 1;
    }

    /**
     * @param dictName assets 字典文件名称
     * @reponse 修改查询的本地assets文件名称
     * 注意这个方法必须在init()之前设置，不设置默认查找TinyCmdDictionaries
     */
    public void setDictName(String dictName) {
        BioLog.d(TAG, "【MSGPACK】setDictName: " + dictName);
        mDictName = dictName;
    }

    /**
     * @param context 内部用到
     * @return true 初始化成功；false 初始化失败
     */
    public synchronized boolean init(Context context) {
        if (mContext == null) {
            mContext = (context == null ? null : context.getApplicationContext());
        }
        if (mContext == null) {
            BioLog.e(TAG, "【MSGPACK】init fail, context null");
            return false;
        }

        // The effective version is min(1, target): a target of 3 loads version 1, while a target
        // of 0 stays 0 and init fails below.
        short dictVersion = 1;
        if (dictVersion > mTargetDictVersion) {
            dictVersion = mTargetDictVersion;
        }

        if (dictVersion <= 0) {
            return false;
        }

        String loadDictName = mDictName;
        if (TextUtils.isEmpty(loadDictName)) {
            BioLog.e(TAG, "【MSGPACK】init fail, invalid dictName");
            return false;
        }

        // The reload is skipped only when version, name and a live handle all match, so a new name
        // or a raised target forces a reload.
        if (dictVersion == mLoadDictVersion && mLoadDictAddress != 0 && TextUtils.equals(mLoadDictName, loadDictName)) {
            BioLog.d(TAG, String.format("【MSGPACK】initDictionary already init dict target version= %s, current version=%s;", dictVersion, 1));
            return true;
        } else {
            BioLog.i(TAG, "【MSGPACK】start init dict target version " + dictVersion + ", current version " + 1);
        }

        // If loading then fails, the manager is left with no dictionary (handle 0) and returns
        // false.
        if (mLoadDictAddress != 0) {
            release();
            BioLog.d(TAG, "【MSGPACK】initDictionary release last dictionary");
        }
        // Entries are filtered by the raw target rather than the clamped dictVersion, so with a
        // target of 3, lines tagged 2 and 3 are read too.
        String[] content = loadDictionary(loadDictName, mTargetDictVersion);
        if (content == null || content.length == 0) {
            BioLog.e(TAG, "【MSGPACK】init fail");
            return false;
        }
        mLoadDictAddress = MsgPack.initDictionary(content);
        mLoadDictVersion = dictVersion;
        mLoadDictName = loadDictName;
        BioLog.i(TAG, "【MSGPACK】initDictionary address=" + mLoadDictAddress + "; version=" + mLoadDictVersion + "; " + loadDictName + "; size=" + content.length);
        return true;
    }

    private String[] loadDictionary(String dictName, int maxVersion) {
        BufferedReader reader = null;
        String[] content = null;
        try {
            InputStream st = mContext.getAssets().open(dictName);
            reader = new BufferedReader(new InputStreamReader(st));
            String line = null;
            List<String> list = new ArrayList<>();
            int index = 0;
            int dictVersion;
            while ((line = reader.readLine()) != null) {
                int i = line.indexOf(":");
                if (i == -1) {
                    BioLog.e(TAG, "【MSGPACK】ignore dict error " + line + "; index=" + index);
                    break;
                }
                String temp = line.substring(0, i);
                String content1 = line.substring(i + 1);
                dictVersion = Integer.parseInt(temp);
                if (dictVersion > maxVersion) {
                    BioLog.i(TAG, "【MSGPACK】ignore dict " + line + "; index=" + index);
                    break;
                }
                list.add(content1);
                index++;
            }
            content = list.toArray(new String[0]);
        } catch (Throwable e) {
            BioLog.e(TAG, "【MSGPACK】init dict error" + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    BioLog.e(TAG, " close reader error" + e);
                }
            }
        }
        return content;
    }

    public synchronized void release() {
        // With nothing loaded this only logs. The name is kept, but the version reset to 0 makes
        // the next init reload.
        if (mLoadDictAddress != 0) {
            BioLog.d(TAG, "【MSGPACK】release dict address=" + mLoadDictAddress);
            MsgPack.releaseDictionary(mLoadDictAddress);
            mLoadDictAddress = 0;
            mLoadDictVersion = 0;
        } else {
            BioLog.d(TAG, "【MSGPACK】release dict not work");
        }
    }

    ////////////////////////PUBLIC RUNTIME/////////////////////////////////////////////////

    /**
     * @param msgPackData 收到的MsgPack数据
     * @return patch类型数据包中的请求id，其他情况返回-1
     */
    public Long getRequestId(byte[] msgPackData) {
        long res = -1;
        // Only diff packets (byte 2 equal to 2) carry a request id, read as a big-endian long at
        // offset 10. An array too short for that read is caught and also gives -1, so the boxed
        // result is never null.
        if (Packet.isPackData(msgPackData) && msgPackData[2] == 2) {
            try {
                ByteBuffer buffer = ByteBuffer.wrap(msgPackData);
                buffer.position(10);
                res = buffer.getLong();
            } catch (Throwable e) {
                BioLog.e(TAG, "【MSGPACK】msgPack2Json error", e);
            }
        } else {
            BioLog.w(TAG, "【MSGPACK】not packData, or patch type data");
        }
        return res;
    }

    /**
     * @param destJsonData  需要打包的数据
     * @param requestId     旧数据包的请求ID
     * @param srcJsonData   原始的json
     * @return 打包好的数据，byte[]
     * @reponse 打包成bsdiff差分包，或者普通msgPack包
     */
    public synchronized byte[] packBsPatchData(String destJsonData, Long requestId, String srcJsonData) {
        byte[] destBytes = null;
        if (destJsonData != null && srcJsonData != null && requestId != null) {
            try {
                // Both sides are packed with the same loaded dictionary, so the diff base matches
                // what the receiver rebuilds by repacking the old JSON.
                destBytes = packJsonData(destJsonData);
                byte[] srcBytes = packJsonData(srcJsonData);
                if (destBytes == null) {
                    BioLog.d(TAG, String.format("packBsPatchData， destData msgpack failed, newJson: %s", destJsonData));
                } else {
                    // Otherwise the plain packet is returned. That happens when the old JSON
                    // failed to pack or the new packet is under 500 bytes.
                    if (srcBytes != null && destBytes.length >= BSDIFF_CALCULATE_THREAD) {
                        byte[] patchBytes = MsgPack.bsdiffBufferV1(srcBytes, destBytes);
                        if (patchBytes == null) {
                            BioLog.i(TAG, "patchBytes is null, return mspack data");
                        } else if (patchBytes.length > destBytes.length) {
                            //补丁数据大于原始长度时，不适用，直接返回destBytes
                            BioLog.i(TAG, String.format("destBytes: size = %s, less than patchBytes = %s, return mspack byte[] data", destBytes.length, patchBytes.length));
                        } else {
                            // The patch is used whenever it is no longer than the plain packet;
                            // the header adds 18 bytes, so a 600-byte packet with a 590-byte patch
                            // goes out as 608 bytes.
                            destBytes = constructTinyData(patchBytes, requestId, mLoadDictVersion);
                        }
                    } else {
                        //数据太小或原始数据打包失败，直接返回destBytes
                        BioLog.i(TAG, String.format("destBytes: size = %s, less than BSDIFF_CALCULATE_THREAD = %s, return jsonmspack data", destBytes.length, BSDIFF_CALCULATE_THREAD));
                    }
                }
            } catch (Throwable e) {
                BioLog.e(TAG, "【MSGPACK】json2MsgPack error", e);
                destBytes = null;
            }
        } else {
            BioLog.d(TAG, String.format("packBsPatchData newJson = %s, oldJson = %s, requestOldDataId = %s", destJsonData, srcJsonData, requestId));
        }
        return destBytes;
    }

    /**
     * @param json 打包数据
     * @return 打包好的msgPack，byte[]
     * @reponse 根据加载的词典，将json数据转换成msgPack数据，失败返回null
     */
    public synchronized byte[] packJsonData(String json) {
        byte[] data;
        if (json == null) {
            BioLog.w(TAG, "【MSGPACK】packJsonData fail, json data empty");
            data = null;
        } else {
            // Before init or after release this passes handle 0 and version 0.
            Packet pack = mParser.packet(json, mLoadDictAddress, mLoadDictVersion);
            if (pack == null) {
                BioLog.w(TAG, "【MSGPACK】packJsonData fail, json data may be invalid");
                data = null;
            } else {
                data = Packet.encode(pack);
            }
        }
        return data;
    }

    /**
     * @param msgPackData 收到的msgPack数据
     * @return 解析出的json，非JSONPACK类型数据包返回null
     */
    public synchronized String unpackJsonData(byte[] msgPackData) throws MsgPackException {
        if (Packet.isPackData(msgPackData)) {
            // Only bytes 2 and 3 both equal to 1 mark a plain JSON packet. Diff packets must go
            // through unpackBsPatchData, and every other input returns null.
            if (msgPackData[2] == 1 && msgPackData[3] == 1) {
                //JSONPACK直接解析json数据
                return handleJSONPACK(msgPackData);
            } else {
                BioLog.w(TAG, "【MSGPACK】unpackJsonData unknown type(" + msgPackData[3] + ") or format(" + msgPackData[4] + ")");
            }
        }
        BioLog.w(TAG, "【MSGPACK】unpackJsonData fail, not pack data");
        return null;
    }

    /**
     * @param msgPackData 收到的msgPack数据
     * @param payLoadPack 已知的原始json数据，用于bspatch
     * @return 还原后的json，失败返回null
     */
    public synchronized String unpackBsPatchData(byte[] msgPackData, String payLoadPack) {
        try {
            // bspatch needs the exact base bytes the sender diffed, so both sides must pack the
            // old JSON with the same dictionary.
            byte[] oldPayLoadPack = packJsonData(payLoadPack);
            if (oldPayLoadPack != null && msgPackData != null) {
                return unpackBsPatchData(msgPackData, oldPayLoadPack);
            } else {
                BioLog.i(TAG, String.format("【MSGPACK】unpackBsPatchData error, oldPayLoadPack = %s, msgpack = %s", Arrays.toString(oldPayLoadPack), Arrays.toString(msgPackData)));
            }
        } catch (Throwable e) {
            BioLog.e(TAG, "【MSGPACK】unpackBsPatchData error", e);
        }
        return null;
    }

    private String unpackBsPatchData(byte[] msgPackData, byte[] oldmsgpack) {
        if (Packet.isPackData(msgPackData) && Packet.isPackData(oldmsgpack)) {
            // Requires byte 2 equal to 2 and byte 3 equal to 1, as written by constructTinyData.
            if (msgPackData[2] == 2 && msgPackData[3] == 1) {
                return handleBsdiffPACK(msgPackData, oldmsgpack);
            } else {
                BioLog.w(TAG, "【MSGPACK】unpackBsPatchData unknown type(" + msgPackData[3] + ") or format(" + msgPackData[4] + ")");
            }
        }
        BioLog.i(TAG, "unpackBsPatchData input msgpack data is not PackData");
        return null;
    }

    private String handleBsdiffPACK(byte[] msgPackData, byte[] oldmsgpack) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(msgPackData);
            buffer.position(6);
            // The length field counts the 8-byte request id plus the patch, so it must equal the
            // total minus the 10 bytes before it. A 118-byte packet needs 108 here and carries a
            // 100-byte patch starting at offset 18.
            int len = buffer.getInt();
            if (len != msgPackData.length - 10) {
                BioLog.w(TAG, "【MSGPACK】unpackJsonData invalid len " + len + "; total " + msgPackData.length);
            } else {
                byte[] mPatchData = new byte[len - 8];
                buffer.position(18);
                buffer.get(mPatchData);
                if (mPatchData != null && oldmsgpack != null) {
                    byte[] dest = MsgPack.bspatchBufferV1(oldmsgpack, mPatchData);
                    if (dest == null) {
                        BioLog.i(TAG, "bspatchBufferV1 error, ret = null");
                    } else {
                        // The patched bytes must themselves form a plain JSON packet; a
                        // MsgPackException from this call is caught below and becomes null.
                        return unpackJsonData(dest);//差分还原后的MsgPack按JSONPACK流程解析
                    }
                } else {
                    BioLog.w(TAG, "【MSGPACK】unpackJsonData, parse json payload bspatch data error, patchdata = null, oldmsgpack = null");
                }
            }
        } catch (Throwable e) {
            BioLog.e(TAG, "【MSGPACK】msgPack2Json error", e);
        }
        return null;
    }

    private String handleJSONPACK(byte[] msgPackData) throws MsgPackException {
        Packet pack = Packet.decode(msgPackData);
        if (pack == null) {
            BioLog.w(TAG, "【MSGPACK】unpackJsonData fail, not pack data");
        } else {
            short localVer = getLocalDictVersion();
            if (pack.getDictVer() > localVer) {
                BioLog.w(TAG, "【MSGPACK】unpackJsonData, handleJSONPACK not support dictVer " + pack.getDictVer() + "; localVer " + localVer);
            } else {
                // If the packet needs a newer dictionary than the loaded one (for example 0 after
                // release, packet 1), the target is raised to the packet's version, which
                // persists, and init reruns. The nested synchronized init does not block because
                // Java monitors are reentrant.
                if (mLoadDictVersion < pack.getDictVer()) {
                    BioLog.i(TAG, "【MSGPACK】unpackJsonData, handleJSONPACK target dict version not load " + mLoadDictVersion + "->" + pack.getDictVer());
                    this.setTargetDictionaryVersion(pack.getDictVer());
                    if (!this.init(mContext)) {
                        BioLog.i(TAG, "【MSGPACK】unpackJsonData, handleJSONPACK  init(mContext) failed");
                        return null;
                    }
                }

                String json = mParser.parse(pack, mLoadDictAddress);
                if (json == null) {
                    BioLog.w(TAG, "【MSGPACK】unpackJsonData parse fail");
                }
                return json;
            }
        }
        return null;
    }

    /**
     * Layout: magic, byte 2, byte 1, short dictVer at offset 4, int length (patch + 8) at offset
     * 6, long sessionid at offset 10, and the patch from offset 18. The 18 extra bytes fit exactly
     * with a two-byte magic, matching the offsets read back.
     */
    private byte[] constructTinyData(byte[] patchData, Long sessionid, short dictVer) {
        byte[] data = null;
        if (patchData != null) {
            ByteBuffer buffer = ByteBuffer.allocate(patchData.length + 18);
            buffer.put(Const.PACK_MAGIC);
            buffer.put((byte) 2);
            buffer.put((byte) 1);
            buffer.putShort(dictVer);
            buffer.putInt(patchData.length + 8);
            buffer.putLong(sessionid);
            buffer.put(patchData);
            data = buffer.array();
        }
        return data;
    }
}
