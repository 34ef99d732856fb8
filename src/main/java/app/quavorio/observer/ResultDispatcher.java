package app.quavorio.observer;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.observers.ObserverData;

import java.util.Observable;

/**
 * Hands the results of the face-scan screens (activities, presentations, services) to the
 * observers a verify flow registers.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResultDispatcher extends Observable {
    private static final ResultDispatcher INSTANCE = new ResultDispatcher();

    public static ResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(ObserverData data) {
        setChanged();
        notifyObservers(data);
    }
}
