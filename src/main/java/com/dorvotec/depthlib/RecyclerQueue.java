package com.dorvotec.depthlib;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Frame queue that copies incoming frames and keeps a small recycler of
 * removed elements so that their memory can be reused.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RecyclerQueue extends LinkedList<CameraFrameData> {

    /**
     * A simple recycler, to bookkeep a conservative number
     * of vacant element.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static final class Recycler {

        /**
         * Weak references let the collector reclaim idle spare frames. A cleared reference reads
         * as null and counts as a pool miss.
         */
        LinkedList<WeakReference<CameraFrameData>> pool;

        public Recycler() {
            pool = new LinkedList<>();
        }
    }

    private Recycler recycler;

    private CameraFrameData lastRemoved;

    /**
     * Constructor
     */
    public RecyclerQueue() {
        this.recycler = new Recycler();
    }

    /**
     * Add copies an incoming parameter of frame into queue internally.
     *
     * @param frame The frame to request to be enqueued into the queue. Its
     *              data is copied, so the caller may reuse the frame afterwards.
     * @return whether the enqueue operation is performed successfully.
     */
    @Override
    public boolean add(CameraFrameData frame) {

        // obtain an existing frame which has been discarded and put
        // into the recycler, then reuse its data memory to avoid
        // unnecessary memory allocation.
        WeakReference<CameraFrameData> f = recycler.pool.poll();
        // An empty pool and a collected frame both fall back to a fresh allocation.
        CameraFrameData discardedFrame = null != f ? f.get() : null;
        if (null == discardedFrame) {
            discardedFrame = new CameraFrameData();
        }

        // operate memory copy into recycled frame structure
        discardedFrame.depthTimestamp = frame.depthTimestamp;
        discardedFrame.timestamp = frame.timestamp;
        discardedFrame.format = frame.format;
        // The data array is reused only when the lengths match exactly. frame.data must be
        // non-null.
        if (null == discardedFrame.data || discardedFrame.data.length != frame.data.length) {
            discardedFrame.data = new byte[frame.data.length];
        }

        System.arraycopy(frame.data, 0, discardedFrame.data, 0, frame.data.length);

        // Only timestamps, format and data are copied, so a reused frame keeps its earlier buffer,
        // extInfo, sequence and ready values.
        return super.add(discardedFrame);
    }

    /**
     * Remove needs to swap out an existing element, to the recycler and
     * then hand the dequeued frame object to its consumer.
     *
     * @return the dequeued element.
     */
    @Override
    public CameraFrameData remove() {
        // Only this method feeds the pool; poll and other removals bypass it. The returned frame
        // is pooled on the next remove, so it stays intact until then.
        CameraFrameData frame = super.remove();

        // keep at most 7 spare frames for reuse
        if (null != lastRemoved && recycler.pool.size() < 7) {
            WeakReference<CameraFrameData> f = new WeakReference<>(lastRemoved);
            recycler.pool.add(f);
        }
        lastRemoved = frame;

        return frame;
    }
}
