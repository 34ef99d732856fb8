/*
 * Draws a QR code with ZXing and turns it into a one-byte-per-pixel gray frame. The frame goes
 * through the native engine's whole lifecycle: load the libraries, set the sign check, initialise
 * with a config, decode, then destroy. The assertions expect a valid result whose first code
 * carries the encoded text and whose subtype maps to "QR".
 */
package com.alipay.streammedia.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRNativeEngineApiTest {
    /** The scan SDK's engine, set up as ScanSDK does for a camera, decodes a gray frame holding a QR code. */
    @Test
    public void grayFrameWithQrCodeDecodes() throws Exception {
        int size = 240;
        // ZXing scales the module grid to fill the requested 240 by 240 pixels, margin included,
        // so the frame size and the matrix size match.
        BitMatrix code = new QRCodeWriter().encode("https://qr.example/pay?c=42", BarcodeFormat.QR_CODE, size, size);
        byte[] gray = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The frame is row-major with index y*size+x, so pixel (3, 2) lands at 2*240+3 =
                // 483. Dark modules become 0 and light ones 255, which a signed byte stores as -1.
                gray[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        QRNativeEngineApi.loadLibrariesOnce(null);
        QRNativeEngineApi.setAppSignCheck(null);
        QRNativeEngineApi engine = new QRNativeEngineApi();
        engine.initEngine(new QrEngineConfig.Builder(size, size, 48).build());
        QrDecodeResult result = engine.imgQrDecodeByte(gray, size, size,
                QRNativeEngineApi.WorkMode.QR, QRNativeEngineApi.SensitivityLevel.NORMAL);
        // Destory runs before the assertions, so a failed assertion does not leave the engine
        // initialised.
        engine.Destory();
        assertTrue(result.resultIsValid());
        assertEquals("https://qr.example/pay?c=42", result.getQrResult().get(0).getContent());
        assertEquals("QR", QrDecodeResult.transType(result.getQrResult().get(0).getSubType()));
    }
}
