package com.telnovo.labz.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.navigation.Navigation;

import com.google.gson.JsonParser;
import com.telnovo.app.R;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Job 27: a flow chosen on the routing page opens the SDK's test screen; its result comes back through the partners listener into Room and the flow ends on the summary page. */
@RunWith(RobolectricTestRunner.class)
public class RoutingFlowTest {

    private PartnersApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new PartnersApiServer().start().useForApp();
        server.addStore("556", "78", "Store 556", JsonParser.parseString("{\"hideTests\":[],\"isSavingTests\":true,"
                + "\"tests\":{\"insurance\":[{\"name\":\"battery\",\"isMandatory\":true}]},\"testsSavingTime\":30,\"continueTestsPushDuration\":10,"
                + "\"testSettings\":{\"gridX\":6,\"gridY\":10,\"screeTestTimer\":30,\"batteryTrashHold\":20,\"pinchTimer\":10,"
                + "\"touchAccuracyTimer\":10,\"touchAccuracyAttempts\":3,\"touchAccuracyRadius\":40,\"showSubmitBtn\":true}}").getAsJsonObject(), "+15550100002");
        Map<String, String> texts = new HashMap<>();
        texts.put("lang", "en");
        server.putTranslations("556", "en", texts);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Button buttonNamed(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = buttonNamed(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Opens the SDK's test screen and answers that the part works. */
    public static void pressWorks(Intent testScreen) throws Exception {
        assertNotNull("no test screen was opened", testScreen);
        Activity runner = Robolectric.buildActivity(Class.forName(testScreen.getComponent().getClassName()).asSubclass(Activity.class), testScreen).setup().get();
        Button works = buttonNamed(runner.getWindow().getDecorView(), "Works");
        assertNotNull("the test screen offers no result", works);
        works.performClick();
    }

    @Test
    public void aFlowsTestResultIsSavedAndTheSummaryOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PartnersActivity partners = LoginFragmentTest.openRoutingPage(app, "556");

        partners.findViewById(R.id.insureDeviceRl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pressWorks(shadowOf(partners).getNextStartedActivity());

        String saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            if (!app.getDatabasePath("saved_tests.db").exists()) continue;
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("saved_tests.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = db.rawQuery("SELECT testKey, testStatus FROM saved_test", null)) {
                if (c.moveToFirst()) saved = c.getString(0) + "=" + c.getInt(1);
            }
        }
        assertEquals("battery=1", saved);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.summaryPageFragment, Navigation.findNavController(partners, R.id.navController).getCurrentDestination().getId());
    }
}
