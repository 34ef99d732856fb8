/*
 * Sets up the harness workspace, its directories and the HTTP client in onCreate, then routes
 * every button through one onClick. Record and replay become broadcasts, and the convert button
 * sends an explicit broadcast. Zip and upload run on their own threads and post their result text
 * back to the UI thread. floatWindowOn is the activity's only state and is flipped on each tap of
 * the float switch.
 */
package com.alipay.android.auto;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.auto.automation.AutomationConfig;
import com.alipay.android.auto.automation.AutomationUtils;
import com.alipay.android.auto.receiver.QuavoRioBroadcastReceiver;
import com.alipay.android.auto.utils.FloatViewService;
import com.alipay.android.auto.utils.HttpUtils;

import java.io.File;

/**
 * Control screen of the frame harness: start a recording or a replay, pack the recorded face or QR
 * frames into a zip, upload the newest zip, turn the floating buttons on and off.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private TextView descZip;
    private TextView descUpload;
    private boolean floatWindowOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls run before the layout is set and listeners are attached, so setup is
        // finished before any button can start a zip or upload.
        AutomationConfig.initWorkspace(this);
        AutomationUtils.directoryPrepare();
        HttpUtils.initX(getApplication());
        setContentView(R.layout.activity_main);
        descZip = (TextView) findViewById(R.id.desc_zip);
        descUpload = (TextView) findViewById(R.id.desc_upload);
        // Each id must exist in activity_main; otherwise findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.record, R.id.replay, R.id.zip_action, R.id.upload_action, R.id.qr_zip_action,
                R.id.qr_upload_action, R.id.convert_action, R.id.id_floatwindow_switcher}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A click from an id not listed below falls through every branch and does nothing.
        int id = v.getId();
        if (id == R.id.record) {
            sendScanFace("collect");
        } else if (id == R.id.replay) {
            sendScanFace("replay");
        } else if (id == R.id.zip_action) {
            zip(AutomationConfig.rawdir, AutomationConfig.zipdir);
        } else if (id == R.id.qr_zip_action) {
            zip(AutomationConfig.qr_rawdir, AutomationConfig.qr_zipdir);
        } else if (id == R.id.upload_action) {
            upload(AutomationConfig.zipdir);
        } else if (id == R.id.qr_upload_action) {
            upload(AutomationConfig.qr_zipdir);
        } else if (id == R.id.convert_action) {
            Intent intent = new Intent();
            // The target receiver is named by class-name string and no action is set, so the
            // broadcast goes only to that component.
            intent.setComponent(new ComponentName(this, "com.alipay.android.auto.receiver.CameraDataConvertBroadcastReceiver"));
            sendBroadcast(intent);
        } else if (id == R.id.id_floatwindow_switcher) {
            // The flag starts false on every new activity instance and is not saved, so after a
            // recreation the next tap starts the service again.
            floatWindowOn = !floatWindowOn;
            Intent intent = new Intent(this, FloatViewService.class);
            if (floatWindowOn) {
                startService(intent);
            } else {
                stopService(intent);
            }
        }
    }

    private void sendScanFace(String action) {
        // The intent is made explicit with a component below, so only QuavoRioBroadcastReceiver
        // gets it. The action extra is "collect" or "replay", and data is always "live".
        Intent intent = new Intent(QuavoRioBroadcastReceiver.SCAN_FACE_ACTION);
        intent.putExtra("action", action);
        intent.putExtra("data", "live");
        intent.setComponent(new ComponentName(this, "com.alipay.android.auto.receiver.QuavoRioBroadcastReceiver"));
        sendBroadcast(intent);
    }

    private void zip(final String fromDir, final String toDir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name comes from the current millis, e.g. frames_123456.zip, so two zips made
                // in the same millisecond would share one name.
                final File zip = new File(toDir, "frames_" + System.currentTimeMillis() + ".zip");
                final boolean done = AutomationUtils.zipDir(new File(fromDir), zip);
                // descZip may only be touched on the UI thread, so the result is posted back
                // instead of set here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        descZip.setText(done ? zip.getName() : "zip failed");
                    }
                });
            }
        }, "harness-zip").start();
    }

    private void upload(final String zipDir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File newest = null;
                // listFiles returns null when the directory is missing or unreadable; newest then
                // stays null and "no zip" is shown.
                File[] zips = new File(zipDir).listFiles();
                if (zips != null) {
                    for (File zip : zips) {
                        // The comparison is strict, so on equal modification times the file listed
                        // first wins. Every file in the directory is considered, whatever its
                        // extension.
                        if (newest == null || zip.lastModified() > newest.lastModified()) {
                            newest = zip;
                        }
                    }
                }
                final String result = newest == null ? "no zip" : HttpUtils.upload(newest);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        descUpload.setText(result);
                    }
                });
            }
        }, "harness-upload").start();
    }
}
