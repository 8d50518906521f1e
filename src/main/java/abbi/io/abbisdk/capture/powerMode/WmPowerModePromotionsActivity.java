/*
 * Full-screen power-mode screen whose content is chosen by the activity_state intent extra.
 * onCreate reads the extra and builds a vertical layout with a toolbar made in code. It then adds
 * a CampaignListFragment for states 1 and 2 or an AppInfoFragment for state 3, or reuses the
 * restored fragment when the activity is recreated. Outside state 3 the options menu holds a
 * search action wired to the campaign list, and state 2 also gets a simulate action. Pressing
 * simulate with campaigns checked closes the screen and, after a delay on a serial executor, hands
 * the checked states to the VariableTestManager test.
 */
package abbi.io.abbisdk.capture.powerMode;

import abbi.io.abbisdk.AppInfoFragment;
import abbi.io.abbisdk.AssetUrls;
import abbi.io.abbisdk.AssetsCache;
import abbi.io.abbisdk.CampaignListFragment;
import abbi.io.abbisdk.ImpressionTracker;
import abbi.io.abbisdk.R;
import abbi.io.abbisdk.SearchBar;
import abbi.io.abbisdk.SerialExecutor;
import abbi.io.abbisdk.Theme;
import abbi.io.abbisdk.VariableTestManager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class WmPowerModePromotionsActivity extends AppCompatActivity implements CampaignListFragment.CampaignSelectionListener {

	private BitmapDrawable navigationIcon;
	private BitmapDrawable searchIcon;
	private Toolbar toolbar;
	private LinearLayout layout;
	private SearchBar searchView;
	private CampaignListFragment promotionsFragment = null;
	private AppInfoFragment launcherFragment = null;
	private MenuItem searchMenuItem;
	private MenuItem simulateMenuItem;
	private Drawable expandedIcon;
	private Drawable collapsedIcon;
	/**
	 * Value of the activity_state extra, 0 when absent; it picks the toolbar title, the fragment
	 * and the menu items.
	 */
	private int activityState;

	/**
	 * Taken when the activity is constructed; it runs the delayed selection handoff after this
	 * activity has been asked to finish.
	 */
	private final SerialExecutor handler = ImpressionTracker.getInstance().getRealtimeData();

	/**
	 * Fragments go into the root layout by its id with an empty tag, which lets onCreate find a
	 * restored one with findFragmentById.
	 */
	private void addFragment(boolean isLauncherFragment) {
		if(isLauncherFragment){
			launcherFragment = new AppInfoFragment();
			getFragmentManager().beginTransaction().add(R.id.abbi_walk_power_mode_main_activity_layout, launcherFragment, "").commit();
		}
		else {
			promotionsFragment = new CampaignListFragment();
			getFragmentManager().beginTransaction().add(R.id.abbi_walk_power_mode_main_activity_layout, promotionsFragment, "").commit();
		}
	}

	/**
	 * Order matters: icons must exist before setupToolbar uses navigationIcon, and searchView must
	 * exist before onCreateOptionsMenu attaches it.
	 */
	private void initViews() {
		loadSearchIcons();
		loadNavigationIcons();
		configureWindow();
		createSearchView();
	}

	private void configureWindow() {
		// requestWindowFeature has to come before setupLayout calls setContentView, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupLayout();
		setupToolbar();
		applyStatusBarStyle();
	}

	private void applyStatusBarStyle() {
		Window window = getWindow();
		// Status bar colouring needs LOLLIPOP or later; older versions keep the default bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor(Theme.colorBlueDark));
		}
	}

	@NonNull
	private void setupToolbar() {
		RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		toolbar = new Toolbar(this);
		toolbar.setId(R.id.abbi_walk_power_mode_searchtoolbar);
		toolbar.setBackgroundColor(Color.parseColor(Theme.colorBlue));
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setLayoutParams(toolbarLayoutParams);
		toolbar.setNavigationIcon(navigationIcon);

		// State 0, or any value not listed, leaves the toolbar without a title.
		switch (activityState){
			case 1:
				toolbar.setTitle("Preview");
				break;
			case 2:
				toolbar.setTitle("Simulate");
				break;
			case 3:
				toolbar.setTitle("App Info");
				break;

		}

		ViewCompat.setElevation(toolbar, 10.0F);

		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VariableTestManager.getInstance().getTest().onStopPreview();
				onBackPressed();
			}
		});
		// The toolbar is the first child of the vertical layout, so a fragment added to the same
		// layout appears below it.
		layout.addView(toolbar);
	}

	private void setupLayout() {
		layout = new LinearLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setId(R.id.abbi_walk_power_mode_main_activity_layout);
		layout.setLayoutParams(layoutParams);
		setContentView(layout);
	}

	private void bindSearchListeners(){
		// The action view is the SearchBar set in onCreateOptionsMenu, so this must run after
		// setActionView, and the cast needs SearchBar to be an android.widget.SearchView.
		android.widget.SearchView searchTextView = (android.widget.SearchView) searchMenuItem.getActionView();

		searchView.setOnSearchViewCollapsedEventListener(new SearchBar.OnCollapsedListener() {
			@Override
			public void onCollapsed() {
				updateToolbarAppearance(Color.parseColor("#FF0084FF"), collapsedIcon);
			}
		});
		searchView.setOnSearchViewExpandedEventListener(new SearchBar.OnExpandedListener() {
			@Override
			public void onExpanded() {
				updateToolbarAppearance(Color.WHITE, expandedIcon);
			}
		});
		// Query text goes straight to the campaign list fragment.
		searchTextView.setOnQueryTextListener(promotionsFragment);
	}

	private void createSearchView() {
		searchView = new SearchBar(this);
		searchView.setQueryHint("Search Campaigns");
		searchView.setSubmitButtonEnabled(false);
	}

	public void loadSearchIcons() {
		Bitmap os_search = AssetsCache.getInstance().getAsset(AssetUrls.searchIconUrl);
		Bitmap os_back_arrow_dark = AssetsCache.getInstance().getAsset(AssetUrls.arrowBackUrl);
		expandedIcon = new BitmapDrawable(getResources(), os_search);
		collapsedIcon = new BitmapDrawable(getResources(), os_back_arrow_dark);
	}

	public void updateToolbarAppearance(int color, Drawable icon) {
		// Only state 2 creates simulateMenuItem, so the icon swap happens there, while the toolbar
		// colour changes in every state that has search.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toolbar.setBackgroundColor(color);
				if (activityState == 2) {
					simulateMenuItem.setIcon(icon);
				}
			}
		});
	}

	@Override
	public void onCheckedStatesChanged(final HashMap checkedStates) {
			try {
				getFragmentManager().popBackStack();
				finish();
				handler.executeDelayed(new Runnable() {
					@Override
					public void run() {
						VariableTestManager.getInstance().getTest().onPromotionsSelected(WmPowerModePromotionsActivity.this, promotionsFragment.getCheckedStates());
					}
				}, 600);
			}
			catch (Exception ex){
			}
	}

	public void loadNavigationIcons() {
		Bitmap os_airplane_inverted = AssetsCache.getInstance().getAsset(AssetUrls.airplaneWhiteUrl);
		Bitmap abbi_abbi_logo = AssetsCache.getInstance().getAsset(AssetUrls.logoUrl);
		searchIcon = new BitmapDrawable(getResources(), os_airplane_inverted);
		// The logo is scaled to 60 by 60 pixels for the toolbar's navigation icon; searchIcon
		// becomes the search menu item's icon.
		navigationIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(abbi_abbi_logo, 60, 60, true));
	}

	@Override
	public void onBackPressed() {
		// onStopPreview runs before the activity is popped, on every back press.
		VariableTestManager.getInstance().getTest().onStopPreview();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activityState = getIntent().getIntExtra("activity_state", 0);
		initViews();

		// Only a recreated activity looks for a restored fragment in the container; reusing it
		// keeps a second fragment from being added over it.
		Object restored = savedInstanceState == null ? null : getFragmentManager().findFragmentById(R.id.abbi_walk_power_mode_main_activity_layout);
		if (restored instanceof CampaignListFragment) {
			promotionsFragment = (CampaignListFragment) restored;
		} else if (restored instanceof AppInfoFragment) {
			launcherFragment = (AppInfoFragment) restored;
		} else {
			// 1: preview, 2: simulate, 3: app info
			switch (activityState){
				case 1:
				case 2:
					addFragment(false);
					break;
				case 3:
					addFragment(true);
					break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// State 3 shows no menu items; in other states the search item, with id 123, falls through
		// to the default handling in onOptionsItemSelected.
		if (activityState != 3) {
			searchMenuItem = menu.add(Menu.NONE, 123, 0, "action_search");
			searchMenuItem.setIcon(searchIcon);
			searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			searchMenuItem.setActionView(searchView);
			bindSearchListeners();

			//simulate
			if (activityState == 2) {
				simulateMenuItem = menu.add(Menu.NONE, R.id.abbi_walk_power_mode_simulate_toolbar_icon, Menu.NONE, "simulate");
				simulateMenuItem.setIcon(collapsedIcon);
				simulateMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.abbi_walk_power_mode_simulate_toolbar_icon) {
			// Pressing simulate does nothing while no campaign is checked.
			if (!promotionsFragment.getCheckedStates().isEmpty()) {
				onCheckedStatesChanged(promotionsFragment.getCheckedStates());
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
