/*
 * Encrypts a value and stores it through the preferences manager. It reads the value back through
 * a second getInstance call with an explicit private mode and checks that decrypting it gives the
 * original. It also checks that the platform preferences file of the same name does not hold the
 * plaintext.
 */
package com.alipay.android.phone.mobilesdk.storage.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import com.alipay.android.phone.mobilesdk.storage.encryption.AlipaySecurityEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

    /** A value kept encrypted in the app's preferences comes back as it was put. */
    @Test
    public void encryptedValueKeptInPreferencesComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        String secret = AlipaySecurityEncryptor.encrypt("userId=2088000000000001");
        assertNotEquals("userId=2088000000000001", secret);

        APSharedPreferences prefs = SharedPreferencesManager.getInstance(app, "smile_user");
        // commit writes synchronously, so both reads below see the value.
        prefs.edit().putString("user", secret).commit();

        APSharedPreferences again = SharedPreferencesManager.getInstance(app, "smile_user", Context.MODE_PRIVATE);
        assertEquals("userId=2088000000000001", AlipaySecurityEncryptor.decryptString(again.getString("user", null)));
        // The platform preferences share the name "smile_user", so this reads what the manager
        // actually wrote. "2088" is a run of digits from the plaintext that must not appear there.
        assertFalse(app.getSharedPreferences("smile_user", Context.MODE_PRIVATE).getString("user", "").contains("2088"));
    }
}
