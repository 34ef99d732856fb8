/*
 * AbstractLogger backed by the network middleware's Logger, which getLogger2 fetches lazily. Each
 * level method forwards tag and message to that Logger and returns 0, so the inherited IfEnabled
 * wrappers yield 0 when they log and -1 when the level filters the call out.
 */
package iot.alg.pelsafen;

import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.iot.middleware.network.api.logging.Logger;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NetworkLogger extends AbstractLogger {
    public Logger logger;

    @Override
    public int debug2(String string1, String string2) {
        this.getLogger2().debug(string1, string2);
        return 0;
    }

    @Override
    public int error2(String string1, String string2) {
        this.getLogger2().error(string1, string2);
        return 0;
    }

    @Override
    public String throwableToString(Throwable throwable) {
        // Delegated to LoggingUtil rather than to the middleware Logger used by the level methods.
        return LoggingUtil.throwableToString(throwable);
    }

    @Override
    public int info2(String string1, String string2) {
        this.getLogger2().info(string1, string2);
        return 0;
    }

    @Override
    public int verbose2(String string1, String string2) {
        this.getLogger2().verbose(string1, string2);
        return 0;
    }

    @Override
    public int warn2(String string1, String string2) {
        this.getLogger2().warn(string1, string2);
        return 0;
    }

    /**
     * Fetches the Logger from LogManager on first use and caches it in the public field; a Logger
     * already placed in that field is used as is.
     */
    public final Logger getLogger2() {
        if (this.logger == null) {
            this.logger = LogManager.getInstance().getLogger();
        }

        return this.logger;
    }
}
