/*
 * Converts tiny-command JSON payloads to and from a compact wire text in one of three forms: the
 * JSON passed through (dataType 1), Base64 of MsgPack-packed JSON (dataType 2), or Base64 of a
 * binary patch against an earlier cached payload (dataType 3). Packing runs prePack, then tries
 * json2MsgPack2Patch only when validPatchPlayLoad accepts the request, and falls back to
 * json2MsgPack. Unpacking runs preUnpack (JSON passthrough and Base64 decoding), then dispatches
 * on the byte at index 2 of the decoded bytes. A static map of page to TinyCachedData supplies the
 * patch base: it is found by page when packing and by request id when unpacking. Each step fills
 * and returns one shared MsgPackResult with sizes and timings, and exceptions become a reported
 * event plus an empty failed result.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.manager;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCachedData;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.utils.AntEventUtils;
import com.alipay.iot.framework.soldetec.biz.utils.CodeEnum;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.common.utils.MD5Utils;
import com.alipay.zoloz.tools.msgpack.MsgPackManager;
import com.alipay.zoloz.tools.msgpack.util.MsgPackException;
import com.alipay.zoloz.tools.msgpack.Packet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no per-instance state: the cache is static and the helpers are fetched as singletons, so
 * every caller shares one cache.
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class TinyMsgPackManager {
    private static final String TAG = TinyMsgPackManager.class.getSimpleName();

    /**
     * Maps a page name to the last payload recorded for it; a patch can only be built or applied
     * while the matching entry is present here.
     */
    private static final ConcurrentHashMap<String, TinyCachedData> sCachedDataConcurrentHashMap = new ConcurrentHashMap<>();

    private static TinyMsgPackManager sInstance = null;

    private TinyMsgPackManager() {
    }

    /**
     * Double-checked lazy creation: the second null test inside the class lock keeps two racing
     * first callers from building two instances.
     */
    public static TinyMsgPackManager getInstance() {
        if (sInstance == null) {
            synchronized (TinyMsgPackManager.class) {
                if (sInstance == null) {
                    sInstance = new TinyMsgPackManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Stores the entry that later patches are computed against, replacing any earlier entry for
     * the same page. The log shows an MD5 of the entry's string form rather than its content. A
     * null page or null entry is ignored, which also keeps the ConcurrentHashMap from throwing on
     * null keys or values.
     */
    public void updateCachedData(String page, TinyCachedData cachedData) {
        if (page != null && cachedData != null) {
            BioLog.i(TAG, String.format("updateCachedData, page = %s, MD5(cachedData) = %s", page, MD5Utils.encodeToHexMD5(String.valueOf(cachedData))));
            sCachedDataConcurrentHashMap.put(page, cachedData);
        } else {
            BioLog.i(TAG, String.format("updateCachedData failed, page = %s, cachedData = %s", page, cachedData));
        }
    }

    /**
     * A null page is skipped, because ConcurrentHashMap.remove throws NullPointerException on a
     * null key.
     */
    public void removeCachedData(String page) {
        if (page != null) {
            BioLog.i(TAG, String.format("removeCachedData, page = %s", page));
            sCachedDataConcurrentHashMap.remove(page);
        }
    }

    /**
     * A null page throws NullPointerException from ConcurrentHashMap.get; on the patch path
     * ext.page has already matched "sku", so it is non-null there.
     */
    public TinyCachedData getCachedDataByPage(String page) {
        return sCachedDataConcurrentHashMap.get(page);
    }

    /**
     * Linear scan over all pages, returning the first entry whose request id equals the given one,
     * or null. If two pages hold the same id, which one wins depends on the map's unspecified
     * iteration order. A null id returns null without scanning.
     */
    public TinyCachedData getCachedDataByRequestId(Long requestId) {
        TinyCachedData cachedData = null;
        if (requestId != null) {
            synchronized (TinyMsgPackManager.class) {
                // The iterator is weakly consistent, so entries put or removed by other threads
                // during the scan may or may not be seen.
                Iterator<Map.Entry<String, TinyCachedData>> mapIterator = sCachedDataConcurrentHashMap.entrySet().iterator();
                while (mapIterator.hasNext()) {
                    TinyCachedData tinyCachedData = mapIterator.next().getValue();
                    if (tinyCachedData != null && requestId.equals(tinyCachedData.getRequestId())) {
                        cachedData = tinyCachedData;
                        break;
                    }
                }
            }
        }
        return cachedData;
    }

    /**
     * Returns a result whose data is the text to send. When prePack fails, data is still the
     * original JSON with dataType 1, so a caller can send it as is even though success is false.
     * Exceptions are caught here, so callers never see them.
     */
    public MsgPackResult pack(Context context, String payLoad, TinyCommandExt ext, boolean isNeedPatch2Msg) {
        MsgPackResult result;
        try {
            result = prePack(context, payLoad, ext);
            BioLog.i(TAG, String.format("after prePack operation, result = %s", result.getMeasurement()));
            if (!result.success) {
                BioLog.i(TAG, "pack fail" + result.errMsg);
                return result;
            }

            // result.data still holds the raw payload from prePack at this point, so the patch
            // check inspects the original JSON.
            if (validPatchPlayLoad(result.data, ext, isNeedPatch2Msg)) {
                // A failed patch attempt leaves success false, data and dataType unchanged, and
                // may leave md5CachedData, patchSize and patchCost set; json2MsgPack then reuses
                // that same object, so those measurements carry into the final result.
                result = json2MsgPack2Patch(context, payLoad, ext, result);
                if (result.success) {
                    BioLog.i(TAG, String.format("[MSGPACK]json2MsgPack2Patch end, result = %s", result));
                    return result;
                }
            }
            // On failure json2MsgPack changes neither data nor dataType, so the result still
            // carries the original JSON with dataType 1.
            result = json2MsgPack(context, payLoad, ext, result);
            BioLog.i(TAG, "[MSGPACK]json2MsgPack end " + ext + result);
        } catch (Exception e) {
            // The exception summary goes to an event map with the PACK_EXCEPTION sub-code, and a
            // new default result is returned: success false, data null, dataType 0.
            BioLog.e(TAG, "pack exception, e = " + e);
            // ant event
            HashMap map = new HashMap<>(4);
            map.put("subCode", CodeEnum.PACK_EXCEPTION.getSubCode());
            map.put("subMsg", CodeEnum.PACK_EXCEPTION.getSubMessage() + LogUtils.getExceptionInfo(e, 10));
            AntEventUtils.eventMsgPack(map);

            result = new MsgPackResult();
        }

        return result;
    }

    /**
     * Accepts a payload for patching only when all of these hold: the flag is set, ext is
     * non-null, ext.page equals "sku" ignoring case, the payload has at least 100 characters, it
     * parses to a JSON object with a "params" key, and that value parses to an object holding both
     * "page" and "operateType". A 99-character sku payload therefore goes straight to plain
     * MsgPack.
     */
    private boolean validPatchPlayLoad(String payLoad, TinyCommandExt ext, boolean isNeedPatchMsgPack) {
        if (!isNeedPatchMsgPack) {
            BioLog.i(TAG, "validPatchPlayLoad, needPatchFlag is false");
        } else {
            if (ext == null || payLoad == null || !"sku".equalsIgnoreCase(ext.page) || payLoad.length() < 100) {
                BioLog.i(TAG, String.format("validPatchPlayLoad, not sku page, or invalid payLoad size ，ext = %s, payLoad = %s", ext, payLoad));
            } else {
                // sku page, and payLoad length is at least 100
                JSONObject jsonData = FastJsonProxy.parseObject(payLoad);
                if (jsonData == null || !jsonData.containsKey("params")) {
                    BioLog.i(TAG, "validPatchPlayLoad, jsonData is null, or not contain params");
                } else {
                    // The "params" value is read as a string and parsed a second time, so it must
                    // itself hold JSON object text.
                    JSONObject params = FastJsonProxy.parseObject(jsonData.getString("params"));
                    if (params != null && params.containsKey("page") && params.containsKey("operateType")) {
                        return true;
                    } else {
                        BioLog.i(TAG, "validPatchPlayLoad, jsonData is null, or not contain page, operatType");
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the restored JSON in data on success. Input that preUnpack rejects with dataType 1
     * (text shorter than 2 characters, or starting with '{' or '[') is handed back unchanged and
     * counted as success. A null payload or a Base64 failure leaves dataType 0 and success false.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public MsgPackResult unpack(Context context, String payLoad, String page) {
        MsgPackResult result;

        try {
            result = preUnpack(payLoad, new MsgPackResult());
            if (!result.success) {
                if (result.dataType == 1) {
                    // json数据直接透传，当作成功来处理
                    result.success = true;
                }
                return result;
            }

            byte[] databytes = result.databytes;
            // Decoded bytes that the msgpack library does not recognise as a packet stop here,
            // with data still holding the Base64 text.
            if (!Packet.isPackData(databytes)) {
                result.errMsg = "unpack, not pack data";
                BioLog.i(TAG, "unpack, not pack data, exit");
                return result;
            }
            // msgpack相关初始化
            MsgPackManager tm = MsgPackManager.getInstance();
            // The MsgPackManager singleton is initialised with the context before any unpack call
            // on it.
            tm.init(context);

            // The patch branch starts from success false, so a missing request id (-1) or any
            // failure inside the handler ends in the invalid_unpatchOp result below.
            if (isMsgPatchData(databytes)) {
                result.success = false;
                Long lastRequestId = MsgPackManager.getInstance().getRequestId(databytes);
                if (lastRequestId != -1) {
                    BioLog.d(TAG, String.format("unpackBsPatchDataHandle before, result =%s, last requestId = %s", result, lastRequestId));
                    result = unpackBsPatchDataHandle(result, databytes, tm, lastRequestId);
                    BioLog.i(TAG, String.format("[MSGPACK] unpackBsPatchDataHandle end, result.getMeasurement() = %s, last requestId = %s， MD5(payload) = %s", result.getMeasurement(), lastRequestId, MD5Utils.encodeToHexMD5(result.data)));
                }
                // Overwrites the handler's more detailed errMsg, which is kept only in the log
                // line above; data is cleared and dataType is forced to 3 so a caller can tell
                // that a patch could not be applied.
                if (!result.success) {
                    result.data = "";
                    result.dataType = 3;
                    result.errMsg = "invalid_unpatchOp";
                }
            } else if (isMsgJsonData(databytes)) {
                result = unpackJsonDataHandle(result, databytes, tm);
                BioLog.i(TAG, String.format("[MSGPACK] unpackJsonDataHandle end, page = %s, result.getMeasurement() = %s, MD5(payload) = %s", page, result.getMeasurement(), MD5Utils.encodeToHexMD5(result.data)));
            }
        } catch (Exception e) {
            BioLog.e(TAG, "unpack exception, e = " + e);
            // ant event
            HashMap map = new HashMap<>(4);
            map.put("subCode", CodeEnum.UNPACK_EXCEPTION.getSubCode());
            map.put("subMsg", CodeEnum.UNPACK_EXCEPTION.getSubMessage() + LogUtils.getExceptionInfo(e, 10));
            AntEventUtils.eventMsgPack(map);
            result = new MsgPackResult();
        }
        return result;
    }

    /**
     * A value of 2 at index 2 marks a patch packet. The same test is used on the pack side to tell
     * whether packBsPatchData produced a patch or fell back. Null input yields false.
     */
    private boolean isMsgPatchData(byte[] data) {
        boolean result = false;
        if (data == null) {
            BioLog.i(TAG, "byte[] data is null");
        } else if (data[2] == (byte) 2) {
            result = true;
        }
        return result;
    }

    /**
     * A value of 1 at index 2 routes decoded bytes to plain MsgPack restoration; null input yields
     * false.
     */
    private boolean isMsgJsonData(byte[] data) {
        boolean result = false;
        if (data == null) {
            BioLog.i(TAG, "byte[] data is null");
        } else if (data[2] == (byte) 1) {
            result = true;
        }
        return result;
    }

    /**
     * Restores JSON from a MsgPack packet. MsgPackException from the library propagates to
     * unpack's catch block.
     */
    private MsgPackResult unpackJsonDataHandle(MsgPackResult result, byte[] payLoad, MsgPackManager tm) throws MsgPackException {
        // msgpack数据还原为json数据
        long unpackTime = SystemClock.uptimeMillis();

        result.success = false;
        if (payLoad == null) {
            result.errMsg = "unpackJsonDataHandle, payLoad is null";
        } else {
            // msgpackSize records the packed byte count, and dataType is set to 2 until the
            // restore succeeds.
            result.msgpackSize = payLoad.length;
            result.dataType = 2;
            String unpack = tm.unpackJsonData(payLoad);
            if (unpack == null) {
                result.errMsg = "unpackJsonDataHandle, unpack fail";
                result.dataSize = -1;
            } else {
                // dataSize counts the restored text's bytes in the platform default charset, not
                // characters; a failed restore marks it -1 instead.
                result.dataSize = unpack.getBytes().length;
                result.errMsg = "unpackJsonDataHandle, success";
                result.data = unpack;
                result.dataType = 1;
                result.success = true;
                // packCost is measured only on success and covers just the unpackJsonData call.
                result.packCost = SystemClock.uptimeMillis() - unpackTime;
            }
        }

        return result;
    }

    /**
     * Rebuilds the full JSON by applying the received patch to the cached payload whose request id
     * the packet names. The restored JSON is not written back into the cache here, so it becomes a
     * base for later patches only if a caller stores it with updateCachedData.
     */
    private MsgPackResult unpackBsPatchDataHandle(MsgPackResult result, byte[] payLoad, MsgPackManager tm, Long lastRequestId) {
        long patchTime = SystemClock.uptimeMillis();
        if (payLoad == null) {
            result.errMsg = "unpackBsPatchDataHandle， bsPatch payLoad is null";
            result.data = "";
        } else {
            result.patchSize = payLoad.length;
            result.dataType = 3;

            // The remote bsdiff switch is checked on the receiving side too, so turning it off
            // rejects incoming patches as well as stopping new ones.
            if (!SoldeTecRemoteConfigManager.getInstance().supportTinyCommandMsgPackBsdiff()) {
                result.errMsg = String.format("unpackBsPatchDataHandle failed，bsdiffconfig not support requestId = %s", lastRequestId);
                result.data = "";
            } else {
                TinyCachedData cachedData = getCachedDataByRequestId(lastRequestId);
                // The equality recheck also covers the null case: getCachedDataByRequestId already
                // matches by id, so a non-null entry only fails here if its id changed after
                // lookup.
                if (cachedData == null || !Objects.equals(cachedData.getRequestId(), lastRequestId)) {
                    result.errMsg = String.format("unpackBsPatchDataHandle failed， requestId is not equal, cachedData = %s, requestId = %s", cachedData, lastRequestId);
                    result.data = "";
                } else {
                    // bspatch操作
                    String unpack = null;
                    // Without a cached payload, unpack stays null and the failure branch below
                    // runs; patchCost is then left unmeasured.
                    if (cachedData.getPayLoad() != null) {
                        // cachedData Md5
                        result.md5CachedData = MD5Utils.encodeToHexMD5(cachedData.getPayLoad());
                        unpack = tm.unpackBsPatchData(payLoad, cachedData.getPayLoad());
                        result.patchCost = SystemClock.uptimeMillis() - patchTime;
                    }
                    if (unpack == null) {
                        result.errMsg = "unpackBsPatchDataHandle failed, unpack data = null";
                        result.dataSize = -1;
                        result.data = "";
                    } else {
                        // On success the result becomes a plain JSON result: dataType 1, data the
                        // full JSON, and dataSize its byte length in the default charset.
                        result.dataSize = unpack.getBytes().length;
                        result.errMsg = "unpackBsPatchDataHandle success";
                        result.data = unpack;
                        result.dataType = 1;
                        result.success = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the starting result with data set to the payload and dataType 1, so every early
     * return here is already a valid passthrough. The checks run in order: null payload, then ext
     * missing or without MsgPack support, then length under 2 characters. For example, "{}" with a
     * supporting ext passes, giving dataSize 2.
     */
    private MsgPackResult prePack(Context context, String payLoad, TinyCommandExt ext) {
        MsgPackResult result = new MsgPackResult();
        result.data = payLoad;
        result.dataType = 1;
        result.success = false;
        if (payLoad == null) {
            result.errMsg = "pack, payLoad is null";
            BioLog.i(TAG, String.format("ext = %s, errMsg = %s, payload = null", ext, result.errMsg));
            return result;
        } else {
            // Byte length in the default charset, so multi-byte characters make dataSize larger
            // than payLoad.length().
            result.dataSize = payLoad.getBytes().length;
        }
        if (ext == null || !ext.supportMsgPack) {
            result.errMsg = "prePack, not support msgpack, use payload directly";
            return result;
        }

        // Checked after the ext test, so an unsupported ext reports that reason even for a
        // one-character payload.
        if (payLoad.length() < 2) {
            result.errMsg = "prePack, invalid payLoad size";
            return result;
        }

        result.success = true;
        return result;
    }

    /**
     * Fills the caller's result in place. data, base64Size and dataSize all start from the
     * incoming text, whose byte count is recorded before any decoding.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private MsgPackResult preUnpack(String payLoad, MsgPackResult result) {
        result.success = false;
        if (payLoad == null) {
            result.errMsg = "unpack, payLoad is null";
            return result;
        }
        // bs64解码
        byte[] data = payLoad.getBytes();
        result.data = payLoad;
        result.base64Size = data.length;
        result.dataSize = result.base64Size;
        // Text shorter than 2 characters is marked dataType 1 so unpack passes it through as
        // success.
        if (payLoad.length() < 2) {
            result.errMsg = "preUnpack, invalid size";
            result.dataType = 1;
            return result;
        }

        // Text beginning with '{' or '[' is taken as raw JSON and passed through without trying
        // Base64, so a payload like {"a":1} returns untouched.
        if (payLoad.charAt(0) == '{' || payLoad.charAt(0) == '[') {
            // 不做处理的json数据
            result.errMsg = "preUnpack, ignore json data";
            result.dataType = 1;
            return result;
        }

        // 记录base64解码耗时
        byte[] decode = null;
        long base64Time = SystemClock.uptimeMillis();
        try {
            // NO_WRAP matches the encoding used by the pack methods. android.util.Base64.decode
            // throws IllegalArgumentException on bad input, which is logged here and leaves decode
            // null.
            decode = Base64.decode(data, Base64.NO_WRAP);
            result.base64Cost = SystemClock.uptimeMillis() - base64Time;
        } catch (Exception e) {
            BioLog.e(TAG, "preUnpack, payload decode base64 fail", e);
        }
        // Success with databytes set is the only way unpack proceeds past this stage.
        if (decode == null) {
            result.errMsg = "preUnpack, base64 decode fail";
        } else {
            result.success = true;
            result.databytes = decode;
        }
        return result;
    }

    /**
     * Packs the JSON with MsgPack and Base64-encodes the bytes without line breaks. It reuses the
     * caller's result, so the prePack dataSize stays available for comparison with msgpackSize and
     * base64Size.
     */
    private MsgPackResult json2MsgPack(Context context, String payLoad, TinyCommandExt ext, MsgPackResult result) {
        // Reset first because the result may arrive from a failed patch attempt; success is set
        // again only on the full success path.
        result.success = false;
        // Msg包支持打包操作
        MsgPackManager tm = MsgPackManager.getInstance();
        // Needs a positive dictionary version, the remote MsgPack switch and the ext flag;
        // otherwise only errMsg changes.
        if (checkMsgPackEnable(tm, ext)) {
            // msgpack相关初始化
            tm.init(context);

            long jsonToMsgTime = SystemClock.uptimeMillis();
            // A null return from the library means packing failed, leaving data as the original
            // JSON.
            byte[] pack = tm.packJsonData(payLoad);
            result.packCost = SystemClock.uptimeMillis() - jsonToMsgTime;

            if (pack != null) {
                long base64Time = SystemClock.uptimeMillis();
                String value = Base64.encodeToString(pack, Base64.NO_WRAP);
                result.base64Cost = SystemClock.uptimeMillis() - base64Time;
                // msgpackSize is the packed byte count before Base64, which grows it by about a
                // third.
                result.msgpackSize = pack.length;
                if (value != null) {
                    result.errMsg = "json2MsgPack success";
                    result.data = value;
                    result.base64Size = value.getBytes().length;
                    // json2MsgPack 类型
                    result.dataType = 2;
                    result.success = true;
                } else {
                    result.errMsg = "json2MsgPack fail, base64 data is null";
                }
            } else {
                result.errMsg = "json2MsgPack failed, ret= null";
            }
        } else {
            result.errMsg = "json2MsgPack failed, not support msgpack";
        }

        return result;
    }

    /**
     * Produces a patch of the new JSON against the page's cached payload, Base64-encoded. It
     * requires both the MsgPack and bsdiff checks to pass, and a cache entry for ext.page with a
     * non-null payload and request id.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private MsgPackResult json2MsgPack2Patch(Context context, String payLoad, TinyCommandExt ext,
                                             MsgPackResult result) {
        // Reset because the result arrives from prePack with success true; every early exit below
        // must read as failure so pack falls back to json2MsgPack.
        result.success = false;
        // Bspatch操作打包操作处理
        boolean msgPackFlag = false;
        boolean bsdiffFlag = false;
        MsgPackManager tm = MsgPackManager.getInstance();
        msgPackFlag = checkMsgPackEnable(tm, ext);
        bsdiffFlag = checkBsdiffEnable(tm, ext);

        if (!msgPackFlag || !bsdiffFlag) {
            result.errMsg = String.format("json2MsgPack2Patch failed, msgPackFlag = %s, bsdiffFlag = %s", msgPackFlag, bsdiffFlag);
            return result;
        }
        // Unlike json2MsgPack, a null context skips init rather than passing null through.
        if (context != null) {
            tm.init(context);
        }

        // ext is non-null here because checkMsgPackEnable returned true.
        TinyCachedData cachedData = getCachedDataByPage(ext.page);
        if (cachedData == null || cachedData.getPayLoad() == null || cachedData.getRequestId() == null) {
            result.errMsg = "json2MsgPack2Patch failed, cachedData = null";
        } else {
            // 记录cachedData的Md5
            result.md5CachedData = MD5Utils.encodeToHexMD5(cachedData.getPayLoad());
            BioLog.i(TAG, String.format("json2MsgPack2Patch, begin to execute bspatch, Md5(CachedData) = %s, MD5(payLoad) = %s", MD5Utils.encodeToHexMD5(cachedData.toString()), MD5Utils.encodeToHexMD5(payLoad)));
            long jsonToBsPatchTime = SystemClock.uptimeMillis();
            // The cached request id goes into the call; unpack reads a request id from a received
            // packet and finds its base by that id, so both sides need a cache entry under the
            // same id.
            byte[] packBytes = tm.packBsPatchData(payLoad, cachedData.getRequestId(), cachedData.getPayLoad());
            result.patchCost = SystemClock.uptimeMillis() - jsonToBsPatchTime;
            // A null return means neither a patch nor a fallback packet was produced.
            if (packBytes != null) {
                long base64Time = SystemClock.uptimeMillis();
                String value = Base64.encodeToString(packBytes, Base64.NO_WRAP);
                result.base64Cost = SystemClock.uptimeMillis() - base64Time;
                // patchSize records the returned byte count even when the library chose plain
                // MsgPack instead of a patch.
                result.patchSize = packBytes.length;
                if (value != null) {
                    // 判定返回数据是否为bspatch格式
                    if (isMsgPatchData(packBytes)) {
                        // 采用bspatch结果
                        result.errMsg = "json2MsgPack2Patch bsdiff success";
                        // bsPatch数据
                        result.dataType = 3;
                    } else {
                        // The library returned a non-patch packet, so the result is labelled
                        // dataType 2 and is unpacked on the other side through the JSON branch.
                        result.errMsg = "json2MsgPack2Patch, patchsize > msgsize, using msgpack";
                        // json2MsgPack类型数据
                        result.dataType = 2;
                    }
                    // Both outcomes share these assignments, so success here means either a patch
                    // or a MsgPack packet was sent.
                    result.base64Size = value.getBytes().length;
                    result.data = value;
                    result.success = true;
                } else {
                    result.errMsg = "json2MsgPack2Patch failed, base64 is null";
                }
            } else {
                result.errMsg = "json2MsgPack2Patch failed, patchBytes is null";
            }
        }

        return result;
    }

    /**
     * MsgPack is used only when the library's target dictionary version is above 0, the remote
     * config switch is on, and ext.supportMsgPack is true; any null argument yields false.
     */
    private boolean checkMsgPackEnable(MsgPackManager tm, TinyCommandExt ext) {
        if (tm == null || ext == null) {
            BioLog.i(TAG, String.format("checkMsgPackEnable, null params, tm is %s, ext is %s", tm == null, ext));
            return false;
        }
        boolean configMsgPackFlag = SoldeTecRemoteConfigManager.getInstance().supportTinyCommandMsgPack();
        if (tm.getTargetDictVersion() > 0 && configMsgPackFlag && ext.supportMsgPack) {
            BioLog.i(TAG, "checkMsgPackEnable support msgpack");
            return true;
        }
        BioLog.i(TAG, String.format("checkMsgPackEnable not support, tm.getTargetDictVersion() = %s, supportTinyCommandMsgPack = %s, ext.supportMsgPack = %s ",
                tm.getTargetDictVersion(), configMsgPackFlag, ext.supportMsgPack));

        return false;
    }

    /**
     * Bsdiff needs all three of library support, ext.isSupportBsdiff and the remote switch; any
     * null argument yields false.
     */
    private boolean checkBsdiffEnable(MsgPackManager tm, TinyCommandExt ext) {
        if (tm == null || ext == null) {
            BioLog.i(TAG, String.format("checkBsdiffEnable, null params, tm is %s, ext is %s", tm == null, ext));
            return false;
        }
        boolean configIsSupportBsdiff = SoldeTecRemoteConfigManager.getInstance().supportTinyCommandMsgPackBsdiff();
        if (tm.isSupportBsdiff() && ext.isSupportBsdiff && configIsSupportBsdiff) {
            BioLog.i(TAG, "checkBsdiffEnable support bsdiff");
            return true;
        } else {
            // tm.ismRemoteSupportBsdiff() appears only in the log and does not affect the
            // decision.
            BioLog.i(TAG, String.format("checkBsdiffEnable not support bsdif, tm.isSupportBsdiff() = %s, isSupportBsdiff = %s,  configIsSupportBsdiff = %s, tm.ismRemoteSupportBsdiff() = %s", tm.isSupportBsdiff(), ext.isSupportBsdiff, configIsSupportBsdiff, tm.ismRemoteSupportBsdiff()));

            return false;
        }
    }

    /**
     * Mutable result handed from step to step and filled in place. It is an inner class, so it is
     * only created through a TinyMsgPackManager instance. dataType stays 0 when no step set it, as
     * on the exception paths. Size fields of 0 mean not measured, while dataSize -1 marks a failed
     * unpack.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public class MsgPackResult {
        // 是否成功
        public boolean success;
        // 错误信息
        public String errMsg;
        // 原始数据大小
        public int dataSize;
        // base64编码大小
        public int base64Size;
        // msgpack打包大小
        public int msgpackSize;
        // bspatch大小
        public int patchSize;
        // base64编解码耗时
        public long base64Cost;
        // msgpack unpack pack
        public long packCost;
        // bspatch 耗时情况
        public long patchCost;
        // base64解码后的数据
        public byte[] databytes;
        // cached data Md5 Msg
        public String md5CachedData;
        /**
         * 1:json数据直接透传
         * 2:json2msg数据类型
         * 3:bspatch数据类型
         */
        // 数据类型
        public int dataType;

        // 数据内容
        public String data;

        /**
         * Zero-valued counters and an empty md5CachedData are left out to keep log lines short.
         * The full data text is appended at the end, so the output can be as long as the payload.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("MsgPackResult{");
            sb.append("success=").append(success);
            sb.append(", errMsg=").append(errMsg);
            sb.append(", dataType=").append(dataType);
            if (dataSize != 0) {
                sb.append(", dataSize=").append(dataSize);
            }
            if (msgpackSize != 0) {
                sb.append(", msgpackSize=").append(msgpackSize);
            }
            if (patchSize != 0) {
                sb.append(", patchSize=").append(patchSize);
            }
            if (base64Size != 0) {
                sb.append(", base64Size=").append(base64Size);
            }
            if (packCost != 0) {
                sb.append(", packCost=").append(packCost);
            }

            if (base64Cost != 0) {
                sb.append(", base64Cost=").append(base64Cost);
            }

            if (patchCost != 0) {
                sb.append(", patchCost=").append(patchCost);
            }
            if (!TextUtils.isEmpty(md5CachedData)) {
                sb.append(", md5CachedData=").append(md5CachedData);
            }
            sb.append(", data='").append(data);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Holds the same fields as toString without data, for logging without printing the
         * payload.
         */
        public String getMeasurement() {
            final StringBuffer measurment = new StringBuffer("{");
            measurment.append("success=").append(success);
            measurment.append(", errMsg='").append(errMsg);
            measurment.append(", dataType=").append(dataType);
            if (dataSize != 0) {
                measurment.append(", dataSize=").append(dataSize);
            }
            if (msgpackSize != 0) {
                measurment.append(", msgpackSize=").append(msgpackSize);
            }
            if (patchSize != 0) {
                measurment.append(", patchSize=").append(patchSize);
            }
            if (base64Size != 0) {
                measurment.append(", base64Size=").append(base64Size);
            }
            if (packCost != 0) {
                measurment.append(", packCost=").append(packCost);
            }

            if (base64Cost != 0) {
                measurment.append(", base64Cost=").append(base64Cost);
            }

            if (patchCost != 0) {
                measurment.append(", patchCost=").append(patchCost);
            }
            if (!TextUtils.isEmpty(md5CachedData)) {
                measurment.append(", md5CachedData=").append(md5CachedData);
            }
            measurment.append('}');
            return measurment.toString();
        }
    }
}
