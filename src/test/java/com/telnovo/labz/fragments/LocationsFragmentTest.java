package com.telnovo.labz.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.telnovo.app.R;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.labz.models.Branch;
import com.telnovo.labz.viewmodels.LocationViewModel;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Job 33: with branches in the store's settings, the routing page's locations entry opens the locations page; a branch's Visit button asks for directions to it. */
@RunWith(RobolectricTestRunner.class)
public class LocationsFragmentTest {

    private PartnersApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new PartnersApiServer().start().useForApp();
        server.addStore("557", "79", "Store 557", JsonParser.parseString("{\"hideTests\":[],"
                + "\"tests\":{\"insurance\":[{\"name\":\"battery\",\"isMandatory\":true}]},\"testsSavingTime\":30,\"continueTestsPushDuration\":10,"
                + "\"branches\":[{\"labname\":\"North lab\",\"address\":\"1 North St\",\"phone\":\"+15550100010\",\"lab\":true,\"lat\":32.1,\"lng\":34.8},"
                + "{\"labname\":\"South lab\",\"address\":\"2 South St\",\"phone\":\"+15550100011\",\"buyback\":true,\"lat\":31.2,\"lng\":34.7}],"
                + "\"testSettings\":{\"gridX\":6,\"gridY\":10,\"screeTestTimer\":30,\"batteryTrashHold\":20,\"pinchTimer\":10,"
                + "\"touchAccuracyTimer\":10,\"touchAccuracyAttempts\":3,\"touchAccuracyRadius\":40,\"showSubmitBtn\":true}}").getAsJsonObject(), "+15550100003");
        Map<String, String> texts = new HashMap<>();
        texts.put("lang", "en");
        server.putTranslations("557", "en", texts);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLocationsEntryOpensTheLocationsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PartnersActivity partners = LoginFragmentTest.openRoutingPage(app, "557");

        partners.findViewById(R.id.locationBranches).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.locationsFragment, Navigation.findNavController(partners, R.id.navController).getCurrentDestination().getId());
        // the page holds its map and its branches list; the list fills once the map is ready, which needs the
        // Google Play services maps engine this JVM lacks (MapView then shows its "unavailable" notice)
        assertNotNull(partners.findViewById(R.id.mapView));
        RecyclerView list = partners.findViewById(R.id.recyclerLocations);

        // as when the map is ready (initMapFunctional): the branches fill the list, and a branch's Visit button asks for directions to it
        Fragment page = partners.getSupportFragmentManager().findFragmentById(R.id.navController).getChildFragmentManager().getPrimaryNavigationFragment();
        new ViewModelProvider(page).get(LocationViewModel.class).populateAdapter(Arrays.asList(new Branch("North lab", "1 North St", "+15550100010", null, null, true, 32.1, 34.8, false)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).findViewById(R.id.btnVisit).performClick();
        Intent visit = shadowOf(partners).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("geo:0,0?q=32.1,34.8", visit.getDataString());
    }
}
