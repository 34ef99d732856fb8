/*
 * Packs captured face frames into protobuf envelopes for upload. processPelsafenData turns one
 * PelsafenFaceData into BlobElemPb elements (RGB, IR and depth images, then per-person attribute
 * elements) and appends them, through updateCachedBlobMap, to a per-store-type root map in
 * cachedBlobMap that also holds ExtInfo and ExtInfoV2 maps. generatePelsafenDataBlob later reads
 * that root, builds an UploadRequest meta from it plus the collection-info cache, wraps everything
 * in an AltEnvelopeMessage and returns its bytes with the latest image digests. The digests and
 * the collection-info cache are shared by all store types and live until reset() clears them,
 * while reset(storeType) drops only one store type's entry. generateLocalMatchingBlob is a
 * separate one-shot path that wraps a single encrypted RGB image in an EnvelopeMessage and reads
 * only the collection-info cache.
 */
package com.alipay.zoloz.pelsafen.face;

import iot.alg.pelsafen.util.PelsafenCrypto;
import app.proto.blob.BlobMessage;
import app.proto.doc.BlobElemPb;
import app.proto.doc.FaceInfoPb;
import app.proto.doc.FloatPoint;
import app.proto.doc.PbRect;
import app.proto.envelope.AltEnvelopeMessage;
import app.proto.envelope.EnvelopeMessage;
import app.proto.upload.MetaInfoLitePb;
import app.proto.upload.UploadRequest;
import app.text.LogHelper2;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.BitmapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

