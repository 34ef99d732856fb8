/*
 * Shows a QR-code page after a face capture. The constructor parses the result JSON into either a
 * polling or a static QR render model, then inflates the page views. onCaptured fills in the
 * avatar, title and encoded code bitmap and starts the countdown; for the polling type it also
 * starts a QrPollingRequest, which onCountdownEnd cancels. onDisplayChanged stops the countdown
 * and polling, logs the page exit and hides the page. The cancel button sends the flow to a phone
 * keyboard, a capture error or a presentation callback, depending on the page id and scan state.
 */
package app.quavorio.takephoto;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.BitMatrix;
import com.alipay.android.phone.wallet.minizxing.EncodeHintType;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wallet.minizxing.QRCodeWriter;
import com.alipay.android.phone.wallet.minizxing.WriterException;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.utils.SizeUtils;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;
import app.quavorio.request.QrPollingRequest;
import app.quavorio.result2.QrcodeData;
import app.quavorio.result2.QrcodePollingData;
import app.quavorio.util.SpeedyUtils;
import app.quavorio.data2.ErrorData;
import app.quavorio.observer.SmileObserverData;
import quavorio.reflow.FaceTokenState;
import app.calling.SmileEventDispatcher;
import device.sensor.ScanCodeHelper;
import app.text.LogHelper2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QrcodeWorkspace extends BaseWorkspace implements View.OnClickListener {
    public static final String TAG = "QrcodeWorkspace";
    /**
     * Static, so every instance shares the 1500 ms click guard in onClick. Only clicks that pass
     * the guard update it.
     */
    public static long lastClickTime;
    public String faceToken;
    /**
     * After a successful initData this is "qrcodePolling" or "qrcode", compared ignoring case; any
     * other value makes initData throw.
     */
    public String nextType;
    public String nextAction;
    public String pageId;
    public String resultJson;
    public String sceneText;
    public String sceneType;
    /**
     * Seconds passed to startCountDown2: the render timeout divided by 1000 and truncated, unless
     * test data overrides it.
     */
    public int countDownSeconds;

    public TextView titleView;
    public TextView textView;
    public RCImageView avatarView;
    public ImageView qrcodeImage;
    public View qrcodeView;
    public TextView cancelView;

    /**
     * At most one live poller: onCaptured cancels any earlier one before creating another, and
     * onCountdownEnd cancels and clears it.
     */
    public QrPollingRequest pollRequest;
    public QrcodeData qrRender;
    /**
     * Exactly one of qrRender and qrPollingData is filled, matching nextType; onCaptured reads
     * only that one.
     */
    public QrcodePollingData qrPollingData;

    public QrcodeWorkspace(BasePresentation uiPresenter, String faceToken, String resultJson, String sceneText) {
        super(uiPresenter);
        this.faceToken = faceToken;
        this.resultJson = resultJson;
        this.sceneText = sceneText;

        // If parsing fails, the workspace exits through exitOnNullResult and returns before
        // initViews. The view fields then stay null and the event status is not set.
        try {
            initData();
        } catch (Throwable t) {
            BioLog.e(TAG, t);
            exitOnNullResult(null);
            AlipayLoggerFactory.getExceptionLogger().addException("vd_data_error", "QrcodeWorkspace_initData", t);
            return;
        }
        initViews();

        smileEvent.status = "QrCode";
    }

    @Override
    public void onCountdownEnd() {
        // The null check lets this run more than once without harm. It is also called from
        // onDisplayChanged and from the cancel click.
        if (pollRequest != null) {
            pollRequest.cancel();
            pollRequest = null;
        }
    }

    @Override
    public void showAlert(AlertData alertData) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onCaptured(boolean animation, Bitmap bitmap) {
        BioLog.i(TAG, "onAttach");
        BioLog.i(TAG, "render avatar=" + bitmap);

        // The retry button is hidden while the QR page is shown.
        qrcodeView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        setAvatar(bitmap);

        String title = null;
        String text = null;
        String qrcode = null;
        // The polling type takes its texts from the polling model and also starts polling the face
        // token. The static type only shows the code.
        if ("qrcodePolling".equalsIgnoreCase(nextType)) {
            title = qrPollingData.title;
            text = qrPollingData.text;
            qrcode = qrPollingData.qrcode;

            // On the unknown-user page the cancel button offers phone entry. On other pages it is
            // hidden, but its text is still set.
            if (TextUtils.equals(pageId, "page_unknown_user")) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(R.string.no_phone);
            } else {
                cancelView.setVisibility(View.GONE);
                cancelView.setText(context.getString(R.string.use_other_way, sceneText));
            }

            String faceToken = this.faceToken;
            String action = this.nextAction;
            final long interval = qrPollingData.interval;

            // Cancel any earlier poller first so repeated onCaptured calls never leave two
            // requests polling at once.
            if (pollRequest != null) {
                pollRequest.cancel();
                pollRequest = null;
            }
            pollRequest = new QrPollingRequest();
            QrcodePollingCallback callback = new QrcodePollingCallback(this, faceToken);
            // The callback is bound to this workspace and the token captured above, using the
            // interval from the polling model.
            pollRequest.startPolling(faceToken, action, interval, callback);

        } else if ("qrcode".equalsIgnoreCase(nextType)) {
            title = qrRender.title;
            text = qrRender.text;
            qrcode = qrRender.qrcode;

            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(context.getString(R.string.use_other_way, sceneText));
        }

        setTitleAndText(title, text);

        int qrcodeSize = 360;
        Pair<Integer, Integer> screenSize = SizeUtils.getScreenSize(context);
        float scale = 1.0f * qrcodeSize;

        // The width is 360/800 of the screen pair's first value: for 1280 that is (int)(0.45 *
        // 1280) = 576. The height expression always reduces to 360, whatever the screen size.
        Pair<Integer, Integer> size = Pair.create((int) (scale / 800.0f * screenSize.first),
                (int) (scale / qrcodeSize * qrcodeSize));
        int barcodeWidth = size.first;
        int barcodeHeight = size.second;

        Bitmap qrcodeBitmap = null;
        try {
            Hashtable hints = new Hashtable();
            // Asks the encoder for the highest error-correction level.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM yyyy HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            sdf.format(date);

            QRCodeWriter barcodeWriter = new QRCodeWriter();
            // A null qrcode string reaches the encoder here, because neither branch above guards
            // against it.
            BitMatrix matrix = barcodeWriter.encode(qrcode, BarcodeFormat.QR_CODE, barcodeWidth, barcodeHeight, hints);
            // crop the code to its enclosing rectangle, dropping the quiet zone
            int[] adjustRecs = matrix.getEnclosingRectangle();
            // Indexes 0 and 1 of the rectangle are the left and top offsets used while copying.
            // Indexes 2 and 3, plus one, size the new matrix.
            int adjustWidth = adjustRecs[2] + 1;
            int adjustHeight = adjustRecs[3] + 1;
            BitMatrix newMatrix = new BitMatrix(adjustWidth, adjustHeight);
            newMatrix.clear();
            for (int adjustY = 0; adjustY < adjustWidth; adjustY++) {
                for (int adjustX = 0; adjustX < adjustHeight; adjustX++) {
                    if (matrix.get(adjustY + adjustRecs[0], adjustX + adjustRecs[1])) {
                        newMatrix.set(adjustY, adjustX);
                    }
                }
            }

            // The copied matrix is measured again, and only that enclosing area is turned into
            // pixels.
            int newMatrixWidth = newMatrix.getEnclosingRectangle()[2] + 1;
            int newMatrixHeight = newMatrix.getEnclosingRectangle()[3] + 1;

            int[] newMatrixPixel = new int[newMatrixWidth * newMatrixHeight];
            for (int newMatrixY = 0; newMatrixY < newMatrixHeight; newMatrixY++) {
                for (int newMatrixX = 0; newMatrixX < newMatrixWidth; newMatrixX++) {
                    // Each set module becomes opaque black and each clear one opaque white. The
                    // array is row-major with stride newMatrixWidth, the same stride setPixels
                    // uses below.
                    if (newMatrix.get(newMatrixX, newMatrixY)) {
                        newMatrixPixel[newMatrixY * newMatrixWidth + newMatrixX] = 0xff000000;
                    } else {
                        newMatrixPixel[newMatrixY * newMatrixWidth + newMatrixX] = 0xffffffff;
                    }
                }
            }
            qrcodeBitmap = Bitmap.createBitmap(newMatrixWidth, newMatrixHeight, Bitmap.Config.ARGB_8888);
            qrcodeBitmap.setPixels(newMatrixPixel, 0, newMatrixWidth, 0, 0, newMatrixWidth, newMatrixHeight);
        } catch (WriterException ex) {
            BioLog.w(ex);
        }

        qrcodeImage.setImageBitmap(qrcodeBitmap);
        // The fade-in runs only when the caller asks for animation; otherwise the page simply
        // becomes visible.
        if (animation) {
            fadeQrcode(true);
        }

        // Uses the seconds parsed in initData. When it runs out, onCountDownFinish reports a
        // count-out.
        startCountDown2(countDownSeconds);

        // Records the page entry under the scene type chosen in initData, which may be null for
        // unmapped page ids.
        AlipayLoggerFactory
                .getSequenceLogger()
                .add("enterTwodimensionalcodePageStart")
                .param("type", sceneType)
                .submit();

        // The channel is "remote" when the shared face-token state holds a remote token, and
        // "local" otherwise.
        AlipayLoggerFactory
                .getSequenceLogger()
                .add("identifyResult")
                .param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local")
                .param("action", "qrcode")
                .submit();

        // The event status was set to "QrCode" in the constructor.
        SmileEventDispatcher.instance.dispatchSerially(smileEvent);
    }

    @Override
    public void onDisplayChanged(boolean animation) {
        BioLog.i(TAG, "onDetach");
        stopCountDown2();

        // Both stay null when no poller exists. They are read before onCountdownEnd below clears
        // pollRequest, which is why that call comes after the log.
        String repeatId = null;
        String repeatResult = null;
        if (pollRequest != null) {
            repeatId = String.valueOf(0);
            repeatResult = pollRequest.lastResult;
        }

        AlipayLoggerFactory
                .getSequenceLogger()
                .add("exitTwodimensionalcodePageEnd")
                .param("type", sceneType)
                .param("repeatId", repeatId)
                .param("repeatResult", repeatResult)
                .submit();

        onCountdownEnd();
        if (animation) {
            // The fade-out's end listener hides the view again once the animation finishes.
            fadeQrcode(false);
        }
        // Hidden at once, even when a fade-out has just been started.
        qrcodeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        BioLog.i(TAG, "onClick v=" + v);
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a click 1000 ms after the last accepted one is dropped. One at 1600 ms passes
        // and resets the timestamp, whichever view was clicked.
        if (currentTimeMillis - lastClickTime < 1500L) {
            BioLog.i(TAG, "onClick too fast!!!");
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // Only the cancel view is registered with this listener, but its id is still checked.
        if (v.getId() == cancelView.getId()) {

            // Stop polling before leaving the page by any of the three routes below.
            onCountdownEnd();

            if (TextUtils.equals(pageId, "page_unknown_user")) {
                // Unknown user: open the phone keyboard with the last captured bitmap and the face
                // token, passing 3 as the last argument.
                workspaceManager.showPhoneKeyboard(lastBitmap, faceToken, 3);

            } else if (SpeedyUtils.isSpeedyAvailable() && ScanCodeHelper.getInstance().isScanCodeRunning()) {
                // When the speedy path is available and a scan-code session is running, the exit
                // is reported as a capture error of type 10002 against the current workspace.
                ErrorData errorData = new ErrorData();
                errorData.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
                errorData.subMsg = ZcodeConstants.getMessage(errorData.subCode);
                errorData.type = 10002;
                workspaceManager.handleCaptureError(workspaceManager.currentWorkspace, null, errorData);

            } else {
                // Otherwise the result goes straight back through the presentation callback with
                // action 1005, using the same sub-code as the error path.
                SmileObserverData result = new SmileObserverData();
                result.action = 1005;
                result.msg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY);
                result.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
                // The token comes from the presentation's upload result, not from this workspace's
                // faceToken field.
                result.fToken = presentation.getUploadResult().faceToken;

                presentation.doCallback(result);
            }

            // Logged for every cancel click, whichever branch ran.
            AlipayLoggerFactory
                    .getSequenceLogger()
                    .add("Click_Other_Pay")
                    .param("type", sceneType)
                    .submit();
        }

    }

    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();

        // After the base countdown handling, the presentation is told the page timed out.
        presentation.doCountOut(false, null, 0, "", "");
    }

    public void initData() {
        LogHelper2.appendAndLog(new StringBuilder().append("QrcodeWorkspace mFaceToken=").append(faceToken)
                .append(",mResult=").append(resultJson).append(",mSceneText="), sceneText, TAG);

        // Any exception here, from parsing or from building the render model, propagates to the
        // constructor's catch.
        JSONObject root = JSON.parseObject(resultJson);
        // When the key is absent, nextAction keeps its current value, which is null on a new
        // instance. Only the polling path uses it.
        if (root.containsKey("nextAction")) {
            nextAction = root.getString("nextAction");
        }
        nextType = root.getString("nextType");

        if ("qrcodePolling".equalsIgnoreCase(nextType)) {
            JSONObject render = root.getJSONObject("render");
            qrPollingData = new QrcodePollingData(render);
            // Example: a timeout of 30500 gives 30 seconds, because the division truncates.
            countDownSeconds = (int) (qrPollingData.timeout / 1000);

            pageId = qrPollingData.pageId;

        } else if ("qrcode".equalsIgnoreCase(nextType)) {
            JSONObject render = root.getJSONObject("render");
            qrRender = new QrcodeData(render);
            countDownSeconds = (int) (qrRender.timeout / 1000);

            pageId = qrRender.pageId;

        } else {
            // An unknown type is logged and then thrown, so the constructor aborts before any
            // views are inflated.
            AlipayLoggerFactory.getExceptionLogger().addException("vd_data_error", "QrcodeTypeError");
            throw new IllegalStateException("error qrcode type!");
        }

        // When test data is present, its value replaces the countdown taken from the render.
        if (autoTestData != null) {
            countDownSeconds = autoTestData.getCountDownKeyboard_0();
        }

        LogHelper2.appendAndLog(new StringBuilder().append("initData mPageId="), pageId, TAG);
        // Maps page ids to the scene type used in logging. Any other page id leaves sceneType
        // null, and it is logged that way.
        if (TextUtils.equals(pageId, "page_smilepay_closed")) {
            sceneType = "shop_pay";

        } else if (TextUtils.equals(pageId, "page_supply_image")) {
            sceneType = "scan_submit";

        } else if (TextUtils.equals(pageId, "page_twins_similar")) {
            sceneType = "same_face";

        } else if (TextUtils.equals(pageId, "page_unknown_user")) {
            sceneType = "unknown_user";

        } else if (TextUtils.equals(pageId, "page_risk")) {
            sceneType = "risk_control";
        }
    }

    public void initViews() {
        BioLog.i(TAG, "initViews");

        // The stub is found through the presentation, which must be an AdaptivePresentation, and
        // is replaced by the inflated QR layout.
        ViewStub viewStub = ((ViewStub) ((AdaptivePresentation) presentation).findViewById(R.id.stub_qrcode));
        qrcodeView = viewStub.inflate();

        avatarView = qrcodeView.findViewById(R.id.qrcode_avatar);
        titleView = qrcodeView.findViewById(R.id.qrcode_title);
        textView = qrcodeView.findViewById(R.id.qrcode_text);
        qrcodeImage = qrcodeView.findViewById(R.id.qrcode_img);

        cancelView = qrcodeView.findViewById(R.id.qrcode_cancel);
        // Only the cancel view is wired to onClick.
        cancelView.setOnClickListener(this);
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
    }

    public final void fadeQrcode(final boolean in) {
        LogHelper2.logBool("payAnimation in=", in, TAG);

        Animation animation;
        if (in) {
            // The fade-in runs for 250 ms. The fade-out sets no duration of its own and hides the
            // view when it ends.
            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250);

        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogHelper2.appendBoolAndLog(new StringBuilder().append("payAnimation onAnimationEnd in="), in, TAG);
                    qrcodeView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        qrcodeView.startAnimation(animation);
    }

    public void setAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    public void setTitleAndText(String title, String text) {
        titleView.setText(title);
        textView.setText(text);
        // The text is set but the view is kept invisible, so it still takes up its layout space.
        textView.setVisibility(View.INVISIBLE);
    }

}
