/*
 * Shows a read-only list of app, SDK, device and session details. onCreate first builds a vertical
 * white root, then fills the info pairs, which also adds the ListView to that root. Only then does
 * it attach an AppInfoAdapter to that ListView, so the three steps must run in that order.
 * onCreateView hands back the same root that onCreate built.
 */
package abbi.io.abbisdk;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AppInfoFragment extends Fragment {
    private Context context;
    private LinearLayout rootLayout;
    private AppInfoAdapter adapter;
    private ListView listView;
    private ArrayList infoItems;

    /**
     * Rows are added in display order. Each flag row appears only when its condition holds, and
     * the environment row appears only when the environment is anything other than PRODUCTION. Any
     * exception is logged and swallowed.
     */
    private void loadInfo() {
        try {
            infoItems = new ArrayList();
            UserData factory = UserData.getInstance();

            infoItems.add(new Pair<String, String>("App name", factory.getAppName()));
            infoItems.add(new Pair<String, String>("App version", factory.getAppVersion()));
            infoItems.add(new Pair<String, String>("SDK version", factory.getSdkVersion()));
            if (SdkLog.isDebugEnabled()) {
                infoItems.add(new Pair<String, String>("Logs Enabled", "True"));
            }
            if (PromotionDecider.bypassed) {
                infoItems.add(new Pair<String, String>("Bypass Happy Moment", "True"));
            }
            // This row is labelled as a hybrid app type, but it appears whenever the lifecycle
            // tracker reports the app as paused.
            if (AppLifecycleTracker.getInstance().isPaused()) {
                infoItems.add(new Pair<String, String>("App Type Hybrid", "True"));
            }
            if (!ApiClient.getEnvironment().equals("PRODUCTION")) {
                infoItems.add(new Pair<String, String>("Environment", ApiClient.getEnvironment()));
            }
            infoItems.add(new Pair<String, String>("OS version", "Android " + factory.getOsVersion()));
            infoItems.add(new Pair<String, String>("Device type", factory.getDeviceModel()));
            infoItems.add(new Pair<String, String>("Network", factory.getNetworkType()));
            infoItems.add(new Pair<String, String>("Timezone", factory.getTimezone()));
            infoItems.add(new Pair<String, String>("Session ID", factory.getSessionId()));
            infoItems.add(new Pair<String, String>("Locale", factory.getLocale()));
            infoItems.add(new Pair<String, String>("App key", factory.getApiKey()));

            // Creates the ListView and adds it to the root, so setupRoot must have run first.
            addListView();

        } catch (Exception e) {
            SdkLog.logError(e.getLocalizedMessage());
        }
    }

    /**
     * Needs infoItems and listView from loadInfo. Dividers are 2 px tall and use the theme's
     * divider color.
     */
    private void setupList() {
        adapter = new AppInfoAdapter(context, infoItems);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(Color.parseColor(Theme.colorDivider)));
        listView.setDividerHeight(2);
    }

    private void setupRoot() {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lp);
    }

    private void addListView() {
        listView = new ListView(context);
        rootLayout.addView(listView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before any views are built, the context stored in onAttach is replaced here with the
        // hosting activity.
        context = getActivity();
        setupRoot();
        loadInfo();
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootLayout;
    }
}
