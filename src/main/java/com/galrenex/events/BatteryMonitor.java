/*
 * Watches the system battery-changed broadcast and keeps the newest and previous readings in two
 * BatteryInfo objects. It turns state changes and threshold crossings into Handler messages that
 * call the listener with a Bundle. The constructor builds a main-looper Handler, registers the
 * receiver and schedules a one-off provider check. From then on each broadcast copies the current
 * snapshot into lastBatteryInfo, overwrites the current one and compares the two. Periodic reports
 * reschedule themselves inside handleMessage and run until the receiver removes them.
 */
package com.galrenex.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Date;

/**
 * 电池相关的信息监听
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public final class BatteryMonitor {
    /** App context. */
	Context context;
    /** 电池相关监听回调 */
    BatteryEventListener listener;
    /** 上一次电池信息 */
    BatteryInfo lastBatteryInfo, batteryInfo;
    /** 电压阈值 */
    int voltageThreshold;
    /** 电池高温阈值 */
    int tempHighThreshold;
    /** 电池低温阈值 */
    int tempLowThreshold;
    /** 长轮询时间设置 */
    int longIntervalMs = 3600 * 1000;
    /** 短轮询时间设置 */
    int shortIntervalMs = 600 * 1000;
    /** ir/rgb 状态检查消息 */
    private final int pollWhat = 99;
    /** A Handler allows you to send and process  Messages. */
    Handler handler;
    /** A BroadcastReceiver receives the system broadcast. */
    private BroadcastReceiver receiver;

    /**
     * Construction with the specified context and listener; registers
     * for battery change broadcasts.
     * @param context 上下文
     * @param listener 监听回调
     */
    public BatteryMonitor(Context context, BatteryEventListener listener) {
        this.context = context;
        this.listener = listener;
        // Both snapshots start zeroed, so the first broadcast compares against 0: a voltage of
        // 12000 or more, or a temperature of 500 or more, fires at once. The low-temperature start
        // needs a previous value of 100 or more, so it cannot fire on the first broadcast.
        batteryInfo = new BatteryInfo();
        lastBatteryInfo = new BatteryInfo();
        voltageThreshold = 12000;
        tempHighThreshold = 500;
        tempLowThreshold = 100;

        // Bound to the main looper, so messages are handled on the main thread; each case reads
        // batteryInfo when the message is delivered, so a bundle reflects the latest broadcast
        // rather than the one that scheduled it.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public final void handleMessage(Message inputMessage) {
                super.handleMessage(inputMessage);
                switch (inputMessage.what) {
                    case pollWhat:		// ir/rgb 检查
                        // Queries the same provider twice with the selections ir and rgb;
                        // readValue returns an empty string when no row comes back, so only an
                        // explicit "0" sends an event. This case does not reschedule itself and
                        // runs once.
                        if(BatteryMonitor.this.listener != null) {
                            String ir = readValue(
                                    BatteryMonitor.this.context.getContentResolver().query(Uri.parse("content://com.android.settings.extend.extendprovider/match"), null, "ir", null, null));
                            String rgb = readValue(
                                    BatteryMonitor.this.context.getContentResolver().query(Uri.parse("content://com.android.settings.extend.extendprovider/match"), null, "rgb", null, null));
                            if("0".equals(ir)) {
                                BatteryMonitor.this.listener.onEvent(94002, null);
                            } if("0".equals(rgb)) {
                                BatteryMonitor.this.listener.onEvent(94001, null);
                            }
                        }
                        break;
                    case 100:		// 电池信息
                        // Reschedules before reporting, so the 100 report repeats every 3,600,000
                        // ms even when the listener is null.
                        handler.sendEmptyMessageDelayed(inputMessage.what, longIntervalMs);
                        if (batteryInfo != null && BatteryMonitor.this.listener != null) {
                            Bundle data = new Bundle();
                            // The status key carries chargingEnabled, not the status field.
                            data.putBoolean("status", batteryInfo.chargingEnabled);
                            data.putInt("level", batteryInfo.level);
                            data.putInt("voltage", batteryInfo.voltage);
                            data.putInt("temp", batteryInfo.temp);
                            BatteryMonitor.this.listener.onEvent(inputMessage.what, data);
                        }
                        break;
                    case 101:	// 电池充电
                        // Repeats every 600,000 ms; the receiver removes pending 101 messages once
                        // charging is disabled, which ends the loop.
                        handler.sendEmptyMessageDelayed(inputMessage.what, shortIntervalMs);
                        if (batteryInfo != null && BatteryMonitor.this.listener != null) {
                            Bundle data = new Bundle();
                            data.putInt("voltage", batteryInfo.voltage);
                            data.putInt("temp", batteryInfo.temp);
                            data.putInt("current", batteryInfo.current);
                            BatteryMonitor.this.listener.onEvent(inputMessage.what, data);
                        }
                        break;
                    case 104:	// 充电电压
                    case 105:	// 充电高温
                    case 106:	// 充电低温
                        // The three codes share one self-repeating loop at shortIntervalMs; the
                        // receiver removes each when its reading crosses back over the threshold.
                        handler.sendEmptyMessageDelayed(inputMessage.what, shortIntervalMs);
                        if (batteryInfo != null && BatteryMonitor.this.listener != null) {
                            Bundle data = new Bundle();
                            // 104 reports voltage; 105 and 106 report temperature.
                            if (inputMessage.what == 104) {
                                data.putInt("voltage", batteryInfo.voltage);
                            } else {
                                data.putInt("temp", batteryInfo.temp);
                            }
                            BatteryMonitor.this.listener.onEvent(inputMessage.what, data);
                        }
                        break;
                    case 102: // 开始充电状态
                        // Starts the 101 loop instead of rescheduling 102, so this report with its
                        // timestamp is sent once per off-to-on change of chargingEnabled.
                        handler.sendEmptyMessageDelayed(101, shortIntervalMs);
                        if (batteryInfo != null && BatteryMonitor.this.listener != null) {
                            Bundle data = new Bundle();
                            data.putBoolean("status", batteryInfo.chargingEnabled);
                            data.putInt("level", batteryInfo.level);
                            data.putInt("voltage", batteryInfo.voltage);
                            data.putInt("temp", batteryInfo.temp);
                            // Wall-clock milliseconds since the epoch, taken at delivery time.
                            data.putLong("time", new Date().getTime());
                            BatteryMonitor.this.listener.onEvent(inputMessage.what, data);
                        }
                        break;
                    case 103: // 电池满电
                        // Sent with no payload and not rescheduled, so it fires once per change to
                        // full.
                        if (batteryInfo != null && BatteryMonitor.this.listener != null) {
                            BatteryMonitor.this.listener.onEvent(inputMessage.what, null);
                        }
                        break;
                }
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // soon after registration and then on every change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Copies field by field instead of swapping references, so both objects stay
                    // the ones created in the constructor and the handler keeps reading the same
                    // batteryInfo.
                    if (batteryInfo != null) {
                        lastBatteryInfo.status = batteryInfo.status;
                        lastBatteryInfo.voltage = batteryInfo.voltage;
                        lastBatteryInfo.current = batteryInfo.current;
                        lastBatteryInfo.level = batteryInfo.level;
                        lastBatteryInfo.temp = batteryInfo.temp;
                        lastBatteryInfo.chargingEnabled = batteryInfo.chargingEnabled;
                    }
                    // Missing extras default to 0 or false; current and charging_enabled are read
                    // by plain string keys rather than platform constants.
                    batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    batteryInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    batteryInfo.temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    batteryInfo.current = intent.getIntExtra("current", 0);
                    batteryInfo.chargingEnabled = intent.getBooleanExtra("charging_enabled", false);
                    System.out.println(batteryInfo);
                    // Starts the hourly report only when none is pending; because case 100
                    // reschedules itself, after the first broadcast this check usually finds one
                    // queued.
                    if (!handler.hasMessages(100)) {
                        handler.sendEmptyMessageDelayed(100, longIntervalMs);
                    }
                    // Triggers on the edge: 102 is scheduled only when chargingEnabled goes from
                    // false to true.
                    if (batteryInfo.chargingEnabled && !lastBatteryInfo.chargingEnabled) {
                        scheduleMessage(102, 0);
                    }
                    // Charging off cancels the 101 loop; a later false-to-true change restarts it
                    // through 102.
                    if (!batteryInfo.chargingEnabled) {
                        if (handler.hasMessages(101)) {
                            handler.removeMessages(101);
                        }
                    }
                    if (batteryInfo.isFull() && !lastBatteryInfo.isFull()) {
                        scheduleMessage(103, 0);
                    }
                    // Each threshold has a rising check that starts its loop and a falling check
                    // that stops it. Example: voltage 11900 then 12100 schedules 104 at once,
                    // repeating every 600,000 ms; a later 11950 removes it. Readings that stay on
                    // one side schedule nothing new.
                    if (batteryInfo.voltage >= voltageThreshold && lastBatteryInfo.voltage < voltageThreshold) {
                        scheduleMessage(104, 0);
                    }
                    if (batteryInfo.voltage < voltageThreshold && lastBatteryInfo.voltage >= voltageThreshold) {
                        handler.removeMessages(104);
                    }
                    // Example: temperature 490 then 510 starts 105; dropping back below 500 stops
                    // it.
                    if (batteryInfo.temp >= tempHighThreshold && lastBatteryInfo.temp < tempHighThreshold) {
                        scheduleMessage(105, 0);
                    }
                    if (batteryInfo.temp < tempHighThreshold && lastBatteryInfo.temp >= tempHighThreshold) {
                        handler.removeMessages(105);
                    }
                    // The low side is reversed: dropping from 100 or more to below 100 starts 106,
                    // and rising back to 100 or more stops it.
                    if (batteryInfo.temp < tempLowThreshold && lastBatteryInfo.temp >= tempLowThreshold) {
                        scheduleMessage(106, 0);
                    }
                    if (batteryInfo.temp >= tempLowThreshold && lastBatteryInfo.temp < tempLowThreshold) {
                        handler.removeMessages(106);
                    }
                }
            };
        }
        // Registration comes after the handler is built because the first delivery uses handler
        // straight away.
        this.context.registerReceiver(receiver, filter);
        // 延迟检查 ir/rgb 状态
        scheduleMessage(pollWhat, 500);
    }

    /**
     * Removes any queued message with the same what before posting, so repeated calls leave a
     * single pending message whose delay counts from the latest call; a delay of 0 still goes
     * through the queue rather than running inline.
     */
    final void scheduleMessage(final int what, int delay) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * 获取EEPROM存储
     * @param address the address is 1795-2159
     * @return 读取的值, 地址超出范围时为空字符串
     */
    public final String readEeprom(long address) {
        // Only addresses 1795 to 2159 inclusive reach the provider; anything else returns "" at
        // once. The selection is "0x0" plus lowercase hex, e.g. 1795 gives 0x0703 and 2159 gives
        // 0x086f.
        String ret = "";
        if (address >= 1795 && address <= 2159) {
            String para = "0x0" + Long.toHexString(address);
            ret = readValue(this.context.getContentResolver().query(
                    Uri.parse("content://com.android.settings.extend.extendprovider/eeprom"),
                    null, para, null, null));
        }
        return ret;
    }

    /**
     * Takes ownership of the cursor handed straight from query and closes it in finally, even when
     * reading throws; returns "" for a null or empty cursor.
     */
    static String readValue(Cursor cursor) {
        String ret = "";
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Moving from the initial before-first position lands on the first row; only that
                // row's _value is read.
                cursor.moveToNext();
                ret = cursor.getString(cursor.getColumnIndex("_value"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
