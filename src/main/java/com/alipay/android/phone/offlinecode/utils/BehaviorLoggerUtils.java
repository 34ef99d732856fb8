package com.alipay.android.phone.offlinecode.utils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Behaviour records of the offline-code engine: each event goes to the program's behaviour
 * logger under its seed id, with the context values set by initContext (such as the bizTid).
 */
public class BehaviorLoggerUtils {

    private static final Map<String, String> context = new ConcurrentHashMap<>();

    public static void initContext(String key, String value) {
        if (key != null && value != null) {
            context.put(key, value);
        }
    }

    public static class BehaviorBuilder {
        private final String seedId;
        private String param1;
        private String param2;
        private String param3;
        private Map<String, ?> extParams;

        public BehaviorBuilder(String seedId) {
            this.seedId = seedId;
        }

        public BehaviorBuilder setParam1(String param1) {
            this.param1 = param1;
            return this;
        }

        public BehaviorBuilder setParam2(String param2) {
            this.param2 = param2;
            return this;
        }

        public BehaviorBuilder setParam3(String param3) {
            this.param3 = param3;
            return this;
        }

        public BehaviorBuilder setExtParams(Map<String, ?> extParams) {
            this.extParams = extParams;
            return this;
        }

        public void event() {
            AlipayLoggerFactory.getBehaviorLogger().add(seedId).param1(param1).param2(param2).param3(param3)
                    .params(context).params(extParams).submit();
        }
    }
}
