// Stand-in for the peripheral-connect app's cash-drawer service (ICashDrawerService): it opens and closes the drawer.
package connectapp;

import com.alipay.iot.peripheral.service.ICashDrawerService;

public class CashDrawerService extends ICashDrawerService.Stub {
    public volatile boolean open;

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }
}
