/*
 * Holds one process-wide Observable that broadcasts ObserverData payloads to its registered
 * observers. Before each broadcast it stamps the payload with the current observer count. It then
 * marks itself changed and notifies, passing the same object to every observer.
 */
package com.alipay.zoloz.uiflow.observers;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Observable;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api",
                Level = "lib", Product = "刷脸业务")
public class CompObserverManager extends Observable {

    private static CompObserverManager instance = null;

    public static CompObserverManager getInstance() {
        if (instance == null) {
            synchronized (CompObserverManager.class) {
                if (instance == null) {
                    instance = new CompObserverManager();
                }
            }
        }
        return instance;
    }

    private CompObserverManager() {
        super();
    }

    public void notifyDataChange(ObserverData obs) {
        if (obs != null) {
            obs.setCountObservers(countObservers());
        }
        // Observable.notifyObservers delivers nothing unless setChanged was called first, and it
        // clears the flag again after delivering.
        setChanged();
        notifyObservers(obs);
    }

}
