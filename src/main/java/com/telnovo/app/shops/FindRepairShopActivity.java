/*
 * Keeps one shops list that the list view, the map markers and the shop page all read. initData
 * starts the map, then either loads at once from the stored location or waits for a location
 * answer. loadShops requests the next page with shops.size() as the offset and parses it on the
 * network thread. showShops then runs on the UI thread, appends the page, builds or refreshes the
 * list adapter and adds markers. Scrolling near the end asks for the next page, and each back
 * press closes the open layer before the screen is left.
 */
package com.telnovo.app.shops;

import android.content.Intent;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.LocationFinder;
import com.telnovo.app.classes.RepairShop;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.ErrorNotifier;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.managers.LocationManagerActivity;
import com.telnovo.app.pushNotification.PushMessage;
import com.telnovo.app.pushNotification.ShopPushMessage;
import com.telnovo.app.serverClasses.FailResponse;
import com.theartofdev.edmodo.cropper.CropImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Repair shops near the user's location, or near an address searched for: the server's shops (50 km, 20 a page)
 * in a list and on the map; RepairShopDisplay shows a picked shop's page (reviews, price, call, directions) in
 * the bottom panel, ShopPanelManager the login and sign-up panels, AddShopForm the form for a new shop.
 */
public class FindRepairShopActivity extends LocationManagerActivity implements OnMapReadyCallback {

    private static final String RADIUS = "50";
    /**
     * Page size: sent as the count per request and checked in onNearEnd, where a shop count that
     * is not a multiple of it means the last page came back short.
     */
    private static final int PAGE = 20;

