/*
 * Completes a partly filled AlertData in place so the alert screen has a full set of values: for
 * each alert type it supplies an error code, a sub code, a message, a title, a subtitle, a scene
 * tag and, for most types, the labels of two buttons. Callers build the object with a
 * BasePresentation and then call applyDefaults with the alert. The presentation is used only to
 * reach the Android Resources that hold the localised button labels. A default is written only
 * into a field the caller left unset, so any value set before the call is kept. The switch on type
 * picks one group of defaults. Types without their own case are sorted in the default branch by
 * ranges and single values, and a system error group catches everything left over.
 */
package app.quavorio.alert;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class AlertDefaults {

    /**
     * Held as the base type, but applyDefaults casts it to AdaptivePresentation. Any other
     * subclass is accepted here and only throws ClassCastException when the first alert is filled.
     */
    public final BasePresentation presentation;

    public AlertDefaults(BasePresentation presentation) {
        // There is no null check. A null presentation is stored as given and fails later, with a
        // NullPointerException when applyDefaults asks it for resources.
        this.presentation = presentation;
    }

    // Fills every empty field of the alert with the default for its type
    public void applyDefaults(AlertData alertData) {
        // Resources are fetched once, before the switch, even for type 1002, whose branch never
        // reads them. This cast is the first place where a presentation of the wrong type fails.
        Resources resources = ((AdaptivePresentation)this.presentation).getResources();
        // The type selects one group of defaults. The object is changed in place and nothing is
        // returned. A null alertData throws here, after the resources lookup above has already
        // run.
        switch (alertData.type) {
            case 6:
                // In every branch, zero stands for an unset error code, so a caller cannot keep 0
                // on purpose. For example, errorCode 0 with type 6 leaves as 301, while errorCode
                // 5 stays 5.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 301;
                }
                // TextUtils.isEmpty is true for null and for a zero-length string, so both get the
                // default. A string made only of spaces counts as set and is kept as it is.
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_USER_BACK;
                }
                // The message is looked up from the fixed default code, not from
                // alertData.subCode. A caller who set only subCode therefore gets a message that
                // belongs to the default code, not to their own.
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_USER_BACK);
                }

                // For this type, try again sits on the left and the other-way label on the right.
                // Types 1001, 1, 0, 33, 35, 7, 9 and 32 use the mirror of this order.
                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = resources.getString(R.string.try_again);
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                }
                // This step runs after subMsg is filled, so an empty title takes the final
                // message, whether it came from the caller or from the default. Example: the
                // caller sets subMsg to "X" and leaves title null, so title becomes "X". If this
                // block came before the subMsg block, the title would copy the empty value
                // instead.
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    // An empty string is written instead of leaving null, so code that reads the
                    // subtitle afterwards gets a non-null value for this type.
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "clickXback";
                }
                break;

            case 1001:
                // Types 6, 1001 and 1002 all default to error code 301. They differ in sub code,
                // button labels and scene.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 301;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_USER_EXIT;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_USER_EXIT);
                }

                // The other-way label is on the left and try again is on the right, the reverse of
                // type 6.
                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.try_again);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    // Unlike most types, the title here stays empty instead of copying subMsg. The
                    // scene below is also left as an empty string rather than a named tag.
                    alertData.title = "";
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "";
                }
                break;
            case 1002:
                // This case fills no button labels. leftBtnText and rightBtnText stay exactly as
                // the caller passed them, null included, while every other field gets its default.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 301;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY);
                }

                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = "";
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                // The scene becomes exit, while title and subtitle are only set to empty strings.
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "exit";
                }
                break;

            case 2:
                // Type 2 uses ZCODE_SYSTEM_EXC, as do type 1000 and the final fallback in the
                // default branch. Only this case pairs that code with error code 205; the other
                // two use 206.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 205;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_SYSTEM_EXC;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SYSTEM_EXC);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    // The left label is empty and a single confirm label goes on the right. Types
                    // 8, 3, 4, 1000, 10, 30, 31, 1049, 1003 and the camera stream group use the
                    // same one-button shape with other labels.
                    alertData.leftBtnText = "";
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.zface_detect_dialog_btn_ok);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    // Types 2 and the final fallback share the scene systemErr but differ in error
                    // code and buttons.
                    alertData.scene = "systemErr";
                }
                break;

            case 1:
                // Every default in this case matches type 32 in the default branch, field for
                // field, so a change to one usually belongs in both.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 210;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_NETWORK_ERROR;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_NETWORK_ERROR);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.try_again);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "networkFail";
                }
                break;

            case 0:
                // Types 0, 33, 35, 8, 9 and 30 all default to error code 209. They are told apart
                // by sub code, message and scene.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 209;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_RETRY_ALERT;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_RETRY_ALERT);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.try_again);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    // The title copies the message that was just settled above, so for this type
                    // it matches the retry message unless the caller supplied one.
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "serverFail";
                }
                break;

            case 33:
                // Type 33 has the same two-button layout as type 0. Only the sub code, the message
                // and the scene faceIdRisk differ.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 209;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_FACEID_RISK;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_FACEID_RISK);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.try_again);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "faceIdRisk";
                }
                break;


            case 35:
                // Type 35 follows the same pattern as type 33, with its own sub code and the scene
                // faceIdMax.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 209;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_FACEID_MAX;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_FACEID_MAX);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.try_again);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "faceIdMax";
                }
                break;

            case 7:
                if(alertData.errorCode == 0) {
                    // This is the only type that defaults to error code 203. Its buttons keep the
                    // usual other-way left and try-again right order.
                    alertData.errorCode = 203;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_OVER_TIME;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_OVER_TIME);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.try_again);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "timeout";
                }
                break;

            case 8:
                // This case shows one button only: the right label offers the other way, the left
                // label is empty, and there is no try-again label.
                if(alertData.errorCode == 0) {
                    alertData.errorCode = 209;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_OUT_TIME;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_OUT_TIME);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = "";
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "retryOverMax";
                }
                break;

            case 9:
                if(alertData.errorCode == 0) {
                    // Type 9 uses error code 209 with the two-button layout of type 0, its own sub
                    // code and its own scene tag.
                    alertData.errorCode = 209;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_LIVENESS_ERROR;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_LIVENESS_ERROR);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.try_again);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "livnessFail";
                }
                break;

            case 3:
                if(alertData.errorCode == 0) {
                    // Types 3 and 4 and the camera stream group in the default branch share error
                    // code 200, the one-button layout and the scene cameraInitError. Only the sub
                    // code and the message differ.
                    alertData.errorCode = 200;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_ERROR_CAMERA_NO_DEVICE;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_ERROR_CAMERA_NO_DEVICE);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = "";
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "cameraInitError";
                }
                break;

            case 4:
                if(alertData.errorCode == 0) {
                    // This case is the same as type 3 except for the sub code and message, which
                    // come from ZCODE_ERROR_CAMERA_OPEN_FAILED.
                    alertData.errorCode = 200;
                }
                if (TextUtils.isEmpty(alertData.subCode)) {
                    alertData.subCode = ZcodeConstants.ZCODE_ERROR_CAMERA_OPEN_FAILED;
                }
                if(TextUtils.isEmpty(alertData.subMsg)) {
                    alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_ERROR_CAMERA_OPEN_FAILED);
                }

                if (TextUtils.isEmpty(alertData.leftBtnText)) {
                    alertData.leftBtnText = "";
                }
                if (TextUtils.isEmpty(alertData.rightBtnText)) {
                    alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                }
                if (TextUtils.isEmpty(alertData.title)) {
                    alertData.title = alertData.subMsg;
                }
                if (TextUtils.isEmpty(alertData.subTitle)) {
                    alertData.subTitle = "";
                }
                if(TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "cameraInitError";
                }
                break;
            // Types without their own case land here and are tested in order, and the first
            // matching group wins. In the first test && binds tighter than ||, so it reads: 5, or
            // 12 to 29 inclusive, or 34. Example: type 20 matches it; type 30 fails the range and
            // reaches its own branch below; type 11 matches nothing and ends in the final else.
            default:
                // Camera stream and detection failures share one set of defaults
                if (alertData.type == 5 ||
                        alertData.type >= 12 && alertData.type <= 29 ||
                        alertData.type == 34) {
                    // Error code 200 here is the same as for types 3, 4 and 1003. The sub code
                    // names a stream error for every type in the group, whatever the exact type.
                    if (alertData.errorCode == 0) {
                        alertData.errorCode = 200;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        alertData.subCode = ZcodeConstants.ZCODE_ERROR_CAMERA_STREAM_ERROR;
                    }
                    if(TextUtils.isEmpty(alertData.subMsg)) {
                        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_ERROR_CAMERA_STREAM_ERROR);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        alertData.leftBtnText = "";
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if(TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "cameraInitError";
                    }
                } else if (alertData.type == 1000) {
                    // Type 1000 shares the system exception sub code and error code 206 with the
                    // final else. It keeps a try-again label on the right and uses the scene
                    // retry.
                    if (alertData.errorCode == 0) {
                        alertData.errorCode = 206;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        alertData.subCode = ZcodeConstants.ZCODE_SYSTEM_EXC;
                    }
                    if (TextUtils.isEmpty(alertData.subMsg)) {
                        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SYSTEM_EXC);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        alertData.leftBtnText = "";
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = resources.getString(R.string.try_again);
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if (TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "retry";
                    }
                } else if (alertData.type == 32) {
                    // These values are identical to case 1, so types 1 and 32 show the same alert
                    // unless the caller sets fields.
                    if (alertData.errorCode == 0) {
                        alertData.errorCode = 210;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        alertData.subCode = ZcodeConstants.ZCODE_NETWORK_ERROR;
                    }
                    if(TextUtils.isEmpty(alertData.subMsg)) {
                        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_NETWORK_ERROR);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = resources.getString(R.string.try_again);
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if(TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "networkFail";
                    }
                } else if (alertData.type == 10) {
                    if(alertData.errorCode == 0) {
                        // Error code 202 is also the default for type 1049. The two types differ
                        // in sub code and scene.
                        alertData.errorCode = 202;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        alertData.subCode = ZcodeConstants.ZCODE_INIT_PELSAFEN_ERROR;
                    }
                    if(TextUtils.isEmpty(alertData.subMsg)) {
                        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_INIT_PELSAFEN_ERROR);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        alertData.leftBtnText = "";
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if(TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "loadAlgorithmErr";
                    }
                } else if (alertData.type == 30) {
                    if (alertData.errorCode == 0) {
                        // Types 30 and 31 share the scene localVerifyFail and the one-button
                        // layout. They differ in error code, 209 against 2011, and in sub code.
                        alertData.errorCode = 209;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        alertData.subCode = ZcodeConstants.ZCODE_LOCAL_VERIFY_FAILED;
                    }
                    if (TextUtils.isEmpty(alertData.subMsg)) {
                        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_LOCAL_VERIFY_FAILED);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        alertData.leftBtnText = "";
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if(TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "localVerifyFail";
                    }
                } else if (alertData.type == 31) {
                    if (alertData.errorCode == 0) {
                        // This is the only four-digit error code default in the method.
                        alertData.errorCode = 2011;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        alertData.subCode = ZcodeConstants.ZCODE_LOCAL_VERIFY_NOTFOUND_LIMITED;
                    }
                    if (TextUtils.isEmpty(alertData.subMsg)) {
                        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_LOCAL_VERIFY_NOTFOUND_LIMITED);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        alertData.leftBtnText = "";
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if(TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "localVerifyFail";
                    }
                } else if (alertData.type == 1049) {
                    if (alertData.errorCode == 0) {
                        alertData.errorCode = 202;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        // The sub code is settled first because the message lookup below depends
                        // on it.
                        alertData.subCode = ZcodeConstants.ZCODE_MODEL_LOADED_NOTMATCH_TGCONFIG;
                    }
                    if (TextUtils.isEmpty(alertData.subMsg)) {
                        // Here the message is looked up from alertData.subCode after it is set,
                        // not from the constant. A caller's own sub code therefore decides the
                        // message whenever subMsg is empty. With no sub code from the caller, both
                        // lookups give the same result.
                        alertData.subMsg = ZcodeConstants.getMessage(alertData.subCode);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        alertData.leftBtnText = "";
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if (TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "loadAlgModelNotMatch";
                    }
                } else if (alertData.type == 1003) {
                    if (alertData.errorCode == 0) {
                        // Type 1003 shares error code 200 with the camera group but has its own
                        // sub code and the scene depthErr.
                        alertData.errorCode = 200;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        alertData.subCode = ZcodeConstants.ZCODE_DEPTH_DAMAGE;
                    }
                    if (TextUtils.isEmpty(alertData.subMsg)) {
                        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_DEPTH_DAMAGE);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        alertData.leftBtnText = "";
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = resources.getString(R.string.alert_use_other_way);
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if(TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "depthErr";
                    }
                } else {
                    // Any type not matched above, such as 11, 36 or a negative value, falls into
                    // this system error group with error code 206.
                    if (alertData.errorCode == 0) {
                        alertData.errorCode = 206;
                    }
                    if (TextUtils.isEmpty(alertData.subCode)) {
                        alertData.subCode = ZcodeConstants.ZCODE_SYSTEM_EXC;
                    }
                    if (TextUtils.isEmpty(alertData.subMsg)) {
                        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SYSTEM_EXC);
                    }

                    if (TextUtils.isEmpty(alertData.leftBtnText)) {
                        // The layout is reversed from the other one-button groups: the single
                        // label sits on the left and the right label is empty.
                        alertData.leftBtnText = resources.getString(R.string.alert_use_other_way);
                    }
                    if (TextUtils.isEmpty(alertData.rightBtnText)) {
                        alertData.rightBtnText = "";
                    }
                    if (TextUtils.isEmpty(alertData.title)) {
                        // As in most groups, the title copies the message settled just above, so
                        // an unknown type shows the system exception message as its title.
                        alertData.title = alertData.subMsg;
                    }
                    if (TextUtils.isEmpty(alertData.subTitle)) {
                        alertData.subTitle = "";
                    }
                    if(TextUtils.isEmpty(alertData.scene)) {
                        alertData.scene = "systemErr";
                    }
                }
                // Each explicit case ends in break, and the default branch runs exactly one of its
                // groups. Every call therefore applies one set of defaults and then returns.
                break;
        }
    }
}
