package com.telnovo.app.shops;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.RepairShop;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.serverClasses.FailResponse;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lists the repair shops near the user's last location (server Shops, 50 km, 20 shops); a tap
 * opens the way to the shop in a maps app. Without a location or a connection it says so.
 */
public class FindRepairShopActivity extends BaseActivity {

    private static final String RADIUS = "50";
    private static final String LIMIT = "20";

    private ListView shopsList;
    private TextView titleView;
    private final List<RepairShop> shops = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_find_repair_shop);
    }

    @Override
    protected void initListeners() {
        shopsList = (ListView) findViewById(R.id.shops_list);
        titleView = (TextView) findViewById(R.id.shops_title);
        shopsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < shops.size()) {
                    openDirections(shops.get(position));
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadShops();
    }

    @Override
    protected void initNetworkState() {
        AppRegistry.getInstance().setSessionId(FindRepairShopActivity.class.getSimpleName());
    }

    @Override
    protected void initToolbar() {
        titleView.setText(R.string.find_repair_shop_title);
    }

    /** Called once the user signed in (1) or up (2) from this screen: the list is loaded again. */
    public void onAuthResult(int result) {
        loadShops();
    }

    private void loadShops() {
        Location location = UserSession.getInstance().getLocation();
        if (location == null) {
            shopsList.setAdapter(new NoLocationAdapter(this, Collections.singletonList(getString(R.string.no_location_for_shops))));
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            shopsList.setAdapter(new NoInternetAdapter(this, Collections.singletonList(getString(R.string.no_internet_start_local))));
            return;
        }
        String url = AppRegistry.getInstance().getAppState().buildShopsUrl(String.valueOf(location.getLongitude()),
                String.valueOf(location.getLatitude()), RADIUS, LIMIT, "0");
        Request request = AppRegistry.getInstance().getContextManager().createGetRequest(url);
        AppRegistry.getInstance().getContextManager().enqueue("getShops", null, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showShops(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<RepairShop> found = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(response.body().string());
                    for (int i = 0; i < array.length(); i++) {
                        found.add(new RepairShop(array.getJSONObject(i), FindRepairShopActivity.this));
                    }
                } catch (Exception e) {
                    found = null;
                }
                showShops(found);
            }

            @Override
            public void onBadResponse(Response response, FailResponse result) {
                showShops(null);
            }
        });
    }

    private void showShops(final List<RepairShop> found) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shops.clear();
                if (found == null || found.isEmpty()) {
                    shopsList.setAdapter(new NoShopsAdapter(FindRepairShopActivity.this,
                            Collections.singletonList(getString(R.string.no_repair_shop_were_found_at))));
                    return;
                }
                shops.addAll(found);
                List<String> rows = new ArrayList<>();
                for (RepairShop shop : shops) {
                    rows.add(shop.getName() + "\n" + shop.getAddress());
                }
                shopsList.setAdapter(new ArrayAdapter<>(FindRepairShopActivity.this, R.layout.simple_spinner_item, rows));
            }
        });
    }

    private void openDirections(RepairShop shop) {
        Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(shop.getAddress()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
