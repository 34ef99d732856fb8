/*
 * Tracks the live SoldeTecRemoteViewDelegate instances in one list guarded by the manager's lock.
 * clearDelegate empties the list and destroys every delegate that was in it.
 */
package com.alipay.iot.soldetec.api.remote;

import java.util.ArrayList;
import java.util.List;

/** The remote views alive in this app; all are destroyed when the host's render service goes away. */
public final class RemoteViewManager {
    private static final RemoteViewManager INSTANCE = new RemoteViewManager();
    private final List<SoldeTecRemoteViewDelegate> mDelegates = new ArrayList<>();

    private RemoteViewManager() {
    }

    public static RemoteViewManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDelegate(SoldeTecRemoteViewDelegate delegate) {
        // contains compares with equals, so a duplicate is skipped and clearDelegate destroys each
        // delegate only once.
        if (delegate != null && !mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    public synchronized void removeDelegate(SoldeTecRemoteViewDelegate delegate) {
        mDelegates.remove(delegate);
    }

    public void clearDelegate() {
        List<SoldeTecRemoteViewDelegate> delegates;
        synchronized (this) {
            // The list is copied and cleared under the lock, then each delegate is destroyed
            // outside it. A destroy that calls removeDelegate or addDelegate therefore cannot
            // change the list during the loop.
            delegates = new ArrayList<>(mDelegates);
            mDelegates.clear();
        }
        for (SoldeTecRemoteViewDelegate delegate : delegates) {
            delegate.destroy();
        }
    }
}
