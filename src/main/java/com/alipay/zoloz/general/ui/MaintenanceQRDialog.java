/*
 * A hidden maintenance dialog that shows a QR code of device and session identifiers. bindClick
 * counts taps on a given view, and on the eighth tap it builds and shows this dialog on that
 * view's display. onCreate reads the app version and joins a GMT+8 timestamp with the static
 * identifier fields into one text line. It encodes that text as a QR code, crops it to its
 * enclosing rectangle and shows it as a black-and-white bitmap. Because the static fields are read
 * when onCreate runs, they must be assigned before the dialog is built. Tapping the dialog more
 * than two seconds after creation closes it, and eight taps on the code send an upload-log
 * broadcast.
 */
package com.alipay.zoloz.general.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.BitMatrix;
import com.alipay.android.phone.wallet.minizxing.EncodeHintType;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wallet.minizxing.QRCodeWriter;
import com.alipay.android.phone.wallet.minizxing.WriterException;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.utils.UploadUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 *
 * 二维码说明
 * 1、内容包括：时间, zimid, fToken, deviceNum, utdid, 版本号
 *
 */

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@TargetApi(17)
public class MaintenanceQRDialog extends AdaptivePresentation {

    /**
     * Used in onCreate to inflate the layout, look up the package version and send the upload
     * broadcast.
     */
    public Context context;
    public ImageView qrCodeView;


    /**
     * These statics are concatenated into the QR text on every onCreate. Any value left at its
     * empty default appears as nothing after its label.
     */
    public static String zimId = "";
    /**
     * Read once, when the class is loaded, from DeviceInfo.
     */
    public static String utdId = com.alipay.iot.middleware.device.api.DeviceInfo.getInstance().getUtdid();
    public static String deviceNum = "";
    public static String fToken = "";
    public static String versionName = "";



    /**
     * Both counters are static, so they are shared by every bound view and every dialog instance.
     */
    public static int titleClickCount = 0;
    public static int logoClickCount = 0;

    /**
     * Clears only the title tap counter; logoClickCount is left as it is.
     */
    public static void resetState(){
        titleClickCount = 0;
    }

