/*
 * Singleton that throttles time ticks. It forwards the milliseconds elapsed since the last
 * forwarded tick to TimeTickTriggerDispatcher only once at least one minute has passed. The first
 * call only records a baseline time; createInstance must precede getInstance.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TimeTickTriggerDispatcher;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class TimeTicksHandler {

    private static TimeTicksHandler instance;

    private Context                 context;

    private final static long       tickIntervalMillis = TimeUnit.MINUTES.toMillis(1);

    private long                    lastTickTime;

    public synchronized static TimeTicksHandler createInstance(Context context) {
        if (instance == null) {
        	instance = new TimeTicksHandler(context);
        }
        return instance;
    }
    
    public static TimeTicksHandler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    private TimeTicksHandler(Context context) {
        this.context = context;
    }

    public final void dispatchTimeTick() {
    	long now = System.currentTimeMillis();

		if (lastTickTime == 0) {
    		// 第一次不计时，从0 开始
			lastTickTime = now;
		} else {
			long trigger;
			synchronized (this) {
				// Using abs lets a backwards clock jump also count as elapsed time. For example,
				// last at 100000 and now 145000 gives 45000, below 60000, so the tick is skipped;
				// now 165000 gives 65000, which is dispatched and becomes the new baseline.
				trigger = Math.abs(now - this.lastTickTime);
				if (trigger >= tickIntervalMillis) {
					this.lastTickTime = now;
				} else {
					// skip
					return;
				}
			}
			// Dispatched outside the lock, with the measured gap rather than a fixed minute.
			TimeTickTriggerDispatcher.onTimeTickTrigger(this.context, trigger);
		}
    }

}
