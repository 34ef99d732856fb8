/*
 * Exercises the file service against a local file-cloud server that is started before each test
 * and stopped after it, with the multimedia environment initialised on that test's Application.
 * One test uploads a small file and downloads it back by the cloud id the upload returned. Another
 * uploads a file just over 10 MB, given as a file URI, once with each value of the upload switch.
 * The third drives the upload callback handler directly and never touches the server.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.UploadCallbackHandler;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.iot.middleware.dynamicrelease.multimedia.MultimediaService;
import com.alipay.xmedia.apmutils.config.MmtcConf;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import filecloud.FileCloudServer;

@RunWith(RobolectricTestRunner.class)
public class OldFileServiceTest {
    /**
     * A new server for each test, started in startCloud and stopped in stopCloud, so port 18680 is
     * free again between tests.
     */
    private FileCloudServer cloud;
    private Application app;

    @Before
    public void startCloud() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        cloud.start();
        // Runs after the server is up, on this test's own Application.
        MultimediaService.initEnv(app);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void uploadedFileComesBackByItsCloudId() throws Exception {
        APMFileService files = AppUtils.getService(APMFileService.class);
        byte[] data = "feature template 0042".getBytes("UTF-8");
        File src = new File(app.getFilesDir(), "feature.bin");
        Files.write(src.toPath(), data);

        APFileReq up = new APFileReq();
        up.setSavePath(src.getPath());
        up.setBizType("biometric_face");
        APFileUploadRsp uploaded = files.upLoadSync(up, null, "test");
        // The response message is the assertion text, so a failed upload shows its reason; the
        // test takes return code 0 as success.
        assertEquals(uploaded.getMsg(), 0, uploaded.getRetCode());
        // The cloud id comes back on the request object that the response carries, not on the
        // response itself.
        String cloudId = uploaded.getFileReq().getCloudId();
        assertNotNull(cloudId);

        File target = new File(app.getFilesDir(), "fetched.bin");
        APFileReq down = new APFileReq();
        // The download names only the cloud id and the save path, with no biz type set.
        down.setCloudId(cloudId);
        down.setSavePath(target.getPath());
        APFileDownloadRsp fetched = files.downLoadSync(down, null, "test");
        assertEquals(fetched.getMsg(), 0, fetched.getRetCode());
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    /** A file of 10 MB or more, given as a file URI, goes up from the extracted path: over NBNet, and in chunks over HTTP. */
    @Test
    public void bigFileGivenAsFileUriIsUploaded() throws Exception {
        APMFileService files = AppUtils.getService(APMFileService.class);
        // 10 × 1024 × 1024 + 5 = 10,485,765 bytes. Each byte is its index cut to 8 bits, so the
        // pattern repeats every 256 bytes.
        byte[] data = new byte[10 * 1024 * 1024 + 5];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File src = new File(app.getFilesDir(), "big.bin");
        MmtcConf conf = ConfigUtils.getMmtcConfig();
        // The config object is shared by the process, so the switch's value is saved here and
        // restored in finally; later tests see it unchanged.
        int upSwitch = conf.mmtcUpSwitch;
        try {
            for (int nbnet : new int[]{0, 1}) {
                // 0 then 1: one upload with the switch off, one with it on.
                conf.mmtcUpSwitch = nbnet;
                // The first byte is already 0 on the first pass and becomes 1 on the second, so
                // the two uploads' contents differ.
                data[0] = (byte) nbnet;
                Files.write(src.toPath(), data);
                APFileReq up = new APFileReq();
                // The save path is given as a file URI, not as a plain path.
                up.setSavePath("file://" + src.getPath());
                up.setBizType("biometric_face");
                APFileUploadRsp uploaded = files.upLoadSync(up, null, "test");
                assertEquals(uploaded.getMsg(), 0, uploaded.getRetCode());
            }
        } finally {
            conf.mmtcUpSwitch = upSwitch;
        }
    }

    /** Each upload callback hears of the finish, also when the ones before it unregister themselves on hearing it. */
    @Test
    public void callbacksThatUnregisterThemselvesDoNotStopTheOthers() {
        // A bare handler with no service or server behind it.
        final UploadCallbackHandler handler = new UploadCallbackHandler();
        final List<String> heard = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            handler.registeFileUploadCallback(new APFileUploadCallback() {
                public void onUploadStart(APMultimediaTaskModel task) {
                }

                public void onUploadProgress(APMultimediaTaskModel task, int progress, long hasUpSize, long total) {
                }

                public void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp rsp) {
                    heard.add("finished");
                    // Each callback removes itself from the handler while the handler is still
                    // notifying; the test expects the ones after it to be called all the same.
                    handler.unregisteFileUploadCallback(this);
                }

                public void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp) {
                }
            });
        }
        // A null task and an empty response are enough to trigger the finish.
        handler.onUploadFinished(null, new APFileUploadRsp());
        assertEquals(3, heard.size());
        // All three callbacks have also unregistered.
        assertTrue(handler.isEmptyCallback());
    }
}