    /**
     * Same as the four-argument overload with no show or dismiss listener.
     */
    public static void bindClick(final Context context, final View view, final DisplayData displayData){
        bindClick( context,  view,  displayData, null);
    }
    /**
     * The counter is reset when a view is bound, and the same static counter is used by every
     * bound view. Taps on different bound views therefore add up: seven taps on one view and one
     * tap on another opens the dialog.
     */
    public static void bindClick(final Context context, final View view, final DisplayData displayData, final DismissShowListener listener) {
        titleClickCount = 0;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleClickCount++;
                if (titleClickCount >= 8) {
                    titleClickCount=0;
                    MaintenanceQRDialog dialog=new MaintenanceQRDialog(context, view.getDisplay(), displayData,listener);
                    dialog.show();
                }
            }
        });
    }


    /**
     * Read only in onCreate, so changing it affects dialogs created afterwards, not one already
     * built.
     */
    public static boolean logoVisible=true;
    static public void showLogo(boolean show){
        logoVisible=show;
    }

    /**
     * A non-null listener is registered as both the dismiss listener and the show listener.
     */
    public MaintenanceQRDialog(final Context context, Display display, DisplayData displayData, DismissShowListener listener) {
        super(context, display, displayData, R.style.custom_dialog_style);
        this.context = context;
        if(listener!=null){
            setOnDismissListener(listener);
            setOnShowListener(listener);
        }
    }


    /**
     * 在dimiss的基础上，加上对onShow的监听
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface DismissShowListener extends DialogInterface.OnDismissListener,DialogInterface.OnShowListener {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close this dialog. It closes only through the delayed tap handler
        // below or through a dismiss() call.
        setCancelable(false);

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // This local shadows the static field. It stays empty, and a warning is logged, when the
        // package lookup fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            BioLog.w(e);
        }
        // Writes the looked-up version into the static field, which the QR text below reads.
        this.versionName=versionName;

        // Taps on the root view within 2000 ms of creation are ignored. A tap at 2500 ms dismisses
        // the dialog.
        final long startTime=System.currentTimeMillis();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.maintenance_qrcode_dialog, null);

        setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BioLog.i("view setOnClickListener");
                long clickTime=System.currentTimeMillis();
                if(clickTime-startTime>2000) {
                    dismiss();
                }
            }
        });


        qrCodeView = (ImageView) view.findViewById(R.id.qrcode);

        // This is the requested encode size. After cropping, the bitmap can come out smaller than
        // 320 by 320.
        int QRWidth = 320;
        int QRHeight = 320;

        Bitmap bitmap = null;
        try {

            Hashtable<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable();
            // Level H is the highest error-correction level the QR format defines.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            Calendar calendar = Calendar.getInstance();

            // US-English weekday and month abbreviations, with a 24-hour clock. The time zone is
            // fixed to GMT+8 whatever the device setting.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM yyyy HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String date=sdf.format(calendar.getTime());
            String mmData = date + " #ZIMID: " + zimId + " #FTOKEN: " + fToken + " #DEVICENUM: " + deviceNum + " #UTDID: " + utdId + " #VERSION: " + versionName;

            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(mmData, BarcodeFormat.QR_CODE, QRWidth, QRHeight, hints);
            // The enclosing rectangle gives left, top, width and height. The loop copies that
            // region to the origin of a new matrix, which drops the blank border around the code.
            int[] enclosingRectangle = bitMatrix.getEnclosingRectangle();
            int left = enclosingRectangle[0];
            int top = enclosingRectangle[1];
            int width = enclosingRectangle[2] + 1;
            int height = enclosingRectangle[3] + 1;
            BitMatrix croppedMatrix = new BitMatrix(width, height);
            croppedMatrix.clear();
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    if (bitMatrix.get(left + x, top + y)) {
                        croppedMatrix.set(x, y);
                    }
                }
            }


            // Size is taken from the cropped matrix's own enclosing rectangle. Each pixel is
            // stored row-major at y * matrixWidth + x, so with a width of 21 the module at (2, 1)
            // lands at index 23.
            int matrixWidth = croppedMatrix.getEnclosingRectangle()[2] + 1;
            int matrixHeight = croppedMatrix.getEnclosingRectangle()[3] + 1;
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    if (croppedMatrix.get(x, y)) {
                        pixels[y * matrixWidth + x] = 0xff000000;
                    } else {
                        pixels[y * matrixWidth + x] = 0xffffffff;
                    }

                }
            }

            bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0,
                    matrixWidth, matrixHeight);

        } catch (WriterException e) {
            // On an encode failure the bitmap stays null, and the image view is given no image.
            BioLog.w(e);
        }

        qrCodeView.setImageBitmap(bitmap);

        ImageView logoView = (ImageView) view.findViewById(R.id.qrcode_logo);

        if(!logoVisible){
            // INVISIBLE keeps the logo's layout space, so the QR code does not shift.
            logoView.setVisibility(View.INVISIBLE);
        }

        // Reset on each creation. The eighth tap on the code resets the counter even when upload
        // is not allowed, and the broadcast is limited to this app's own package.
        logoClickCount = 0;
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BioLog.i("qrCodeImageView setOnClickListener");
                logoClickCount++;
                if (logoClickCount >= 8) {
                    logoClickCount=0;
                    if(UploadUtils.isCanUpload(context)){
                        BioLog.i("sendBroadcast uploadlog from BaseActivity");
                        Intent uploadIntent = new Intent();
                        uploadIntent.setPackage(context.getPackageName());
                        uploadIntent.setAction("com.alipay.zoloz.smile2pay.receiver.action.uploadlog");
                        context.sendBroadcast(uploadIntent);
                    }
                }
            }
        });
    }

    /**
     * Floating display data gets its window type fixed before showing. After showing, the window
     * fills the screen with bottom gravity and no decor padding, and any throwable is only logged.
     */
    @Override
    public void show() {
        try {
            if (mDisplayData.isFloat) {
                UIFlowHelper.fixWindowType(getWindow());
            }
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
        } catch (Throwable e) {
            BioLog.w(e);
        }
    }
}