    Toolbar toolbar;
    ImageView toolbarLogo;
    TextView toolbarTitle;
    MenuItem actionButton;
    ExpandableLinearLayout bottomPanel;
    ViewGroup contentContainer;
    GoogleMap map;
    AlertDialog messageDialog;
    /**
     * Centre of the search. loadShops overwrites it with the device location on each call unless
     * useMapLocation is set, in which case the value already held is used.
     */
    LatLng currentLatLng;
    boolean isLoadingMore, noMoreShops, hasFailedTests, useMapLocation;
    List<String> failedTests = new ArrayList<>();
    final List<String> testNames = Arrays.asList(DeviceComponents.getInstance().allComponents);
    final UserSession locationTracker = UserSession.getInstance();
    /**
     * Gates the location callbacks in initData: once setTrackingLocation(false) runs, a late
     * location answer no longer starts a load.
     */
    private boolean trackingLocation = true;
    /**
     * loadingShops is true while a page request is in flight; allShopsLoaded is set when a page
     * comes back empty and cleared when a load starts with an empty list.
     */
    private boolean loadingShops, allShopsLoaded;
    private ListView shopsList;
    private RepairShopDisplay shopsManager;
    private ShopPanelManager panelManager;
    private AddShopForm addShopForm;
    /**
     * Only appended to here, never replaced, so the adapters built over it see new pages and list
     * positions index it directly.
     */
    private final List<RepairShop> shops = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_find_repair_shop);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarLogo = (ImageView) findViewById(R.id.toolbar_logo);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        bottomPanel = (ExpandableLinearLayout) findViewById(R.id.bottom_panel);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        shopsList = (ListView) findViewById(R.id.shops_list);
    }

    @Override
    protected void initListeners() {
        shopsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter type tells which row was tapped: the no-shops row opens the add-shop
                // form, a shop row opens that shop, and a no-location or no-internet row retries
                // the load.
                if (parent.getAdapter() instanceof NoShopsAdapter) {
                    showAddShopView();
                } else if (parent.getAdapter() instanceof RepairShopAdapter) {
                    shopsManager.selectShop(shops.get(position), FindRepairShopActivity.this);
                } else {
                    loadShops();
                }
            }
        });
    }

    @Override
    protected void initData() {
        shopsManager = new RepairShopDisplay(this, getLayoutInflater());
        shopsManager.setShops(shops);
        panelManager = new ShopPanelManager(this);
        for (String name : testNames) {
            // A test counts as failed only when its result is Boolean.FALSE, so a test with no
            // result (null) does not count; e.g. results true, null, false give true.
            hasFailedTests |= Boolean.FALSE.equals(AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(name));
        }
        ((MapFragment) getFragmentManager().findFragmentById(R.id.shops_map)).getMapAsync(this);
        if (locationTracker.getLocation() != null) {
            loadShops();
        } else {
            // With no stored location a location request starts, and its answers call loadShops
            // only while tracking is still on.
            LocationFinder.requestLocation(this, 5000, new LocationFinder.LocationCallback() {
                @Override
                public void onLocationFound(Location location) {
                    // The empty check stops a location that arrives after a page has loaded from
                    // appending the first page again.
                    if (trackingLocation && shops.isEmpty()) loadShops();
                }

                @Override
                public void onFailure() {
                    // A failed request still calls loadShops, which then shows the no-location row
                    // unless useMapLocation is set.
                    if (trackingLocation) loadShops();
                }
            });
        }
        ShopPushMessage push = (ShopPushMessage) getIntent().getSerializableExtra(PushMessage.class.getSimpleName());
        // A push that carries a shop id opens that shop's page straight away, while the shop list
        // loads beside it.
        if (push != null && push.getShopId() != null) openShop(push.getShopId());
    }

    /** Opens the page of the shop a push named (PushDialogHelper's open_shop). */
    private void openShop(String shopId) {
        AppRegistry.getInstance().getContextManager().enqueue("getShop", null, AppRegistry.getInstance().getContextManager()
                .createGetRequest(AppRegistry.getInstance().getAppState().buildShopUrl(shopId)), new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showError(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final RepairShop shop = new RepairShop(new JSONObject(response.body().string()), FindRepairShopActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shopsManager.selectShop(shop, FindRepairShopActivity.this);
                        }
                    });
                } catch (JSONException e) {
                    showError(0, e.getMessage());
                }
            }

            @Override
            public void onBadResponse(Response response, FailResponse result) {
                showError(response.code(), response.message());
            }
        });
    }

    @Override
    protected void initNetworkState() {
        AppRegistry.getInstance().setSessionId(FindRepairShopActivity.class.getSimpleName());
    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_action_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.find_repair_shop, menu);
        actionButton = menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_search) return super.onOptionsItemSelected(item);
        // The search button doubles as a close button while a shop page is shown; closeShopPage
        // puts the search icon back.
        if (shopsManager.isDetailShown()) closeShopPage();
        else shopsManager.openSearchDialog();
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setInfoWindowAdapter(new MapInfoWindowAdapter(this, getLayoutInflater(), shops));
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                for (RepairShop shop : shops) {
                    if (marker.getTitle().equals("\u200e" + shop.getName())) {
                        shopsManager.selectShop(shop, FindRepairShopActivity.this);
                        return;
                    }
                }
            }
        });
        // The map can become ready before or after pages have loaded, so it is cleared and given a
        // marker for every shop already in the list; showShops adds the markers of later pages.
        resetMap();
        for (RepairShop shop : shops) {
            if (shop.getMarker() != null) map.addMarker(shop.getMarker());
        }
        updateCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image chooser's result is forwarded, and only while the add-shop form is open;
        // otherwise it is dropped.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && addShopForm != null) {
            addShopForm.onCropResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: the sign-in panels first, then the add-shop form, then
        // the shop page, and only then the activity.
        if (panelManager.isFirstShown() || panelManager.isSecondShown()) {
            panelManager.hideFirstPanel();
            panelManager.hideSecondPanel();
        } else if (addShopForm != null) {
            hideAddShopView();
        } else if (shopsManager.isDetailShown()) {
            closeShopPage();
        } else {
            super.onBackPressed();
        }
    }

    /** Called once the user signed in (1) or up (2) from this screen's panels. */
    public void onAuthResult(int result) {
        panelManager.hideFirstPanel();
        panelManager.hideSecondPanel();
    }

    /** Loads the next page of shops around the searched point, or around the user's location. */
    void loadShops() {
        Location location = locationTracker.getLocation();
        // Checks run in order: first a missing location (unless a searched point is in use), then
        // the network. Each shows a single-row placeholder whose tap retries through the item
        // click handler.
        if (!useMapLocation && location == null) {
            shopsList.setAdapter(new NoLocationAdapter(this, Collections.singletonList(getString(R.string.no_location_for_shops))));
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            shopsList.setAdapter(new NoInternetAdapter(this, Collections.singletonList(getString(R.string.no_internet_start_local))));
            return;
        }
        if (!useMapLocation) currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // An empty list means a fresh search, so an end-of-results flag left from an earlier
        // search must not block paging.
        if (shops.isEmpty()) allShopsLoaded = false;
        loadingShops = true;
        // Longitude comes before latitude here. The offset is the shop count: after two full pages
        // it is 40, so the server returns the third page.
        String url = AppRegistry.getInstance().getAppState().buildShopsUrl(String.valueOf(currentLatLng.longitude),
                String.valueOf(currentLatLng.latitude), RADIUS, String.valueOf(PAGE), String.valueOf(shops.size()));
        AppRegistry.getInstance().getContextManager().enqueue("getShops", null,
                AppRegistry.getInstance().getContextManager().createGetRequest(url), new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cleared on failure so that the next near-end scroll can try again.
                loadingShops = false;
                showError(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final List<RepairShop> found = new ArrayList<>();
                try {
                    // A parse error shows a toast but still passes the shops parsed before it to
                    // showShops; e.g. a bad fifth entry leaves four shops. An unreadable body
                    // passes an empty page, which marks the end.
                    JSONArray array = new JSONArray(response.body().string());
                    for (int i = 0; i < array.length(); i++) {
                        found.add(new RepairShop(array.getJSONObject(i), FindRepairShopActivity.this));
                    }
                } catch (Exception e) {
                    showError(0, e.getMessage());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShops(found);
                    }
                });
            }

            @Override
            public void onBadResponse(Response response, FailResponse result) {
                loadingShops = false;
                showError(response.code(), response.message());
            }
        });
    }

    private void showShops(List<RepairShop> found) {
        loadingShops = false;
        if (found.isEmpty()) allShopsLoaded = true;
        shops.addAll(found);
        if (shops.isEmpty()) {
            shopsList.setAdapter(new NoShopsAdapter(this, Collections.singletonList(getString(R.string.no_repair_shop_were_found_at))));
        } else if (shopsList.getAdapter() instanceof RepairShopAdapter) {
            ((RepairShopAdapter) shopsList.getAdapter()).notifyDataSetChanged();
        } else {
            shopsList.setAdapter(new RepairShopAdapter(this, shops, new RepairShopAdapter.OnNearEndListener() {
                @Override
                public void onNearEnd() {
                    // Loads the next page only when idle, not at the end, and the count is a whole
                    // number of pages: 40 shops ask for offset 40, while 37 means the last page
                    // was short and nothing is sent.
                    if (!loadingShops && !allShopsLoaded && shops.size() % PAGE == 0) loadShops();
                }
            }));
        }
        for (RepairShop shop : found) {
            // Only this page's markers are added here; before the map is ready they are skipped,
            // and onMapReady adds them all later.
            if (map != null && shop.getMarker() != null) map.addMarker(shop.getMarker());
        }
    }

    private void closeShopPage() {
        shopsManager.setDetailShown(false);
        contentContainer.removeAllViews();
        bottomPanel.collapse();
        setListVisible(true);
        actionButton.setIcon(R.mipmap.ic_action_search);
    }

    void showAddShopView() {
        // A new form is made on each call and added on top of content_main; onBackPressed and
        // onActivityResult treat a non-null addShopForm as the form being open.
        addShopForm = new AddShopForm(this);
        ((ViewGroup) findViewById(R.id.content_main)).addView(addShopForm.getRootView());
    }

    void hideAddShopView() {
        ((ViewGroup) findViewById(R.id.content_main)).removeView(addShopForm.getRootView());
        addShopForm = null;
    }

    void resetMap() {
        if (map != null) map.clear();
    }

    void updateCamera() {
        // Zoom 12 around the search centre; nothing happens until both the map and currentLatLng
        // exist.
        if (map != null && currentLatLng != null) map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 12f));
    }

    void setTrackingLocation(boolean tracking) {
        trackingLocation = tracking;
    }

    void setListVisible(boolean visible) {
        shopsList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setListPosition(int position) {
        shopsList.setSelection(position);
    }

    RepairShopDisplay getShopsManager() {
        return shopsManager;
    }

    ShopPanelManager getActionHandler() {
        return panelManager;
    }

    void showLoading(int tag) {
        // The tag is not read: every caller gets the same app-logo dialog.
        DialogUtils.showAppLogoDialog(this);
    }

    void hideLoading() {
        DialogUtils.dismissAppLogoDialog(this);
    }

    void showLoadingDialog(int tag) {
        showLoading(tag);
    }

    void hideLoadingDialog(int tag) {
        hideLoading();
    }

    void showError(int code, String message) {
        // Hides any loading dialog first so a failed request does not leave it on screen, then
        // shows a toast; code 0 is passed for local failures such as IO or parse errors.
        hideLoading();
        ErrorNotifier.showErrorToast(code, message, "FindRepairShopActivity", this);
    }

    void showMessage(String title, String message) {
        DialogUtils.showDialog(this, new AlertDialog.Builder(this, R.style.AppAlertDialogTheme).setTitle(title)
                .setMessage(message).setPositiveButton(R.string.close, null).create(), "showMessage", null);
    }

    void showAlertDialog(String title, String message) {
        showMessage(title, message);
    }
}