/**
 * Extends FaceBlobManager and overrides its blob-building, caching and reset hooks; all cached
 * state sits in the private fields declared after processPelsafenData.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceBlobManagerPb extends FaceBlobManager {
    /**
     * Keys copied from PelsafenFaceData extras into ExtInfoV2 when present.
     */
    public static final String META_EXT_KEY_MFRV2 = "mfrv2";
    /**
     * Read in updateCachedBlobMap through hasExtra and getExtra; the extra's value is copied into
     * ExtInfoV2 unchanged, whatever its type.
     */
    public static final String META_EXT_KEY_EYE_OPENNESS = "eye_openness";
    public static final String META_EXT_KEY_CAMERA_TEMPERATURE = "cameraTemperature";

    /**
     * The collection-info cache is still created by its field initializer, while cachedBlobMap
     * stays null until the first updateCachedBlobMap call.
     */
    public FaceBlobManagerPb() {
    }

    /**
     * Only forwards config to FaceBlobManager; no field of this class reads it here.
     */
    public FaceBlobManagerPb(PelsafenFaceServiceConfig config) {
        super(config);
    }

    /**
     * Builds a one-shot EnvelopeMessage without touching cachedBlobMap or the digests. Example:
     * rect "10,20,110,220" gives a PbRect with left 10, top 20, right 110, bottom 220. A null rect
     * or one without exactly four parts skips parsing, so the PbRect keeps the values a new PbRect
     * has. A null rgbImageBytes still yields an envelope carrying the meta, but its blob has an
     * empty element list.
     */
    @Override
    public byte[] generateLocalMatchingBlob(String authInfo, byte[] rgbImageBytes, byte[] imageSig, String rect) {
        MetaInfoLitePb metaInfo = new MetaInfoLitePb();
        FaceInfoPb faceInfo;
        PbRect pbRect;
        BlobElemPb blobElemPb;

        metaInfo.type = "zface";
        metaInfo.scoreStr = "";
        // The capacity of 2 is only a starting size; the map grows as cached collection info is
        // copied in.
        HashMap<String, Object> collectInfo = new HashMap<String, Object>(2);
        if (imageSig != null)
            collectInfo.put("imageSig", imageSig);
        if (authInfo != null)
            collectInfo.put("authInfo", authInfo);
        // Cached collection-info entries are copied after imageSig and authInfo, so a cached key
        // with either name replaces the argument's value; ImageType is put last and therefore
        // always ends up as jpeg.
        for (Map.Entry<String, String> item : cachedMetaInfoCollection.entrySet()) {
            collectInfo.put(item.getKey(), item.getValue());
        }
        collectInfo.put("ImageType", "jpeg");
        // imageSig is a byte array inside this map, so the JSON holds fastjson's own encoding of
        // byte[] rather than the raw bytes.
        metaInfo.collectInfoStr = JSON.toJSONString(collectInfo);
        // Same serialize value that generateMetaV2 sets on UploadRequest.
        metaInfo.serialize = 2;

        List<BlobElemPb> blobElems = new ArrayList<BlobElemPb>();
        if (rgbImageBytes != null) {
            faceInfo = new FaceInfoPb();
            pbRect = new PbRect();
            if(rect != null){
                // split drops trailing empty strings, so "1,2,3," yields three parts and the whole
                // rect is skipped. Parts are not trimmed, so "1, 2,3,4" fails in parseInt and
                // lands in the catch below.
                String[] strings = rect.split(",");
                if (strings != null && strings.length == 4) {
                    try {
                        pbRect.left = Integer.parseInt(strings[0]);
                        pbRect.top = Integer.parseInt(strings[1]);
                        pbRect.right = Integer.parseInt(strings[2]);
                        pbRect.bottom = Integer.parseInt(strings[3]);
                    } catch (NumberFormatException e) {
                        pbRect.left = 0;
                        pbRect.top = 0;
                        pbRect.right = 0;
                        pbRect.bottom = 0;
                        PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "parse error");
                        PelsafenLog.w("PELSAFEN_FLOW_ANDROID", e);
                    }
                }
            }
            // The rect is attached even when parsing was skipped or failed, so the element always
            // carries exactly one FaceInfoPb.
            faceInfo.rect = pbRect;
            blobElemPb = new BlobElemPb();
            blobElemPb.type = "face";
            blobElemPb.subType = "Pano";
            // Only the image bytes are encrypted; the rect and the meta travel as plain protobuf
            // fields.
            blobElemPb.content = ByteString.of(PelsafenCrypto.encrypt2(rgbImageBytes));
            blobElemPb.version = "1.0";
            blobElemPb.idx = 0;
            blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
            blobElemPb.faceInfos.add(faceInfo);
            blobElems.add(blobElemPb);
        }


        BlobMessage blobMessage = new BlobMessage();
        blobMessage.blobElem = blobElems;
        blobMessage.blobVersion = "1.0";
        EnvelopeMessage envelopeMessage = new EnvelopeMessage();
        envelopeMessage.blob = blobMessage;
        envelopeMessage.meta = metaInfo;
        // Serialized once per call; nothing built here is cached.
        return envelopeMessage.toByteArray();
    }

    /**
     * Surfaces as the isUTF8 entry of generatePelsafenDataBlob's result; this subclass always
     * answers false.
     */
    @Override
    public boolean isUTF8() {
        return false;
    }

    /**
     * Copies one value from a frame's ext info into the shared collection-info cache under
     * infoKey, as a String: strings as they are, byte arrays as lowercase hex, and Integer, Short,
     * Double and Float through String.valueOf. Example: byte[] {0x0A, 0xFF} is stored as "0aff".
     * Other types are logged and dropped, and a null frame, null ext info or missing key leaves
     * the cache untouched. Because the cache is shared, the value appears in every later meta
     * until it is cleared.
     */
    private void updateMetaDataCache(TGFrame tgFrame, String dataSrcKey, String infoKey) {
        PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.updateMetaDataCache called ");
        if (tgFrame == null) {
            return;
        }
        Map<String, Object> frameExtInfo = PelsafenFaceServiceUtility.getFrameExtInfo(tgFrame);
        if (frameExtInfo == null) {
            return;
        }
        // A key that is present with a null value fails every instanceof check and ends at the
        // unknown-type log.
        if (frameExtInfo.containsKey(dataSrcKey) == true) {
            Object objValue = frameExtInfo.get(dataSrcKey);
            if (objValue instanceof String) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.updateMetaDataCache update string " + infoKey + "=" + (String) objValue);
                putToCollectionInfoCache(infoKey, (String) objValue);
            } else if (objValue instanceof byte[]) {
                String decodeString = ByteString.of((byte[]) objValue).hex();
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.updateMetaDataCache update bytes " + infoKey + "=" + decodeString);
                putToCollectionInfoCache(infoKey, decodeString);
            } else if (objValue instanceof Integer) {
                putToCollectionInfoCache(infoKey, String.valueOf((Integer) objValue));
            } else if (objValue instanceof Short) {
                putToCollectionInfoCache(infoKey, String.valueOf((Short) objValue));
            } else if (objValue instanceof Double) {
                putToCollectionInfoCache(infoKey, String.valueOf((Double) objValue));
            } else if (objValue instanceof Float) {
                putToCollectionInfoCache(infoKey, String.valueOf((Float) objValue));
            } else {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.updateMetaDataCache encounter unknown type");
            }
        }
    }

    /**
     * Zip-only variants carry the encrypted compressed raw frame, with no face info and no digest.
     * A null result means no element, and processPelsafenData skips null elements.
     */
    private BlobElemPb getDepthZipOnlyBlobElemPB(PelsafenFaceData pelsafenFaceData, PelsafenFaceDataConfig config) {
        // encryptZipCompressedFrameData comes from the superclass; its null result is the one case
        // in which this method returns no element.
        byte[] depthImageFrame = encryptZipCompressedFrameData(pelsafenFaceData.getDepthFrame());
        if (depthImageFrame == null) {
            return null;
        }
        BlobElemPb blobElemPb = new BlobElemPb();
        blobElemPb.type = config.depthImageType;
        blobElemPb.subType = config.depthImageSubType;
        blobElemPb.content = ByteString.of(depthImageFrame);
        blobElemPb.version = "1.0";
        blobElemPb.idx = 0;
        blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
        return blobElemPb;
    }

    /**
     * Picks one of three layouts by the frame's data type. For 8388608 it first copies the depth
     * frame's X1MetaData into the collection cache, then attaches rect, depth quality, distance as
     * confidence and the first keypoint. For 268435456 it attaches the rect and all five
     * keypoints, without quality or confidence. Any other type attaches only depth quality. The
     * first and third layouts also write depthDistance into faceInfoMap, which is
     * processPelsafenData's cacheFrameExtInfo and so reaches ExtInfoV2. A null processed frame
     * returns null and leaves cachedDepthDigest untouched.
     */
    private BlobElemPb getDepthBlobElemPB(PelsafenFaceData pelsafenFaceData, PelsafenFaceDataConfig config, Map<String, Object> faceInfoMap) {
        BlobElemPb blobElemPb = null;
        FaceInfoPb faceInfo;
        PbRect pbRect;
        if (pelsafenFaceData.getDataType() == 8388608) {
            // 添加DepthImageElem
            updateMetaDataCache(pelsafenFaceData.getDepthFrame(), "X1MetaData", "X1MetaDataDepth");
            long startTime = System.currentTimeMillis();
            byte[] depthImageFrame = processDepthFrame(pelsafenFaceData.getDepthFrame());
            if (depthImageFrame != null) {
                if (config.depthNeedDigest) {
                    // The digest covers the processed bytes, the same ones placed in content, and
                    // overwrites any digest from an earlier frame, even one cached under another
                    // store type.
                    cachedDepthDigest = PelsafenCrypto.digest2(depthImageFrame);
                }

                blobElemPb = new BlobElemPb();
                blobElemPb.type = config.depthImageType;
                blobElemPb.subType = config.depthImageSubType;
                blobElemPb.content = ByteString.of(depthImageFrame);
                blobElemPb.version = "1.0";
                blobElemPb.idx = 0;
                blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
                // Only the first person is described in the image element; other persons get only
                // attribute elements later in processPelsafenData.
                if (pelsafenFaceData.getPersonInfo() != null && pelsafenFaceData.getPersonInfo().get(0) != null) {
                    faceInfo = new FaceInfoPb();
                    pbRect = new PbRect();

                    if (pelsafenFaceData.getPersonInfo().get(0).getDepthFaceAttr() != null) {
                        PelsafenFaceAttr faceAttr = pelsafenFaceData.getPersonInfo().get(0).getDepthFaceAttr();
                        RectF faceRect = faceAttr.region();

                        // The int casts truncate toward zero, e.g. 12.9 becomes 12 and -0.5
                        // becomes 0.
                        pbRect.left = (int) faceRect.left;
                        pbRect.top = (int) faceRect.top;
                        pbRect.right = (int) faceRect.right;
                        pbRect.bottom = (int) faceRect.bottom;

                        faceInfo.rect = pbRect;
                        // In this layout the confidence field carries the face distance, cast to
                        // float, rather than a detection confidence.
                        faceInfo.quality = faceAttr.depthQuality;
                        faceInfo.confidence = (float) faceAttr.distance;
                        faceInfo.feature = "";

                        // Only keypts10[0] and keypts10[1], the first x,y pair, are sent in this
                        // layout.
                        FloatPoint floatPoint = new FloatPoint();
                        floatPoint.x = faceAttr.keypts10[0];
                        floatPoint.y = faceAttr.keypts10[1];
                        if (faceInfo.points == null)
                            faceInfo.points = new ArrayList<FloatPoint>();
                        faceInfo.points.add(floatPoint);

                        blobElemPb.faceInfos.add(faceInfo);

                        faceInfoMap.put("depthDistance", String.valueOf(faceAttr.distance()));
                    }
                }

            } else {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.processPelsafenData processDepthImage..DepthImage is null");
            }
            long endTime = System.currentTimeMillis();
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", LogHelper2.newBuilder("PelsafenFaceService.processPelsafenData processDepthImage: ").append(endTime - startTime).append(" ms").toString());
        } else if (pelsafenFaceData.getDataType() == 268435456) {
            long startTime = System.currentTimeMillis();

            byte[] depthImageFrame = processDepthFrame(pelsafenFaceData.getDepthFrame());
            if (depthImageFrame != null) {
                if (config.depthNeedDigest) {
                    cachedDepthDigest = PelsafenCrypto.digest2(depthImageFrame);
                }

                blobElemPb = new BlobElemPb();
                blobElemPb.type = config.depthImageType;
                blobElemPb.subType = config.depthImageSubType;
                blobElemPb.content = ByteString.of(depthImageFrame);
                blobElemPb.version = "1.0";
                blobElemPb.idx = 0;
                blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
                if (pelsafenFaceData.getPersonInfo() != null && pelsafenFaceData.getPersonInfo().get(0) != null) {
                    faceInfo = new FaceInfoPb();
                    pbRect = new PbRect();

                    if (pelsafenFaceData.getPersonInfo().get(0).getDepthFaceAttr() != null) {
                        PelsafenFaceAttr faceAttr = pelsafenFaceData.getPersonInfo().get(0).getDepthFaceAttr();
                        RectF faceRect = faceAttr.region();

                        pbRect.left = (int) faceRect.left;
                        pbRect.top = (int) faceRect.top;
                        pbRect.right = (int) faceRect.right;
                        pbRect.bottom = (int) faceRect.bottom;

                        faceInfo.rect = pbRect;
                        faceInfo.feature = "";

                        // keypts10 is read as five consecutive x,y pairs: indices 0-1, 2-3, 4-5,
                        // 6-7 and 8-9 become points one to five in that order.
                        FloatPoint floatPoint = new FloatPoint();
                        floatPoint.x = faceAttr.keypts10[0];
                        floatPoint.y = faceAttr.keypts10[1];
                        if (faceInfo.points == null)
                            faceInfo.points = new ArrayList<FloatPoint>();
                        faceInfo.points.add(floatPoint);

                        FloatPoint floatPoint2 = new FloatPoint();
                        floatPoint2.x = faceAttr.keypts10[2];
                        floatPoint2.y = faceAttr.keypts10[3];
                        faceInfo.points.add(floatPoint2);

                        FloatPoint floatPoint3 = new FloatPoint();
                        floatPoint3.x = faceAttr.keypts10[4];
                        floatPoint3.y = faceAttr.keypts10[5];
                        faceInfo.points.add(floatPoint3);

                        FloatPoint floatPoint4 = new FloatPoint();
                        floatPoint4.x = faceAttr.keypts10[6];
                        floatPoint4.y = faceAttr.keypts10[7];
                        faceInfo.points.add(floatPoint4);

                        FloatPoint floatPoint5 = new FloatPoint();
                        floatPoint5.x = faceAttr.keypts10[8];
                        floatPoint5.y = faceAttr.keypts10[9];
                        faceInfo.points.add(floatPoint5);

                        blobElemPb.faceInfos.add(faceInfo);
                    }
                }

            } else {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.processPelsafenData processRawBlob..DepthImage is null");
            }
            long endTime = System.currentTimeMillis();
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", LogHelper2.newBuilder("PelsafenFaceService.processPelsafenData processRawBlob: ").append(endTime - startTime).append(" ms").toString());
        } else {
            long startTime = System.currentTimeMillis();

            byte[] depthImageFrame = processDepthFrame(pelsafenFaceData.getDepthFrame());
            if (depthImageFrame != null) {
                if (config.depthNeedDigest) {
                    cachedDepthDigest = PelsafenCrypto.digest2(depthImageFrame);
                }

                blobElemPb = new BlobElemPb();
                blobElemPb.type = config.depthImageType;
                blobElemPb.subType = config.depthImageSubType;
                blobElemPb.content = ByteString.of(depthImageFrame);
                blobElemPb.version = "1.0";
                blobElemPb.idx = 0;
                blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
                if (pelsafenFaceData.getPersonInfo() != null && pelsafenFaceData.getPersonInfo().get(0) != null) {
                    // In this layout the FaceInfoPb carries only quality, with no rect or points.
                    FaceInfoPb faceHintInfoPb = new FaceInfoPb();
                    if (pelsafenFaceData.getPersonInfo().get(0).getDepthFaceAttr() != null) {
                        PelsafenFaceAttr faceAttr = pelsafenFaceData.getPersonInfo().get(0).getDepthFaceAttr();
                        faceHintInfoPb.quality = faceAttr.depthQuality;
                        blobElemPb.faceInfos.add(faceHintInfoPb);
                        faceInfoMap.put("depthDistance", String.valueOf(faceAttr.distance()));
                    }
                }

            } else {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.processPelsafenData processDepthImage..DepthImage is null");
            }
            long endTime = System.currentTimeMillis();
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", LogHelper2.newBuilder("PelsafenFaceService.processPelsafenData processDepthImage: ").append(endTime - startTime).append(" ms").toString());
        }
        return blobElemPb;
    }

    /**
     * Same shape as the depth zip-only element, but built from the IR frame and typed with the IR
     * type and subtype from config.
     */
    private BlobElemPb getIRZipOnlyBlobElemPB(PelsafenFaceData pelsafenFaceData, PelsafenFaceDataConfig config) {
        byte[] irImageFrame = encryptZipCompressedFrameData(pelsafenFaceData.getIrFrame());
        if (irImageFrame == null) {
            return null;
        }
        BlobElemPb blobElemPb = new BlobElemPb();
        blobElemPb.type = config.irImageType;
        blobElemPb.subType = config.irImageSubType;
        blobElemPb.content = ByteString.of(irImageFrame);
        blobElemPb.version = "1.0";
        blobElemPb.idx = 0;
        blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
        return blobElemPb;
    }

    /**
     * startTime comes from the caller, so the logged duration covers this whole call. When
     * irNeedRawData is set, processFrame receives the raw frame data and the width, compression
     * rate and mirror settings go unused; otherwise processIRFrameInfo gets either the configured
     * resized width or the frame's own width. X1MetaData is copied into the collection cache
     * before processing, even when processing then yields null.
     */
    private BlobElemPb getIRBlobElemPB(PelsafenFaceData pelsafenFaceData, PelsafenFaceDataConfig config, long startTime) {
        BlobElemPb blobElemPb = null;
        // The IR frame is dereferenced here, so it must be non-null; processPelsafenData checks
        // this before calling.
        int width = config.irNeedResize ? config.irResizedWidth : pelsafenFaceData.getIrFrame().width;
        updateMetaDataCache(pelsafenFaceData.getIrFrame(), "X1MetaData", "X1MetaDataIR");
        byte[] irImageFrame = config.irNeedRawData ? processFrame(pelsafenFaceData.getIrFrame().data) :
                processIRFrameInfo(pelsafenFaceData.getIrFrame(), config.irImageCompressRate, config.irNeedMirror, width);
        FaceInfoPb faceInfo;
        PbRect pbRect;
        if (irImageFrame != null) {
            if (config.irNeedDigest) {
                // Like the depth digest, this single slot is overwritten by each new IR frame
                // regardless of store type.
                cachedIrDigest = PelsafenCrypto.digest2(irImageFrame);
            }

            blobElemPb = new BlobElemPb();
            blobElemPb.type = config.irImageType;
            blobElemPb.subType = config.irImageSubType;
            blobElemPb.content = ByteString.of(irImageFrame);
            blobElemPb.version = "1.0";
            blobElemPb.idx = 0;
            blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
            if (pelsafenFaceData.getPersonInfo() != null && pelsafenFaceData.getPersonInfo().get(0) != null) {
                faceInfo = new FaceInfoPb();
                pbRect = new PbRect();

                if (pelsafenFaceData.getPersonInfo().get(0).getIrFaceAttr() != null) {
                    PelsafenFaceAttr faceAttr = pelsafenFaceData.getPersonInfo().get(0).getIrFaceAttr();
                    pelsafenFaceData.getIrFrame();
                    // The IR rect is copied from region() with truncation only, without the
                    // rotation, scaling or mirroring applied to RGB rects.
                    pbRect.left = (int) faceAttr.region().left;
                    pbRect.top = (int) faceAttr.region().top;
                    pbRect.right = (int) faceAttr.region().right;
                    pbRect.bottom = (int) faceAttr.region().bottom;
                    faceInfo.rect = pbRect;
                    faceInfo.quality = faceAttr.quality();
                    faceInfo.confidence = faceAttr.confidence;
                    faceInfo.feature = "";
                    blobElemPb.faceInfos.add(faceInfo);
                }
            }

        } else {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.processPelsafenData processIRImage..IRImage is null");
        }
        long endTime = System.currentTimeMillis();
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", LogHelper2.newBuilder("PelsafenFaceService.processPelsafenData processIRImage: ").append(endTime - startTime).append(" ms").toString());
        return blobElemPb;
    }

    /**
     * Unlike the depth and IR zip-only variants, this one still attaches a face rect, converted
     * with no mirroring and scale 1 since the content is the raw frame rather than a scaled image.
     */
    private BlobElemPb getRgbZipOnlyBlobElemPB(PelsafenFaceData pelsafenFaceData, PelsafenFaceDataConfig config) {
        byte[] rgbImageFrame = encryptZipCompressedFrameData(pelsafenFaceData.getRgbFrame());
        if (rgbImageFrame == null) {
            return null;
        }
        BlobElemPb blobElemPb = new BlobElemPb();
        blobElemPb.type = config.rgbImageType;
        blobElemPb.subType = config.rgbImageSubType;
        blobElemPb.content = ByteString.of(rgbImageFrame);
        blobElemPb.version = "1.0";
        blobElemPb.idx = 0;
        blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
        if (pelsafenFaceData.getPersonInfo() != null && pelsafenFaceData.getPersonInfo().get(0) != null) {
            FaceInfoPb faceInfo = new FaceInfoPb();
            PbRect pbRect = new PbRect();

            if (pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr() != null) {
                PelsafenFaceAttr faceAttr = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
                TGFrame frame = pelsafenFaceData.getRgbFrame();

                int rotationWidth = 0;
                int rotationHeight = 0;
                // Rotation is handled in steps of 90: 0 or 180 keep width and height, while 90 or
                // 270 swap them. Example: a 640x480 frame with rotation 90 passes width 480 and
                // height 640 to convertFaceRegion.
                if (frame.rotation % 180 == 0) {
                    rotationWidth = frame.width;
                    rotationHeight = frame.height;
                } else {
                    rotationWidth = frame.height;
                    rotationHeight = frame.width;
                }
                // convertFaceRegion is inherited, and the cast relies on it returning an android
                // Rect.
                Rect faceRect = (Rect) convertFaceRegion(faceAttr.region(), rotationWidth, rotationHeight, false, 1);

                pbRect.left = faceRect.left;
                pbRect.top = faceRect.top;
                pbRect.right = faceRect.right;
                pbRect.bottom = faceRect.bottom;
                faceInfo.rect = pbRect;
                faceInfo.quality = faceAttr.quality();
                faceInfo.confidence = faceAttr.confidence;
                faceInfo.feature = "";
                blobElemPb.faceInfos.add(faceInfo);
            }
        }
        return blobElemPb;
    }

    /**
     * Chooses the scale for the RGB image, encodes the frame with it, then builds the element and
     * adds pose and geometry entries to faceInfoMap. A config rgbScale strictly between 0 and 1 is
     * used as is; otherwise the first person's normScale is taken, replaced by 1 when outside (0,
     * 1], and aligned by BitmapHelper when the frame supports hashing. With no RGB attr the scale
     * is 1. Example: config scale 0 and normScale 0.5 on a frame without hash support gives 0.5;
     * normScale 1.5 gives 1.
     */
    private BlobElemPb getRgbBlobElemPB(PelsafenFaceData pelsafenFaceData, PelsafenFaceDataConfig config, Map<String, Object> faceInfoMap) {
        ArrayList<PelsafenPersonInfo> personInfos = pelsafenFaceData.getPersonInfo();
        float rgbScale = config.rgbScale;

        // Written as a negated range test, so a NaN config scale also takes the fallback path.
        if (!(rgbScale > 0 && rgbScale < 1)) {
            if (personInfos != null && personInfos.get(0) != null && personInfos.get(0).getRgbFaceAttr() != null) {
                rgbScale = personInfos.get(0).getRgbFaceAttr().normScale;

                // Exactly 1 is kept; zero, negative values and anything above 1 become 1.
                if (rgbScale <= 0 || rgbScale > 1)
                    rgbScale = 1;

                if (null != pelsafenFaceData.getRgbFrame() && pelsafenFaceData.getRgbFrame().supportHash()) {
                    rgbScale = BitmapHelper.alignScaleFactor(pelsafenFaceData.getRgbFrame().width,
                            pelsafenFaceData.getRgbFrame().height, rgbScale);
                    // The aligned scale is written back into the face attr. The RGB image is built
                    // before the attr blobs in processPelsafenData, so anything that later reads
                    // normScale from this attr sees the aligned value.
                    personInfos.get(0).getRgbFaceAttr().normScale = rgbScale;
                }
            } else {
                rgbScale = 1;
            }
        }

        // The compression rate is multiplied by 100 and truncated to an int, e.g. 0.5 becomes 50
        // and any fraction of a percent is dropped.
        byte[] rgbImageFrame = processFrame(pelsafenFaceData.getRgbFrame(),
                (int) (100 * config.rgbImageCompressRate), config.rgbImageFormat, config.rgbNeedMirror, rgbScale);
        // The digest covers the encoded image bytes, the same ones placed in content below.
        if (config.rgbNeedDigest) {
            cachedRgbDigest = PelsafenCrypto.digest2(rgbImageFrame);
        }

        BlobElemPb blobElemPb = new BlobElemPb();
        blobElemPb.type = config.rgbImageType;
        blobElemPb.subType = config.rgbImageSubType;
        blobElemPb.content = ByteString.of(rgbImageFrame);
        blobElemPb.version = "1.0";
        blobElemPb.idx = 0;
        blobElemPb.faceInfos = new ArrayList<FaceInfoPb>();
        if (pelsafenFaceData.getPersonInfo() != null && pelsafenFaceData.getPersonInfo().get(0) != null) {
            FaceInfoPb faceInfo = new FaceInfoPb();
            PbRect pbRect = new PbRect();

            if (pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr() != null) {
                PelsafenFaceAttr faceAttr = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
                TGFrame frame = pelsafenFaceData.getRgbFrame();

                int rotationWidth = 0;
                int rotationHeight = 0;
                if (frame.rotation % 180 == 0) {
                    rotationWidth = frame.width;
                    rotationHeight = frame.height;
                } else {
                    rotationWidth = frame.height;
                    rotationHeight = frame.width;
                }
                // Unlike the zip-only path, the rect is mapped with the same mirror flag and scale
                // that processFrame received for the image.
                Rect faceRect = (Rect) convertFaceRegion(faceAttr.region(), rotationWidth, rotationHeight, config.rgbNeedMirror, rgbScale);

                pbRect.left = faceRect.left;
                pbRect.top = faceRect.top;
                pbRect.right = faceRect.right;
                pbRect.bottom = faceRect.bottom;
                faceInfo.rect = pbRect;
                faceInfo.quality = faceAttr.quality();
                faceInfo.confidence = faceAttr.confidence;
                faceInfo.feature = "";
                blobElemPb.faceInfos.add(faceInfo);

                // roiRect goes into faceInfoMap as a JSON string, while pitch, yaw and the frame
                // geometry are plain decimal strings; width and height are the unrotated frame
                // size, with rotation stored beside them.
                JSONObject roiRect = new JSONObject();
                roiRect.put("left", faceAttr.roiRect.left);
                roiRect.put("top", faceAttr.roiRect.top);
                roiRect.put("right", faceAttr.roiRect.right);
                roiRect.put("bottom", faceAttr.roiRect.bottom);

                faceInfoMap.put("pitch", String.valueOf(faceAttr.pitch()));
                faceInfoMap.put("yaw", String.valueOf(faceAttr.yaw()));
                faceInfoMap.put("roiRect", roiRect.toJSONString());
                faceInfoMap.put("width", String.valueOf(frame.width));
                faceInfoMap.put("height", String.valueOf(frame.height));
                faceInfoMap.put("rotation", String.valueOf(frame.rotation));
                // Records the scale actually used, after any fallback or alignment.
                faceInfoMap.put("rgbScale", String.valueOf(rgbScale));

            }
        }
        return blobElemPb;
    }

    /**
     * Drops one store type's elements and ext maps but keeps the digests and the collection-info
     * cache, so a later generatePelsafenDataBlob for another store type still reports them. With
     * no cache yet this does nothing.
     */
    @Override
    public synchronized void reset(String storeType) {
        if (cachedBlobMap != null) {
            cachedBlobMap.remove(storeType);
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.blobManager reset storeType: " + storeType);
        }
    }

    /**
     * Builds the upload meta from a store type's ExtInfo score map and ExtInfoV2 map. The three id
     * keys move out of frameExtInfo into their own UploadRequest fields, so they never also appear
     * in collectInfoStr. ImageType starts as the last format seen by processPelsafenData, or jpeg,
     * and frame ext entries and then collection-info entries are layered over it, a later layer
     * winning on a shared key. Example: a frame ext ImageType of "png" over a jpeg format yields
     * "png".
     */
    private UploadRequest generateMetaV2(Map<String, Object> scoreInfo, Map<String, Object> frameExtInfo) {
        UploadRequest metaInfo = new UploadRequest();
        metaInfo.type = "zface";
        metaInfo.serialize = 2;
        // An empty score map still serializes to "{}"; only a null map gives an empty string.
        metaInfo.scoreStr = scoreInfo == null ? "" : JSON.toJSONString(scoreInfo);
        if (frameExtInfo != null && frameExtInfo.containsKey("authToken")) {
            // Removing these keys changes the ExtInfoV2 map still cached under the store type. A
            // second generatePelsafenDataBlob for the same store type therefore builds an
            // UploadRequest without authToken, sessionId and uploadId. A non-String value under
            // any of these keys throws ClassCastException.
            metaInfo.authToken = (String) frameExtInfo.remove("authToken");
        }
        if (frameExtInfo != null && frameExtInfo.containsKey("sessionId")) {
            metaInfo.sessionId = (String) frameExtInfo.remove("sessionId");
        }
        if (frameExtInfo != null && frameExtInfo.containsKey("uploadId")) {
            metaInfo.uploadId = (String) frameExtInfo.remove("uploadId");
        }

        Map<String, Object> extInfo = new HashMap<String, Object>();
        // This is the field set from config on every processPelsafenData call, not a value stored
        // with this store type.
        if (rgbImageFormat != null) {
            extInfo.put("ImageType", rgbImageFormat);
        } else {
            extInfo.put("ImageType", "jpeg");
        }
        if (frameExtInfo != null)
            extInfo.putAll(frameExtInfo);

        // The ConcurrentHashMap iterator tolerates puts from other threads while looping; entries
        // added meanwhile may or may not be included.
        Iterator<Map.Entry<String, String>> it = cachedMetaInfoCollection.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> item = (Map.Entry<String, String>) it.next();
            extInfo.put(item.getKey(), item.getValue());
        }
        metaInfo.collectInfoStr = JSON.toJSONString(extInfo);

        return metaInfo;
    }

    /**
     * 处理toygerData数据，将blob数据按storeType缓存
     */
    @Override
    public void processPelsafenData(PelsafenFaceData pelsafenFaceData, PelsafenFaceDataConfig config, Map<String, Object> rgbFrameExtInfo) {
        // Builds the RGB, IR and depth elements, then the per-person attr elements, in that order,
        // and appends them to the cache under config.storeType. Nothing is cached when
        // pelsafenFaceData or config.storeType is null.
        long startTime = System.currentTimeMillis();
        // Updated even when nothing is cached below, so it affects the ImageType of every later
        // generateMetaV2 call.
        rgbImageFormat = config.rgbImageFormat;
        if (pelsafenFaceData != null && config.storeType != null) {
            // The caller's map is copied, so depthDistance, pitch, yaw and the other entries added
            // below do not change rgbFrameExtInfo; the copy becomes this call's ExtInfoV2
            // contribution.
            Map<String, Object> cacheFrameExtInfo = new HashMap<String, Object>(rgbFrameExtInfo);
            List<BlobElemPb> blobElemPbList = new ArrayList<BlobElemPb>();
            ArrayList<PelsafenPersonInfo> personInfos = pelsafenFaceData.getPersonInfo();
            // Shared by the three image sections; each assigns it before the null check that adds
            // it.
            BlobElemPb blobElemPb = null;
            //rgb image blob
            if (config.rgbImageNeeded && pelsafenFaceData.getRgbFrame() != null) {
                // 保存rgb图像
                long startTime1 = System.currentTimeMillis();
                // In zip-only mode no RGB timing is logged, and the scale selection, RGB digest
                // and faceInfoMap entries are skipped.
                if (config.rgbZipOnlyRawData) {
                    blobElemPb = getRgbZipOnlyBlobElemPB(pelsafenFaceData, config);
                } else {
                    blobElemPb = getRgbBlobElemPB(pelsafenFaceData, config, cacheFrameExtInfo);
                    long endTime1 = System.currentTimeMillis();
                    PelsafenLog.i("PELSAFEN_FLOW_ANDROID", LogHelper2.newBuilder("PelsafenFaceService.processPelsafenData processRGBImage: ").append(endTime1 - startTime1).append(" ms; ").toString());
                }
                if (blobElemPb != null)
                    blobElemPbList.add(blobElemPb);
            } else {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.processPelsafenData processRGBImage..RGB is null");
            }

            //NIR image blob
            if (config.irImageNeeded && pelsafenFaceData.getIrFrame() != null) {
                long startTime1 = System.currentTimeMillis();
                if (config.irZipOnlyRawData) {
                    blobElemPb = getIRZipOnlyBlobElemPB(pelsafenFaceData, config);
                } else {
                    // startTime1 is handed over because getIRBlobElemPB logs its own duration.
                    blobElemPb = getIRBlobElemPB(pelsafenFaceData, config, startTime1);
                }

                if (blobElemPb != null)
                    blobElemPbList.add(blobElemPb);
            }

            //depth image blob
            if (config.depthImageNeeded && pelsafenFaceData.getDepthFrame() != null) {
                if (config.depthZipOnlyRawData) {
                    blobElemPb = getDepthZipOnlyBlobElemPB(pelsafenFaceData, config);
                } else {
                    // Only the non-zip depth path receives cacheFrameExtInfo and can add
                    // depthDistance to it.
                    blobElemPb = getDepthBlobElemPB(pelsafenFaceData, config, cacheFrameExtInfo);
                }
            } else {
                // Needed because the add for the depth element sits outside this if; without the
                // reset a skipped depth section would append the IR or RGB element a second time.
                blobElemPb = null;
            }

            if (blobElemPb != null)
                blobElemPbList.add(blobElemPb);

            //attr blob
            Map<String, Object> extInfo = null;
            // extInfo stays null when personInfos is null or empty, and updateCachedBlobMap then
            // keeps whatever ExtInfo this store type already had.
            if (personInfos != null) {
                // Every person, not only the first, contributes attribute elements, each tagged
                // with its list position as idx.
                for (int index = 0; index < personInfos.size(); index++) {
                    PelsafenPersonInfo pelsafenPersonInfo = personInfos.get(index);

                    //collect ext info form personInfo
                    if (extInfo == null) {
                        extInfo = new HashMap<String, Object>(3);
                    }
                    HashMap<String, Float> faceAttrExtInfo = pelsafenPersonInfo.getExt();
                    if (faceAttrExtInfo != null) {
                        // All persons merge into one map, so a key present for several persons
                        // keeps the last person's value.
                        extInfo.putAll(faceAttrExtInfo);
                    }

                    //rgbImageAttr
                    if (config.rgbImageAttrNeeded) {
                        // A null from processFaceAttr omits the element; attribute elements set no
                        // version and no faceInfos, unlike the image elements.
                        byte[] attrInfo = processFaceAttr(pelsafenPersonInfo.getRgbFaceAttr());
                        if (attrInfo != null) {
                            BlobElemPb blobElemPb2 = new BlobElemPb();//构建blob
                            blobElemPb2.type = config.rgbImageAttrType;//类型
                            blobElemPb2.subType = config.rgbImageAttrSubType;//子类
                            blobElemPb2.content = ByteString.of(attrInfo);//属性数据
                            blobElemPb2.idx = index;//attr的序列
                            blobElemPbList.add(blobElemPb2);
                        }
                    }

                    //irImageAttr
                    if (config.irImageAttrNeeded) {
                        byte[] attrInfo = processFaceAttr(pelsafenPersonInfo.getIrFaceAttr());
                        if (attrInfo != null) {
                            BlobElemPb blobElemPb2 = new BlobElemPb();
                            blobElemPb2.type = config.irImageAttrType;
                            blobElemPb2.subType = config.irImageAttrSubType;
                            blobElemPb2.content = ByteString.of(attrInfo);
                            blobElemPb2.idx = index;
                            blobElemPbList.add(blobElemPb2);
                        }
                    }

                    //depthImageAttr
                    if (config.depthImageAttrNeeded) {
                        byte[] attrInfo = processFaceAttr(pelsafenPersonInfo.getDepthFaceAttr());
                        if (attrInfo != null) {
                            BlobElemPb blobElemPb2 = new BlobElemPb();
                            blobElemPb2.type = config.depthImageAttrType;
                            blobElemPb2.subType = config.depthImageAttrSubType;
                            blobElemPb2.content = ByteString.of(attrInfo);
                            blobElemPb2.idx = index;
                            blobElemPbList.add(blobElemPb2);
                        }
                    }
                }
            }

            // The elements are appended under the lock in one step, after the unsynchronized
            // building above.
            updateCachedBlobMap(config.storeType, pelsafenFaceData, blobElemPbList, extInfo, cacheFrameExtInfo);
        }

        long endTime = System.currentTimeMillis();
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", LogHelper2.newBuilder("PelsafenFaceService.processPelsafenData cost ").append(endTime - startTime).append(" ms; ").append(config).toString());
    }

    /**
     * Maps a store type to a root map with BlobElem, ExtInfo and ExtInfoV2 entries; created lazily
     * and set back to null by reset().
     */
    private Map<String, Object> cachedBlobMap;
    /**
     * These digests hold only the most recently processed images, one slot per modality shared by
     * all store types.
     */
    private byte[] cachedRgbDigest;
    private byte[] cachedIrDigest;
    private byte[] cachedDepthDigest;
    /**
     * Written by the unsynchronized putToCollectionInfoCache and clearCollectionInfoCache and by
     * updateMetaDataCache, and read while building metas in generateMetaV2 and
     * generateLocalMatchingBlob.
     */
    private Map<String, String> cachedMetaInfoCollection = new ConcurrentHashMap<String, String>();
    public static final String BLOB_EXT_KEY = "ExtInfo";
    public static final String BLOB_EXT_V2_KEY = "ExtInfoV2";
    public static final String BLOB_ELEM_KEY = "BlobElem";
    private List<BlobElemPb> mMonitorBlobElems;
    /**
     * Null until the first processPelsafenData call, in which case generateMetaV2 uses jpeg.
     */
    private String rgbImageFormat;

    /**
     * 根据storeType缓存blob数据
     *
     * @param storeType      缓存的key
     * @param pelsafenFaceData 提供extra数据，可为null
     * @param blobElemPbList 新增的blob数据
     * @param extInfo        personInfo的扩展数据
     * @param frameExtInfo   扩展数据
     */
    private synchronized void updateCachedBlobMap(String storeType, PelsafenFaceData pelsafenFaceData, List<BlobElemPb> blobElemPbList, Map<String, Object> extInfo, Map<String, Object> frameExtInfo) {
        // The one place that creates the map; reset() sets it back to null.
        if (cachedBlobMap == null) {
            cachedBlobMap = new HashMap<String, Object>();
        }
        //get blobRoot
        Map<String, Object> blobRoot = (Map<String, Object>) cachedBlobMap.get(storeType);
        if (blobRoot == null) {
            blobRoot = new HashMap<String, Object>();
        }
        Map<String, Object> extInfoV2 = null;
        // An existing ExtInfoV2 map is merged into rather than replaced, so keys from earlier
        // calls for the same store type persist unless overwritten.
        if (blobRoot.containsKey(BLOB_EXT_V2_KEY)) {
            extInfoV2 = (Map<String, Object>) blobRoot.get(BLOB_EXT_V2_KEY);
        } else {
            extInfoV2 = new HashMap<String, Object>();
        }
        // frameExtInfo must be non-null here because putAll dereferences it; its entries override
        // same-named cached keys, e.g. a second call with sessionId "b" replaces "a".
        extInfoV2.putAll(frameExtInfo);


        List<BlobElemPb> blobElemPbs = (List<BlobElemPb>) blobRoot.get(BLOB_ELEM_KEY);
        if (blobElemPbs == null) {
            blobElemPbs = new ArrayList<BlobElemPb>();
        }

        if (blobElemPbList != null && !blobElemPbList.isEmpty()) {
            // Elements accumulate across calls in call order and are never deduplicated, so
            // processing the same data twice stores two copies.
            blobElemPbs.addAll(blobElemPbList);
        }

        //save extras of pelsafenFaceData
        if (pelsafenFaceData != null) {
            // Extras are written after frameExtInfo, so an eye_openness extra wins over the same
            // key from the frame ext map.
            if (pelsafenFaceData.hasExtra(META_EXT_KEY_EYE_OPENNESS)) {
                extInfoV2.put(META_EXT_KEY_EYE_OPENNESS, pelsafenFaceData.getExtra(META_EXT_KEY_EYE_OPENNESS));
            }

            if (pelsafenFaceData.hasExtra(META_EXT_KEY_MFRV2)) {
                extInfoV2.put(META_EXT_KEY_MFRV2, pelsafenFaceData.getExtra(META_EXT_KEY_MFRV2));
            }

            if (pelsafenFaceData.hasExtra(META_EXT_KEY_CAMERA_TEMPERATURE)) {
                extInfoV2.put(META_EXT_KEY_CAMERA_TEMPERATURE, pelsafenFaceData.getExtra(META_EXT_KEY_CAMERA_TEMPERATURE));
            }
        }

        // BlobElem is always written, even as an empty list. A store type touched only by
        // addPelsafenDataExtInfo therefore still makes generatePelsafenDataBlob return content with no
        // elements.
        blobRoot.put(BLOB_ELEM_KEY, blobElemPbs);
        if (extInfo != null) {
            // A non-null extInfo replaces the stored ExtInfo as a whole, unlike ExtInfoV2, which
            // is merged.
            blobRoot.put(BLOB_EXT_KEY, extInfo);
        }
        blobRoot.put(BLOB_EXT_V2_KEY, extInfoV2);
        cachedBlobMap.put(storeType, blobRoot);
    }

    /**
     * Builds the picIndex JSON: index2D is always present and is an empty string when
     * sucRGBFrameInfo is missing, while index3D and indexIr appear only when their keys exist.
     * Example: with only sucDepthFrameInfo "d1" present, the result has index2D "" and index3D
     * "d1" and no indexIr key.
     */
    private String generateMultiModeIndex(Map<String, Object> frameExtInfo) {
        JSONObject indexInfo = new JSONObject();
        //构建index信息
        if (frameExtInfo == null || !frameExtInfo.containsKey("sucRGBFrameInfo")) {
            indexInfo.put("index2D", "");
        } else {
            indexInfo.put("index2D", frameExtInfo.get("sucRGBFrameInfo"));
        }
        if (frameExtInfo != null && frameExtInfo.containsKey("sucDepthFrameInfo")) {
            indexInfo.put("index3D", frameExtInfo.get("sucDepthFrameInfo"));
        }
        if (frameExtInfo != null && frameExtInfo.containsKey("sucIrFrameInfo")) {
            indexInfo.put("indexIr", frameExtInfo.get("sucIrFrameInfo"));
        }
        return indexInfo.toString();
    }

    /**
     * Serializes one store type's accumulated state without removing it, so the same content can
     * be produced again until a reset. Returns null when nothing was cached yet, storeType is null
     * or the store type is unknown. The result holds content, isUTF8, picIndex and whichever
     * digests are set; those digests are the most recent across all store types, not necessarily
     * from this store type's frames.
     */
    @Override
    public synchronized Map<String, Object> generatePelsafenDataBlob(String storeType) {
        long startTime = System.currentTimeMillis();
        Map<String, Object> result = null;
        if (cachedBlobMap != null && storeType != null) {
            Map<String, Object> blobRoot = (Map<String, Object>) cachedBlobMap.get(storeType);
            if (blobRoot != null) {
                Map<String, Object> scoreInfo = (Map<String, Object>) blobRoot.get(BLOB_EXT_KEY);
                List<BlobElemPb> blobElemPbs = (List<BlobElemPb>) blobRoot.get(BLOB_ELEM_KEY);
                Map<String, Object> frameExtInfo = (Map<String, Object>) blobRoot.get(BLOB_EXT_V2_KEY);

                PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.generatePelsafenDataBlob blobElem size: " + (blobElemPbs != null ? blobElemPbs.size() : "null"));

                if (blobElemPbs != null) {
                    // generateMetaV2 removes only the three id keys from the cached ExtInfoV2 map,
                    // so the success frame info keys still reach generateMultiModeIndex below.
                    UploadRequest uploadRequest = generateMetaV2(scoreInfo, frameExtInfo);
                    BlobMessage blobMessage = new BlobMessage();
                    // The cached list itself goes into the message, but it is serialized right
                    // away, so elements appended later are not in these bytes.
                    blobMessage.blobElem = blobElemPbs;
                    blobMessage.blobVersion = "1.0";
                    AltEnvelopeMessage envelopeMessage = new AltEnvelopeMessage();
                    envelopeMessage.blob = blobMessage;
                    envelopeMessage.meta = uploadRequest;

                    result = new HashMap<String, Object>(4);
                    result.put("content", envelopeMessage.toByteArray());
                    if (cachedIrDigest != null) {
                        result.put("irDigest", cachedIrDigest);
                    }

                    if (cachedRgbDigest != null) {
                        result.put("rgbDigest", cachedRgbDigest);
                    }

                    if (cachedDepthDigest != null) {
                        result.put("depthDigest", cachedDepthDigest);
                    }

                    result.put("isUTF8", isUTF8());

                    result.put("picIndex", generateMultiModeIndex(frameExtInfo));
                }
            }
        }

        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.generatePelsafenDataBlob storeType is :" + (storeType == null ? "null" : storeType) + "; cost " + (System.currentTimeMillis() - startTime) + " ms");
        return result;
    }

    /**
     * Clears values from updateMetaDataCache and putToCollectionInfoCache alike; reset() calls
     * this too.
     */
    @Override
    public void clearCollectionInfoCache() {
        cachedMetaInfoCollection.clear();
    }

    /**
     * An existing key is overwritten, and a null key or value throws NullPointerException because
     * ConcurrentHashMap rejects nulls.
     */
    @Override
    public void putToCollectionInfoCache(String key, String value) {
        cachedMetaInfoCollection.put(key, value);
    }

    /**
     * Merges frameExtInfo into the store type's ExtInfoV2 without adding elements, digests or
     * ExtInfo, creating the store type's entry if it is absent.
     */
    @Override
    public void addPelsafenDataExtInfo(PelsafenFaceDataConfig config, Map<String, Object> frameExtInfo) {
        updateCachedBlobMap(config.storeType, null, null, null, frameExtInfo);
    }

    /**
     * Clears every store type, the three digests and the collection-info cache; rgbImageFormat is
     * kept, so later metas still use the last seen format.
     */
    @Override
    public synchronized void reset() {
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.blobManager.reset()");
        mMonitorBlobElems = null;
        cachedBlobMap = null;//图片类型数据置空
        cachedRgbDigest = null;
        cachedIrDigest = null;
        cachedDepthDigest = null;
        clearCollectionInfoCache();
    }
}
