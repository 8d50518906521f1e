package com.telnovo.labz.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovo.app.R;
import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.labz.models.Branch;
import com.telnovo.labz.viewmodels.LocationViewModel;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** With branches in the store's settings, the routing page's locations entry opens the locations page; a branch's Visit button asks for directions to it. */
@RunWith(RobolectricTestRunner.class)
public class LocationsFragmentTest {

    /** One server for the class: the SDK keeps the partners URL it first read as long as the process lives. */
    private static PartnersApiServer server;
    private PartnersRig rig;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PartnersRig.store("{\"insurance\":[{\"name\":\"battery\",\"mandatory\":true}]},"
                + "\"branches\":[{\"labname\":\"North lab\",\"address\":\"1 North St\",\"phone\":\"+15550100010\",\"lab\":true,\"lat\":32.1,\"lng\":34.8},"
                + "{\"labname\":\"South lab\",\"address\":\"2 South St\",\"phone\":\"+15550100011\",\"buyback\":true,\"lat\":31.2,\"lng\":34.7}]");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        rig = new PartnersRig(server);
    }

    @Test
    public void theLocationsEntryOpensTheLocationsPage() throws Exception {
        PartnersActivity partners = LoginFragmentTest.openRoutingPage(rig.app, "555");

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

    @Test
    public void branchesWithoutCoordinatesStillSetUpTheList() throws Exception {
        // store 556 lists its branches without lat/lng
        server.addStore("556", "78", "Store 556", PartnersRig.settings("{\"insurance\":[{\"name\":\"battery\",\"mandatory\":true}]},"
                + "\"branches\":[{\"labname\":\"North lab\",\"address\":\"1 North St\",\"phone\":\"+15550100010\",\"lab\":true},"
                + "{\"labname\":\"South lab\",\"address\":\"2 South St\",\"phone\":\"+15550100011\",\"buyback\":true}]"), "+15550100002");
        server.putTranslations("556", "en", Collections.singletonMap("lang", "en"));
        PartnersActivity partners = LoginFragmentTest.openRoutingPage(rig.app, "556");

        partners.findViewById(R.id.locationBranches).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.locationsFragment, Navigation.findNavController(partners, R.id.navController).getCurrentDestination().getId());
        // when the map is ready the page sets up its list (a branch without lat/lng gets no pin and no row) rather than
        // crashing on map bounds that include no point
        Fragment page = partners.getSupportFragmentManager().findFragmentById(R.id.navController).getChildFragmentManager().getPrimaryNavigationFragment();
        new ViewModelProvider(page).get(LocationViewModel.class).initMapFunctional();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = partners.findViewById(R.id.recyclerLocations);
        assertNotNull("the list was not set up", list.getAdapter());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
