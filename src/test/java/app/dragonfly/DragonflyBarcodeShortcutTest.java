/*
 * Robolectric tests of DragonflyBarcodeShortcut sending a pay's barcode to a cashier content
 * provider. CashierProvider records the extras of each call in the static CALLS list, which each
 * test clears. The tests also reset the static cachedConnection and lastSent, so each one starts
 * with no cached connection and with a current pay it chooses.
 */
package app.dragonfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragonflyBarcodeShortcutTest {
    /**
     * Static so that the provider instance Robolectric creates and the test method see the same
     * list.
     */
    static final List<Bundle> CALLS = new ArrayList<>();

    /** The cashier app's settings provider, as this test registers it: it takes the barcode shortcut call. */
    public static class CashierProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            CALLS.add(extras);
            Bundle result = new Bundle();
            // success is true only when the method is barcodeShortcut and the extras carry a
            // barcode.
            result.putBoolean("success", "barcodeShortcut".equals(method) && extras.getString("barcode") != null);
            return result;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The barcode of the running pay goes once to the cashier's provider; another pay's trace or a repeat is not sent. */
    @Test
    public void barcodeOfTheCurrentPayGoesOnceToTheCashier() {
        Application app = RuntimeEnvironment.getApplication();
        CALLS.clear();
        Robolectric.setupContentProvider(CashierProvider.class, "com.alipay.zoloz.dragonfly.cashier.settings");
        DragonflyBarcodeShortcut.cachedConnection.set(null);
        // The current pay is trace-1, started at 1700000000000; that start value is what the
        // provider later receives as startSmileTime.
        DragonflyBarcodeShortcut.lastSent = new DragonflyBarcodeShortcut.SentRecord("trace-1", "1700000000000");

        // trace-2 is not the current pay, so nothing is sent. The second call matches and is sent.
        // The third is a repeat for trace-1 and is refused, leaving exactly one recorded call.
        assertFalse(DragonflyBarcodeShortcut.sendBarcodeByShortcut(app, "281234567890", "ft", 5L, "trace-2"));
        assertTrue(DragonflyBarcodeShortcut.sendBarcodeByShortcut(app, "281234567890", "ft", 5L, "trace-1"));
        assertFalse(DragonflyBarcodeShortcut.sendBarcodeByShortcut(app, "281234567890", "ft", 5L, "trace-1"));

        assertEquals(1, CALLS.size());
        assertEquals("281234567890", CALLS.get(0).getString("barcode"));
        assertEquals("ft", CALLS.get(0).getString("ftoken"));
        assertEquals("1700000000000", CALLS.get(0).getString("startSmileTime"));
    }

    /** When the cashier's provider could not be reached, no new attempt is made within the hour. */
    @Test
    public void unreachableCashierIsNotAskedAgainWithinTheHour() {
        Application app = RuntimeEnvironment.getApplication();
        CALLS.clear();
        DragonflyBarcodeShortcut.cachedConnection.set(null);
        try {
            DragonflyBarcodeShortcut.lastSent = new DragonflyBarcodeShortcut.SentRecord("trace-3", "1");
            // No provider is registered yet, so this attempt cannot reach the cashier and returns
            // false.
            assertFalse(DragonflyBarcodeShortcut.sendBarcodeByShortcut(app, "281234567890", "ft", 5L, "trace-3"));

            Robolectric.setupContentProvider(CashierProvider.class, "com.alipay.zoloz.dragonfly.cashier.settings");
            DragonflyBarcodeShortcut.lastSent = new DragonflyBarcodeShortcut.SentRecord("trace-4", "1");
            // The provider now exists and the pay is new, yet the send still returns false and
            // CALLS stays empty, because the earlier failure is recent.
            assertFalse(DragonflyBarcodeShortcut.sendBarcodeByShortcut(app, "281234567890", "ft", 5L, "trace-4"));
            assertTrue(CALLS.isEmpty());
        } finally {
            // These statics persist across tests; resetting them keeps the recorded failure from
            // blocking sends in later tests.
            DragonflyBarcodeShortcut.acquireFailed = false;
            DragonflyBarcodeShortcut.lastAcquireFailTime = 0;
        }
    }
}
