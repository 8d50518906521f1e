/*
 * Shows the current test's campaigns in a list whose rows can be checked, with an empty-state
 * label when there are none. onCreate builds the views and the adapter from VariableTestManager's
 * current test, onCreateView hands back that prebuilt layout, and a power-user-mode broadcast
 * rereads the data. Row taps toggle entries in checkedStates, a map keyed by campaign id that the
 * adapter also receives. In mode 4 the whole map goes to the host activity, which must implement
 * CampaignSelectionListener; otherwise only the row's checkbox changes. Search text is passed to
 * the adapter's filter.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CampaignListFragment extends Fragment implements EventBus.BroadcastListener, SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener
{

    private Context context;
    private LinearLayout rootLayout;
    private TextView emptyView;
    private ListView listView;
    private PromotionAdapter adapter;
    /**
     * Raw list of PromotionModel items; a tapped row's position indexes into it directly.
     */
    private ArrayList campaigns;
    /**
     * State of the current test; the value 4 makes row taps report to the listener instead of
     * ticking the row's checkbox.
     */
    private int mode;
    /**
     * Campaign id to checked flag, shared with the adapter and handed out by getCheckedStates.
     */
    private HashMap checkedStates;
    private CampaignSelectionListener listener;

    /**
     * Rereads the campaigns and mode from the current test. The first call builds the empty view and
     * the list view and appends both to rootLayout, so rootLayout must already exist.
     */
    private void loadCampaigns()
    {

        campaigns = VariableTestManager.getInstance().getTest().getPromotions();
        if (emptyView == null)
        {
            createEmptyView();
        }
        mode = VariableTestManager.getInstance().getTest().getState();
        if (campaigns.isEmpty())
        {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // On the first call from onCreate the adapter is still null, so onCreate builds it
            // itself; later calls rebuild it with the fresh list and mode. An empty list keeps the
            // old adapter and only hides the list.
            if (adapter != null)
            {
                initAdapter();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The layout is built in onCreate, so nothing is inflated here.
        return rootLayout;
    }

    private void initAdapter()
    {
        adapter = new PromotionAdapter(context, campaigns, mode, checkedStates);
        listView.setAdapter(adapter);
        // The divider colour comes from Theme.colorDivider through Color.parseColor, so it must be
        // in a form parseColor accepts, such as "#RRGGBB"; the divider is 2 px high.
        listView.setDivider(new ColorDrawable(Color.parseColor(Theme.colorDivider)));
        listView.setDividerHeight(2);
        listView.setOnItemClickListener(itemClickListener);

    }

    private void createRootLayout()
    {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
    }

    private void createEmptyView()
    {
        emptyView = new TextView(context);
        emptyView.setText("\nNo Campaigns");
        emptyView.setTextSize(20f);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor(Theme.colorSecondaryText));
        listView = new ListView(context);
        // The empty view is added before the list, so in the vertical root it sits above it; only
        // one of the two is visible at a time.
        rootLayout.addView(emptyView);
        rootLayout.addView(listView);

    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        // TextUtils.isEmpty also treats null as empty, so a cleared or null query resets the
        // filter with "".
        if (TextUtils.isEmpty(query))
        {
            adapter.filter("");
        }
        else
        {
            adapter.filter(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Submitting adds nothing because filtering already runs on every text change; returning
        // true marks the event as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onAttach has already stored a context; here it is replaced by the host activity.
        context = this.getActivity();
        checkedStates = new HashMap<>();
        createRootLayout();
        // loadCampaigns needs rootLayout, so createRootLayout must run first; initAdapter then
        // needs the list view that loadCampaigns created.
        loadCampaigns();
        initAdapter();

    }

    public HashMap getCheckedStates()
    {
        return checkedStates;
    }

    @Override
    public void onBroadcastEvent(String event, Bundle data)
    {
        // Only the power-user-mode start event reloads; every other event is ignored.
        switch (event)
        {
            case "walkme.sdk.START_POWER_USER_MODE":
                loadCampaigns();
                break;
            default:
                break;
        }

    }

    /**
     * Implemented by the host activity; receives the shared checked map after each tap in mode 4.
     */
    public interface CampaignSelectionListener {
        void onCheckedStatesChanged(HashMap states);
    }

    /**
     * Older platform callback taking an Activity; it does the same work as the Context overload
     * below.
     */
    @Override
    public void onAttach(Activity activity) { // deprecated in API level 23
        super.onAttach(activity);
        this.context = activity;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement CampaignSelectionListener fails here with a
            // ClassCastException, so the listener is set before any mode-4 tap uses it.
            listener = (CampaignSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (CampaignSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id)
        {
            // Trace: an unknown id is added as true (checked); an id mapped to true is removed
            // (unchecked); an id mapped to false becomes true (checked). In each case checked ends
            // as the new state.
            boolean checked = true;
            Long campaignId = ((PromotionModel) campaigns.get(position)).getId();
            if (checkedStates.containsKey(campaignId))
            {
                boolean state = (boolean) checkedStates.get(campaignId);
                if (state)
                {
                    checkedStates.remove(campaignId);
                }
                else
                {
                    checkedStates.put(campaignId, !state);
                }
                checked = !state;
            }
            else
            {
                checkedStates.put(campaignId, true);
            }
            // In mode 4 the host receives the whole shared map, not just the tapped id; otherwise
            // the row's own checkbox is set directly and the host is not told.
            if (mode == 4)
            {
                listener.onCheckedStatesChanged(checkedStates);
            }
            else
            {
                ((CheckBox) view.findViewById(R.id.abbi_walk_power_mode_check_box_view)).setChecked(checked);
            }
        }


    };

}
