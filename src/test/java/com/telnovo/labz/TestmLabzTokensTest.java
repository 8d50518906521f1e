package com.telnovo.labz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnovo.labz.utils.java_utils.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P15: the host's push token and partners token are kept in the SDK's preferences file; the device data carries the push token. */
@RunWith(RobolectricTestRunner.class)
public class TestmLabzTokensTest {

    @Test
    public void tokensAreStoredAndReadBack() {
        TestmLabz labz = TestmLabz.getInstance();
        labz.setTokenPush("push-1");
        labz.setPartenrsToken("partner-9");

        // the file named by ApplicationStarter's TestmLabz.with(...)
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("testm_labz", Context.MODE_PRIVATE);
        assertEquals("push-1", prefs.getString("pushToken", null));
        assertEquals("partner-9", prefs.getString("partners_token", null));
        // the device data the SDK reports carries the host's push token
        assertEquals("push-1", Device.getCurrentDevice().getPushToken());

        // a null token removes the stored one
        labz.setTokenPush(null);
        assertNull(prefs.getString("pushToken", null));
    }
}
