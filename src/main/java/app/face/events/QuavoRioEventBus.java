/*
 * Process-wide bus that carries any object to listeners on the Android main thread, built on the
 * SDK's EventDispatcher. postEvent wraps the object in an Event tagged with module "QuavoRio" and
 * dispatches it. addListener gives each listener its own EventHandler, which ignores events from
 * other modules and posts matching ones to the main looper. As a result, listeners run later and
 * never inside postEvent itself. The listeners list pairs each listener with its handler, so
 * removeListener can unregister exactly that handler.
 */
package app.face.events;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.Event;
import com.alipay.zoloz.common.event.EventDispatcher;
import com.alipay.zoloz.common.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioEventBus {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance. The
     * lock is taken only while INSTANCE is still null.
     */
    public static volatile QuavoRioEventBus INSTANCE;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static QuavoRioEventBus getInstance() {
        if (INSTANCE == null) {
            synchronized (QuavoRioEventBus.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QuavoRioEventBus();
                }
            }
        }
        return INSTANCE;
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface QuavoRioListener {
        public void onMessageEvent(Object event);
    }

    public final List<Pair<QuavoRioListener, EventHandler>> listeners = new ArrayList<Pair<QuavoRioListener, EventHandler>>();

    /**
     * Wraps the object in an Event of module "QuavoRio" so every registered listener receives it.
     */
    public void postEvent(Object event) {
        Event eventObj = new Event();
        eventObj.setModule("QuavoRio");
        eventObj.setObj(event);

        EventDispatcher.getInstance().dispatchEvent(eventObj);
    }

    /**
     * Synchronized with removeListener so the list scan and the registration happen together. A
     * listener already present, compared by identity, is not registered twice.
     */
    public synchronized void addListener(final QuavoRioListener listener) {
        boolean added = false;
        for (Pair<QuavoRioListener, EventHandler> pair : listeners) {
            if (pair.first == listener) {
                added = true;
                break;
            }
        }

        if (added) {
            return;
        }

        EventHandler eventHandler = new EventHandler() {
            @Override
            public void handleEvent(final Event event) {
                if ("QuavoRio".equals(event.getModule())) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // event.getObj() is read when the runnable runs on the main thread.
                            listener.onMessageEvent(event.getObj());
                        }
                    });
                }
            }
        };

        listeners.add(new Pair<QuavoRioListener, EventHandler>(listener, eventHandler));

        EventDispatcher.getInstance().registerEventHandler(eventHandler);
    }

    public synchronized void removeListener(QuavoRioListener listener) {
        Pair<QuavoRioListener, EventHandler> listenerEventPair = null;
        for (Pair<QuavoRioListener, EventHandler> pair : listeners) {
            if (pair.first == listener) {
                listenerEventPair = pair;
                break;
            }
        }

        // Removing a listener that was never added does nothing.
        if (listenerEventPair != null) {
            listeners.remove(listenerEventPair);
            EventDispatcher.getInstance().unregisterEventHandler(listenerEventPair.second);
        }
    }
}
