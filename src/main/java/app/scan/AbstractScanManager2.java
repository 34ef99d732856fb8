/*
 * Forwards only the newest scan result to a single listener. The resultDispatcher listener, once
 * added to an EventDispatcher2 of StringPair, pushes each pair onto the front of scanResults. The
 * constructor starts scanThread, which every 30 ms takes the front entry, clears the list and
 * calls scanResultListener with the pair's mKey and "0" as both algorithm id and type. scanResults
 * is the state the two threads share, and both touch it only under its own lock.
 */
package app.scan;

import app.event.EventDispatcher2;
import app.pair.StringPair;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码结果处理类
 * 持续将最新的扫码结果转发给监听器
 */
@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
public class AbstractScanManager2 {
    private final String TAG = "AbstractScanManager";

    public static volatile AbstractScanManager2 instance;

    /**
     *扫码结果监听器
     */
    @MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
    public interface ScanResultListener {
        /**
         * 扫码结果
         * @param data 码值
         * @param AlgorithmId 算法编号
         * @param type 码类型
         */
        void onScanResultAvailable(String data, String AlgorithmId,String type);
    }


    public ScanResultListener scanResultListener = null;

    public List<StringPair> scanResults = new ArrayList<StringPair>();

    public boolean enabled = false;
    /**
     * 扫码状态监听器
     */
    @MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
    public interface ScanStatusListener {
        void onFail(String why);
        void onSuccess();
    }

    /**
     * 扫码状态监听器
     */
    public ScanStatusListener statusListener = null;

    public boolean running = false;

    public Thread scanThread = null;

    /**
     * 扫码异步控制线程
     */
    public Runnable scanTask =  new Runnable() {
        public void run() {
            // The loop ends only once running is set false; it then exits after the current sleep.
            while (running) {
                StringPair data = null;
                synchronized (scanResults) {
                    // Without a listener nothing is taken, so pairs keep piling up until
                    // scanResultListener is set.
                    if (scanResults.size() > 0 && scanResultListener != null) {
                        data = scanResults.get(0);
                        // Clearing drops every older entry: if three results arrive between two
                        // polls, only the newest of them is forwarded.
                        scanResults.clear();
                    }
                }
                // The callback runs outside the lock, so a slow listener does not block
                // resultDispatcher from queuing new pairs.
                if (data != null) {
                    scanResultListener.onScanResultAvailable(data.mKey, "0", "0");
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {

                }
            }
        }
    };

    /**
     * 初始化
     */
    public AbstractScanManager2() {

        try {
            // 创建工作线程
            scanThread = new Thread(scanTask);

            // 启动工作线程
            running = true;
            scanThread.start();

        } catch (Exception ee) {
        }

    }

    public EventDispatcher2.Listener<StringPair> resultDispatcher = new EventDispatcher2.Listener<StringPair>() {
        @Override
        public void onEvent(EventDispatcher2<StringPair> dispatcher, StringPair eventData) {

            StringPair data = (StringPair) eventData;

            synchronized (scanResults) {
                // Inserting at index 0 keeps the newest pair first, which is the one scanTask
                // picks.
                scanResults.add(0, data);
            }
        }
    };

}
