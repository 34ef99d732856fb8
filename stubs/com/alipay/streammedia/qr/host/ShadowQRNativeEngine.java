// Stand-in for the QR/barcode engine library (libqrengine) under Robolectric: a shadow of QRNativeEngineApi's engine natives that decodes the frame's luma plane with ZXing core.
package com.alipay.streammedia.qr.host;

import com.alipay.streammedia.qr.OnedExtraInfo;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrEngineConfig;
import com.alipay.streammedia.qr.QrExtraInfo;
import com.alipay.streammedia.qr.QrExtraItemInfo;
import com.alipay.streammedia.qr.TBarResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = QRNativeEngineApi.class, isInAndroidSdk = false)
public class ShadowQRNativeEngine {
    private static final AtomicLong nextInstance = new AtomicLong(1);
    private static final Map<Long, QrEngineConfig> engines = new ConcurrentHashMap<>();
    /** The engine's 1D mask bits (ScanSDK.ONED_*) and the ZXing formats they stand for. */
    private static final int[] ONED_BITS = {1, 2, 4, 8, 16, 32, 64, 256, 512};
    private static final BarcodeFormat[] ONED_FORMATS = {BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR};

    @Implementation
    protected long init(QrEngineConfig config) {
        long id = nextInstance.getAndIncrement();
        engines.put(id, config);
        return id;
    }

    @Implementation
    protected void uninit(long instanceId) {
        engines.remove(instanceId);
    }

    @Implementation
    protected String getQRSDKVersion(long instanceId) {
        return "zxing-core-3.5";
    }

    @Implementation
    protected QrDecodeResult qrDecodeByte(long instanceId, byte[] yuvData, int width, int height, int modelIndex) {
        QrEngineConfig config = engines.get(instanceId);
        if (config == null || yuvData == null || yuvData.length < width * height) {
            return null;
        }
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (modelIndex != QRNativeEngineApi.WorkMode.ONED.getIndex()) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (modelIndex != QRNativeEngineApi.WorkMode.QR.getIndex()) {
            for (int i = 0; i < ONED_BITS.length; i++) {
                if ((config.onedFormat & ONED_BITS[i]) != 0) {
                    formats.add(ONED_FORMATS[i]);
                }
            }
        }
        QrDecodeResult result = new QrDecodeResult();
        result.qrResult = new ArrayList<>();
        result.qrExtraInfo = new QrExtraInfo();
        result.qrExtraInfo.items = new ArrayList<>();
        result.onedExtraInfo = new OnedExtraInfo();
        result.onedExtraInfo.items = new ArrayList<>();
        result.qrMode = modelIndex;
        if (formats.isEmpty()) {
            return result;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result decoded;
        try {
            decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(yuvData, width, height, 0, 0, width, height, false))), hints);
        } catch (NotFoundException e) {
            return result;
        }
        boolean qr = decoded.getBarcodeFormat() == BarcodeFormat.QR_CODE;
        TBarResult bar = new TBarResult();
        bar.content = decoded.getText();
        bar.type = qr ? 0 : 1;
        bar.subType = qr ? 513 : ONED_BITS[java.util.Arrays.asList(ONED_FORMATS).indexOf(decoded.getBarcodeFormat())];
        float minX = width, minY = height, maxX = 0, maxY = 0;
        for (ResultPoint p : decoded.getResultPoints()) {
            minX = Math.min(minX, p.getX()); minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX()); maxY = Math.max(maxY, p.getY());
        }
        bar.rectX = (int) minX; bar.rectY = (int) minY;
        bar.rectW = (int) (maxX - minX); bar.rectH = (int) (maxY - minY);
        result.qrResult.add(bar);
        if (qr) {
            QrExtraItemInfo item = new QrExtraItemInfo();
            item.rotates = new float[]{0f, 0f};
            item.workMode = modelIndex;
            result.qrExtraInfo.items.add(item);
            result.qrExtraInfo.detectedNum = result.qrExtraInfo.decodedNum = 1;
        } else {
            result.onedExtraInfo.detectedNum = result.onedExtraInfo.decodedNum = 1;
        }
        result.isRecognized = true;
        result.detectedStatus = 1;
        return result;
    }
}
