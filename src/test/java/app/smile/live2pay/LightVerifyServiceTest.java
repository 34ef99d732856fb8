/*
 * Gets LightVerifyService from BioServiceManager and feeds two local group-meal results, each
 * through a new VerifyFaceCallback. Each result's solutionExt holds an action nested inside its
 * result string. The assertions follow the two calls directly, so both answers must reach the
 * callback before onGroupMealResult returns.
 */
package app.smile.live2pay;

import static org.junit.Assert.assertEquals;

import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightVerifyServiceTest {

    /** A light verify's local result: the server's mobile-0 action is a success (1000), any other action a verify error (1001). */
    @Test
    public void localResultAnswersTheVerify() {
        LightVerifyService service = BioServiceManager.getInstance().getBioService(LightVerifyService.class);
        List<Smile2PayResponse> answers = new ArrayList<>();
        // A Stub of the callback interface, used directly in the same process.
        IVerifyCallback callback = new IVerifyCallback.Stub() {
            @Override
            public void onResponse(Smile2PayResponse response) {
                answers.add(response);
            }
        };

        // Each result gets its own VerifyFaceCallback instance.
        new VerifyFaceCallback(service, callback).onGroupMealResult(result("mobile-0"));
        new VerifyFaceCallback(service, callback).onGroupMealResult(result("mobile-4"));

        assertEquals(2, answers.size());
        assertEquals(1000, answers.get(0).getCode());
        assertEquals(1001, answers.get(1).getCode());
    }

    /**
     * Builds a GroupResult whose localVerifyData.extParams holds only "solutionExt". Its value is
     * JSON with retcode OK_SUCCESS and a result that is itself a JSON string, e.g.
     * {"action":"mobile-0"} for "mobile-0".
     */
    private static GroupResult result(String action) {
        LocalVerifyData data = new LocalVerifyData();
        data.extParams = Collections.singletonMap("solutionExt",
                "{\"retcode\":\"OK_SUCCESS\",\"result\":\"{\\\"action\\\":\\\"" + action + "\\\"}\"}");
        GroupResult result = new GroupResult();
        result.localVerifyData = data;
        return result;
    }
}
