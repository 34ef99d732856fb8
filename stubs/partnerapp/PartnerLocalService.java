// Stand-in for a partner app's LocalService: its one component answers each run with the params it got
// and the component id that handled them.
package partnerapp;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.LocalService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PartnerLocalService extends LocalService {
    /** The subscribe ids of the runs the bus dismissed, in order. */
    public final List<String> dismissed = new CopyOnWriteArrayList<>();

    @Override
    public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
        Bundle result = param == null ? new Bundle() : new Bundle(param);
        result.putString("handledBy", componentId);
        onResult(componentId, buildResult(true, "SUCCESS", "", result), subscribeId);
    }

    @Override
    public void onDismiss(String componentId, Bundle param, String subscribeId) {
        dismissed.add(subscribeId);
    }
}
