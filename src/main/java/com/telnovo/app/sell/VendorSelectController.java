/*
 * Fills the sell screen's vendor grid from a server list and lets the user mark up to two vendors,
 * showing a fade-in check icon on each chosen cell. The constructor finds the grid and the scroll
 * view and starts the request. On success, the JSON array is handed to the UI thread and parsed
 * into VendorInfo records; the grid then gets a column count and an adapter, and the scroll view
 * returns to the top. Choices are added to and removed from the shared TestSessionState list, and
 * each tap asks the activity to redraw its summary. Failures are only logged.
 */
package com.telnovo.app.sell;

import android.animation.Animator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.classes.TestSessionState;
import com.telnovo.app.classes.VendorInfo;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.MyGridView;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.serverClasses.FailResponse;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorSelectController {
    private MyGridView vendorsGrid;
    private ObservableScrollView scrollView;
    /**
     * The parsed vendors in server order; grid positions index this list directly, and each
     * entry's selected flag follows whether it is in the session's selected list.
     */
    private ArrayList<VendorInfo> vendors;
    private SellActivity activity;
    private ApiUrls apiService;


    public VendorSelectController(SellActivity activity) {
        this.activity = activity;
        apiService = AppRegistry.getInstance().getAppState();
        vendorsGrid = (MyGridView)activity.findViewById(R.id.vendors_list);
        scrollView = (ObservableScrollView) activity.findViewById(R.id.sell_activity_main_scroll_view);

        if (vendors == null) {
            loadVendors();
        } else {
            setupGrid();
        }
    }

    private void loadVendors() {
        String requestString = apiService.buildVendorsUrl();
        final RequestManager requestManager = AppRegistry.getInstance().getContextManager();
        final Request getVendorsRequest = requestManager.createGetRequest(requestString);
        requestManager.enqueue("getVendorListFromServer", null, getVendorsRequest, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the grid stays empty and the user sees
                // nothing.
                LoggingHelper.d("testm", "getVendorListFromServer e.getMessage()= " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read and parsed on the callback thread; only the parsed array
                    // crosses to the UI thread, where addVendors builds the grid.
                    String json = response.body().string();
                    final JSONArray jObject = new JSONArray(json);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addVendors(jObject);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including a body that is not a JSON array, is logged with the
                    // response message and reported; no grid is built.
                    if(response!=null && response.message()!=null) LoggingHelper.d("testm", "getVendorListFromServer onResponseSuccess e.getMessage()= " + response.message());
                    CrashReporter.logErrorDetails(e,"getVendorListFromServer",getVendorsRequest,response,null);
                }
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
                if(failResponse!=null && failResponse.getErrorMessage()!=null) LoggingHelper.d("testm", "getVendorListFromServer onResponseFailure e.getMessage()= " + failResponse.getErrorMessage());
            }
        });
    }

    private void addVendors(JSONArray jObject) {
        vendors = new ArrayList<>();
        // The loop runs one step past the last index. Entries 0 to length-1 are parsed, and the
        // extra step at i == length calls setupGrid once after all are added. For a three-item
        // array, i = 0, 1 and 2 parse and i = 3 builds the grid.
        for(int i=0; i<=jObject.length();i++) {
            try {
                if(i<jObject.length()) {
                    JSONObject jFile = jObject.getJSONObject(i);
                    // VendorInfo is built from the JSON object, and its selected flag is cleared
                    // so no cell starts as chosen.
                    VendorInfo vendorInfo = new VendorInfo(jFile, activity);
                    vendorInfo.setSelected(false);
                    vendors.add(vendorInfo);
                }else{
                    setupGrid();
                }
            } catch (JSONException e) {
                // A malformed entry is skipped with a stack trace, and the entries after it still
                // load.
                e.printStackTrace();
            }

        }
    }

    private void setupGrid() {
        // An empty list leaves the grid untouched. Otherwise the column count is the vendor count
        // capped at three: 1 gives 1, 2 gives 2, 5 gives 3.
        if(vendors.size() > 0) {
            if (vendors.size() == 1) vendorsGrid.setNumColumns(1);
            else {
                if (vendors.size() == 2) vendorsGrid.setNumColumns(2);
                else {
                    vendorsGrid.setNumColumns(3);
                }
            }

            final VendorAdapter vendorAdapter = new VendorAdapter(activity, vendors);
            vendorsGrid.setAdapter(vendorAdapter);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0,0);
                }
            });

            // Taps select vendors only when the activity's hasUntested flag is false; otherwise
            // the grid only displays.
            if(!activity.hasUntested) {
                vendorsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        final ImageView icon = (ImageView) view.findViewById(R.id.vi);
                        // The check icon's visibility is the selection state, and INVISIBLE means
                        // not chosen. A new choice is allowed only while the session holds at most
                        // one vendor, so it never goes past two; a third tap shows the limit
                        // toast.
                        if (icon.getVisibility() == View.INVISIBLE) {
                            if (TestSessionState.getInstance().getSelectedVendors().size() <= 1) {
                                YoYo.with(Techniques.FadeIn)
                                        .duration(200)
                                        .withListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                // The icon becomes visible when the fade-in starts,
                                                // so the fade can be seen.
                                                icon.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        })
                                        .playOn(icon);

                                // The session list and the vendor's flag change together, and an
                                // analytics event carries the vendor title.
                                TestSessionState.getInstance().getSelectedVendors().add(vendors.get(position));
                                vendors.get(position).setSelected(true);

                                ApplicationStarter.sendEvent(
                                        activity.getResources().getString(R.string.ga_sc_sell_screen_name),
                                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                                        activity.getResources().getString(R.string.ga_ev_sell_vendor_select),
                                        String.valueOf(vendors.get(position).getTitle())
                                );

                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.vendor_limit_reached), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            YoYo.with(Techniques.FadeOut)
                                    .duration(200)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The icon is hidden only when the fade-out ends,
                                            // while the session list and the flag below change at
                                            // once.
                                            icon.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .playOn(icon);

                            // List.remove(Object) drops the first selected entry that equals this
                            // vendor.
                            TestSessionState.getInstance().getSelectedVendors().remove(vendors.get(position));
                            vendors.get(position).setSelected(false);

                        }
                        // The summary is redrawn after every tap, even one refused by the limit.
                        activity.updateSummaryText();
                    }
                });
            }
        }
    }

}
