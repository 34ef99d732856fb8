package com.alipay.zoloz.smile2pay.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alipay.zoloz.eagle.EagleInitData;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.eagle.MultiFeatureInfo;
import com.alipay.zoloz.pelsafen.face.EagleWrapper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZolozFeatureTest {

    private static final byte[] FACE = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putFloat(3f).putFloat(-1f).putFloat(5f).putFloat(2f).array();

    private static int search() {
        HashMap<String, byte[]> features = new HashMap<>();
        features.put(MultiFeatureInfo.FEATURE_KEY_2D, FACE);
        PelsafenPersonInfo person = new PelsafenPersonInfo();
        person.setMultiModalFeature(new MultiFeatureInfo(0, features, false));
        return EagleWrapper.getInstance().getEagleSearchResult(
                new PelsafenFaceData(0, new ArrayList<>(Collections.singletonList(person)))).retValue;
    }

    /**
     * A merchant app removes a member's feature from the terminal's face database through the
     * bound face-pay service: the client hears success and the offline search no longer finds it.
     */
    @Test
    public void featureRemovedThroughTheServiceLeavesTheSearch() throws Exception {
        EagleInitData model = new EagleInitData();
        model.searchModel = new float[]{1f};
        model.behaveModel = new byte[]{1};
        model.riskModel = new byte[]{1};
        EagleWrapper.getInstance().loadSearchModelData(model);
        PelsafenFaceService.sharedInstance().storeFaceFeature("zf-db", new ArrayList<>(Collections.singletonList(
                new com.alipay.zoloz.pelsafen.algorithm.FaceFeature("zf-face-1", "2088003", "1.0",
                        Base64.encodeToString(FACE, Base64.URL_SAFE), 0, 0))));
        assertEquals(EagleSearchResult.VERIFY_SUCCESS, search());

        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        try {
            ISmile2PayService service = ISmile2PayService.Stub.asInterface(controller.get().onBind(intent));
            final BlockingQueue<Smile2PayResponse> answers = new ArrayBlockingQueue<>(1);
            ZolozFeature.getInstance().removeFeature(service, "zf-db", Collections.singletonList("zf-face-1"),
                    new FeatureCallback() {
                        @Override
                        public void onResponse(Smile2PayResponse response) {
                            answers.offer(response);
                        }
                    });
            Smile2PayResponse answer = null;
            for (int i = 0; i < 100 && answer == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                answer = answers.poll(50, TimeUnit.MILLISECONDS);
            }

            assertEquals(1000, answer.getCode());
            assertEquals(EagleSearchResult.VERIFY_SUCCESS_NOTFOUND, search());
        } finally {
            controller.destroy();
        }
    }
}
