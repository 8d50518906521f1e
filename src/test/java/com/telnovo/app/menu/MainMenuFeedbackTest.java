package com.telnovo.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J18: feedback written in the menu's form reaches the server's sheet. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuFeedbackTest {

    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void feedbackFormSendsARowToTheSheet() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        MainScreenRig.tapMenuRow(main, R.string.send_feedback_bt);
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fb_body) != null));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.fb_name)).setText("Dana");
        ((EditText) form.findViewById(R.id.fb_email)).setText("dana@example.com");
        ((EditText) form.findViewById(R.id.fb_body)).setText("The speaker test helped me");
        form.findViewById(R.id.fb_send_bt).performClick();

        assertTrue(MainScreenRig.awaitTimed(() -> !rig.api.sheetRows().isEmpty()));
        JsonObject row = rig.api.sheetRows().get(0);
        assertEquals("Feedback", row.get("Type").getAsString());
        assertEquals("Dana", row.get("FB_NAME_ENTRY_ID").getAsString());
        assertEquals("dana@example.com", row.get("FB_EMAIL_ENTRY_ID").getAsString());
        assertEquals("The speaker test helped me", row.get("FB_FEEDBACK_ENTRY_ID").getAsString());
        assertEquals(DeviceInfo.getInstance().getImei(), row.get("IMEI").getAsString());
    }
}
