/*
 * Fans one value out to every registered listener. dispatch calls each entry in listeners
 * synchronously on the caller's thread, in list order, passing itself as sender.
 */
package app.event;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
public class EventDispatcher2<T> {

    @MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
    public interface Listener<T> {
        void onEvent(EventDispatcher2<T> sender, T data);
    }

    public List<Listener<T>> listeners = new ArrayList<Listener<T>>();

    public void dispatch(T data) {
        // The for-each iterator fails fast, so adding or removing listeners from another thread
        // mid-dispatch can throw ConcurrentModificationException.
        for (Listener<T> l : this.listeners) {
            l.onEvent(this, data);
        }
    }
}
