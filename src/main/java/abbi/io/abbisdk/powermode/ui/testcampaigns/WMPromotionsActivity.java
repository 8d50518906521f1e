/*
 * Hosts a full-screen power-mode screen whose content is chosen by an integer state read from the
 * launching intent: 1 shows a PromotionsFragment, 2 a two-page pager of promotions and goals, 3 an
 * AppInfoFragment, and 5 a two-page pager of captured elements and screens. onCreate builds the
 * window, a vertical content layout and the toolbar in code. The options-menu callback then adds
 * the search action, plus a simulate action for state 2, and only after that shows the content,
 * because the search view it wires up must already exist. The fragment on screen becomes the
 * search bar's query listener, and a user's choice ends the activity and is posted on the message
 * bus together with the state.
 */
package abbi.io.abbisdk.powermode.ui.testcampaigns;

import abbi.io.abbisdk.R;
import abbi.io.abbisdk.MessageBus;
import abbi.io.abbisdk.ThemeColors;
import abbi.io.abbisdk.ImageKeys;
import abbi.io.abbisdk.SdkLogger;
import abbi.io.abbisdk.SdkStorage;
import abbi.io.abbisdk.CapturedItemsPagerAdapter;
import abbi.io.abbisdk.CapturedElement;
import abbi.io.abbisdk.CapturedScreen;
import abbi.io.abbisdk.SimulatePagerAdapter;
import abbi.io.abbisdk.AppInfoFragment;
import abbi.io.abbisdk.CapturedElementsFragment;
import abbi.io.abbisdk.GoalsFragment;
import abbi.io.abbisdk.PromotionsFragment;
import abbi.io.abbisdk.CapturedScreensFragment;
import abbi.io.abbisdk.CampaignSearchView;
import abbi.io.abbisdk.ImageCache;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import viewsupport.ViewSupport;

import com.google.android.material.tabs.TabLayout;

/**
 * Acts as the fragments' selection listener, so chosen elements, screens and promotions come back
 * through the callbacks below, each of which finishes the activity and posts a bundle.
 */
public class WMPromotionsActivity extends androidx.appcompat.app.AppCompatActivity implements PromotionsFragment.SelectionListener {

    private Toolbar toolbar;
    private LinearLayout contentLayout;
    /**
     * Its action view is searchBar; it is created only when the state is not 3.
     */
    private MenuItem searchMenuItem;

    /**
     * Exists only in state 2; setToolbarColor checks the state before touching it.
     */
    private MenuItem simulateMenuItem;
    /**
     * Icon for the search menu item, loaded by loadToolbarIcons; it stays null if loading failed.
     */
    private BitmapDrawable searchIcon;
    private BitmapDrawable navigationIcon;
    /**
     * The expanded and collapsed icons are swapped onto the simulate item as the search bar opens
     * and closes.
     */
    private Drawable searchExpandedIcon;
    private Drawable searchCollapsedIcon;
    private CampaignSearchView searchBar;
    /**
     * Same object as searchBar, read back from the menu item in setupSearchListeners; it stays
     * null in state 3.
     */
    private SearchView searchView;
    private ViewPager viewPager;
    /**
     * Set only by setupSimulatePager, so submitSelection treats a non-null value as meaning state
     * 2.
     */
    private androidx.viewpager.widget.PagerAdapter pagerAdapter;

    /**
     * 1 preview, 2 simulate, 3 app info, 5 captured items; it defaults to 0 when the intent
     * carries no extra, and no content is shown then.
     */
    private int state;

    /**
     * Called from onCreateOptionsMenu, after the search wiring, so searchView is already set for
     * state 1. States 1 and 3 place a fragment into the content layout, while 2 and 5 build the
     * tab pager instead.
     */
    private void showFragment(int state) {
        FragmentTransaction transaction = null;

        switch (state) {
            case 1: // preview
                PromotionsFragment promotionsFragment = new PromotionsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                promotionsFragment.setArguments(bundle);
                // Queries typed in the preview search go straight to the new fragment.
                searchView.setOnQueryTextListener(promotionsFragment);
                transaction = getSupportFragmentManager().m().b(R.id.abbi_walk_power_mode_main_activity_layout, promotionsFragment);
                break;
            case 3: // app info
                AppInfoFragment nativeFragment = new AppInfoFragment();
                transaction = getSupportFragmentManager().m().c(R.id.abbi_walk_power_mode_main_activity_layout, nativeFragment, "");
                break;
            case 2: // simulate
                // createTabLayout must run first because it creates the viewPager that the setup
                // method attaches its adapter to.
                createTabLayout();
                setupSimulatePager();
                break;

            case 5: // captured items
                createTabLayout();
                setupCapturedPager();
                break;
        }
        // Only states 1 and 3 build a transaction; the pager states and any other value leave it
        // null.
        if (transaction != null) {
            transaction.j();
        }
    }

    /**
     * Icons are loaded before the UI is built because createToolbar reads navigationIcon. Any
     * exception is swallowed, which can leave the activity partly built, for example without a
     * toolbar.
     */
    private void initViews() {
        try {
            loadSearchIcons();
            loadToolbarIcons();
            setupUi();
            createSearchBar();
        } catch (Exception e) {
        }
    }

    /**
     * The content layout must exist before the toolbar, since createToolbar adds the toolbar to
     * it.
     */
    private void setupUi() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        createContentLayout();
        createToolbar();
        configureStatusBar();
    }

    private void configureStatusBar() {
        Window window = getWindow();
        // Status bar colour is only set on API 21 and later; older devices keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(ThemeColors.STATUS_BAR_COLOR));
        }
    }

    private void createToolbar() {
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        toolbar = new Toolbar(this);
        toolbar.setId(R.id.abbi_walk_power_mode_searchtoolbar);
        toolbar.setBackgroundColor(Color.parseColor(ThemeColors.TOOLBAR_COLOR));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLayoutParams(toolbarParams);
        // Null if loadToolbarIcons failed, in which case no back arrow is drawn.
        toolbar.setNavigationIcon(navigationIcon);


        // The title mirrors the state; an unknown state leaves the toolbar untitled.
        switch (state) {
            case 1:
                toolbar.setTitle("Preview");
                break;

            case 2:
                toolbar.setTitle("Simulate");
                break;


            case 3:
                toolbar.setTitle("App Info");
                break;

            case 5:
                toolbar.setTitle("Captured Items");
                break;
        }

        ViewSupport.setElevation(toolbar, 1.0f);

        setSupportActionBar(toolbar);

        // Tapping the navigation icon goes through onBackPressed, so the activity-gone message is
        // posted on this path as well.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // As the first child of the vertical layout, the toolbar sits above any fragment or pager
        // added later.
        contentLayout.addView(toolbar);

    }

    private void createContentLayout() {
        contentLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        // This id is the container that showFragment places fragments into.
        contentLayout.setId(R.id.abbi_walk_power_mode_main_activity_layout);
        contentLayout.setLayoutParams(layoutParams);
        setContentView(contentLayout);
    }

    /**
     * Must run after the menu item's action view is set in onCreateOptionsMenu, or searchView
     * would be null.
     */
    private void setupSearchListeners() {
        searchView = (SearchView) searchMenuItem.getActionView();

        searchBar.setOnSearchViewCollapsedEventListener(new CampaignSearchView.OnCollapsedListener() {
            @Override
            public void onCollapsed() {
                // Collapsing restores the toolbar colour and gives the simulate item its collapsed
                // icon. Expanding turns the toolbar white and swaps in the expanded icon.
                setToolbarColor(Color.parseColor("#FF0084FF"), searchCollapsedIcon);

            }


        });

        searchBar.setOnSearchViewExpandedEventListener(new CampaignSearchView.OnExpandedListener() {
            @Override
            public void onExpanded() {
                setToolbarColor(Color.WHITE, searchExpandedIcon);
            }
        });


    }

    /**
     * Built in initViews, before the menu exists, so onCreateOptionsMenu can use it as the search
     * item's action view.
     */
    private void createSearchBar() {
        searchBar = new CampaignSearchView(this);

        searchBar.setQueryHint("Search Campaigns");
        searchBar.setSubmitButtonEnabled(false);
    }

    /**
     * Builds a vertical wrapper holding a full-size ViewPager, with the tab strip styled from
     * theme colours, and appends the wrapper under the toolbar. It also replaces the viewPager
     * field.
     */
    private void createTabLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);

        viewPager = new ViewPager(this);
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(viewPagerParams);
        viewPager.setId(R.id.abbi_walk_power_mode_view_pager);

        TabLayout tabLayout = new TabLayout(this);
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout.setBackgroundColor(Color.parseColor(ThemeColors.TOOLBAR_COLOR));
        tabLayout.setLayoutParams(tabLayoutParams);
        tabLayout.setTabTextColors(Color.parseColor(ThemeColors.TAB_TEXT_COLOR), Color.parseColor(ThemeColors.TAB_TEXT_COLOR));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(ThemeColors.TAB_INDICATOR_COLOR));

        // The tab strip is added to the pager as a decor view pinned to the top
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the strip spans the width at its natural
        // height.
        params.height = -2;
        params.width = -1;
        params.gravity = Gravity.TOP;
        viewPager.addView(tabLayout, params);


        linearLayout.addView(viewPager);
        contentLayout.addView(linearLayout);
    }

    /**
     * Uses a local adapter, so pagerAdapter stays null and submitSelection does nothing in this
     * state.
     */
    private void setupCapturedPager() {
        final CapturedItemsPagerAdapter adapter = new CapturedItemsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is treated as the captured-elements fragment and any other page as
                // captured screens, so the search bar always filters the visible list. The casts
                // assume the adapter orders pages this way.
                searchBar.setOnQueryTextListener((position == 0) ? ((CapturedElementsFragment) adapter.instantiateItem(viewPager, position)) : ((CapturedScreensFragment) adapter.instantiateItem(viewPager, position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.c(pageListener);
        // The first page is reached without any page change, so the selection handler runs once
        // for the current item after the posted runnable executes. That gives the search bar a
        // listener from the start.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Stores the adapter in pagerAdapter, which both the page listener and submitSelection read.
     */
    private void setupSimulatePager() {
        pagerAdapter = new SimulatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is promotions and any other page is goals; submitSelection relies on the
                // same order.
                searchBar.setOnQueryTextListener((position == 0) ? ((PromotionsFragment) pagerAdapter.instantiateItem(viewPager, position)) : ((GoalsFragment) pagerAdapter.instantiateItem(viewPager, position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.c(pageListener);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Runs when the simulate action is tapped. It collects both pages' selections and hands them
     * on only when at least one list is non-empty. For example, no goals and promotions {7} still
     * posts, while two empty arrays do nothing.
     */
    private void submitSelection() {
        if (pagerAdapter != null) {
            PromotionsFragment promotionsFragment = (PromotionsFragment) pagerAdapter.instantiateItem(viewPager, 0);
            GoalsFragment goalsFragment = (GoalsFragment) pagerAdapter.instantiateItem(viewPager, 1);

            if (goalsFragment.getSelectedGoalIds().length > 0 || promotionsFragment.getSelectedPromotionIds().length > 0) {
                onPromotionsAndGoalsChosen(promotionsFragment.getSelectedPromotionIds(), goalsFragment.getSelectedGoalIds());
                // Goal names are saved only when a selection was posted, and after the post.
                SdkStorage.getInstance().save(goalsFragment.getSelectedGoalNames(), "POWER_MODE_SIMULATE_GOALS_NAMES");
            }
        }
    }

    /**
     * Exceptions are logged and the icon fields stay null, so the simulate item can show no icon.
     */
    public void loadSearchIcons() {
        try {
            Bitmap expandedSearchIconBitmap = ImageCache.getInstance().getBitmap(ImageKeys.SEARCH_EXPANDED_ICON_ID);
            Bitmap collapsedSearchIconBitmap = ImageCache.getInstance().getBitmap(ImageKeys.SEARCH_COLLAPSED_ICON_ID);

            searchExpandedIcon = new BitmapDrawable(getResources(), expandedSearchIconBitmap);
            searchCollapsedIcon = new BitmapDrawable(getResources(), collapsedSearchIconBitmap);
        } catch (Exception exception) {
            SdkLogger.log(exception.getMessage());
        }
    }

    /**
     * Posts to the UI thread so it can be called from search view callbacks safely on any thread.
     * The icon change applies only in state 2, the only state where simulateMenuItem exists.
     */
    public void setToolbarColor(final int color, final Drawable icon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.setBackgroundColor(color);

                if (state == 2) {
                    simulateMenuItem.setIcon(icon);
                }
            }
        });
    }

    /**
     * Finishes first and posts the element key and state 200 ms later on the main looper. Unlike
     * onPromotionsChosen, the post is delayed.
     */
    @Override
    public void onElementChosen(CapturedElement elementModel) {
        try {
            finish();
            // Declared final so the delayed runnable can capture it after this method returns.
            final Bundle bundle = new Bundle();
            bundle.putString("element", elementModel.getKey());
            bundle.putInt("state", state);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageBus.getInstance().post("walkme.sdk.BUS_KEY_SHOW_ELEMENT_CHOSEN", bundle);
                }
            }, 200L);
        } catch (Exception exception) {
            SdkLogger.log("Problem selecting promotions: " + exception.getLocalizedMessage());
        }
    }

    /**
     * Mirrors onElementChosen, but sends the screen key under a different bus key.
     */
    @Override
    public void onScreenChosen(CapturedScreen screenModel) {
        try {
            finish();
            final Bundle bundle = new Bundle();
            bundle.putString("screen", screenModel.getKey());
            bundle.putInt("state", state);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageBus.getInstance().post("walkme.sdk.BUS_KEY_RECAPTURE_SCREEN_CHOSEN", bundle);
                }
            }, 200L);
       } catch (Exception exception) {
            SdkLogger.log("Problem selecting promotions: " + exception.getLocalizedMessage());
        }
    }

    /**
     * Posts at once with no delay and no goals entry, which is how receivers can tell it apart
     * from the simulate path.
     */
    @Override
    public void onPromotionsChosen(long[] promotionIds) {
        try {
            finish();
            Bundle bundle = new Bundle();
            bundle.putLongArray("promotions", promotionIds);
            bundle.putInt("state", state);

            MessageBus.getInstance().post("walkme.sdk.BUS_KEY_PROMOTION_CHOSEN", bundle);
        } catch (Exception exception) {
            SdkLogger.log("Problem selecting promotions: " + exception.getLocalizedMessage());
        }
    }

    /**
     * Uses the same bus key as onPromotionsChosen but adds a goals array; either array may be
     * empty, though not both when called from submitSelection.
     */
    public void onPromotionsAndGoalsChosen(long[] promotionIds, long[] goalIds) {
        try {
            finish();
            Bundle bundle = new Bundle();
            bundle.putLongArray("promotions", promotionIds);
            bundle.putInt("state", state);
            bundle.putLongArray("goals", goalIds);

            MessageBus.getInstance().post("walkme.sdk.BUS_KEY_PROMOTION_CHOSEN", bundle);
        } catch (Exception exception) {
            SdkLogger.log("Problem selecting promotions: " + exception.getLocalizedMessage());
        }
    }

    public void loadToolbarIcons() {
        try {
            Bitmap toolbarIconStream = ImageCache.getInstance().getBitmap(ImageKeys.SEARCH_IMAGE_ID);
            Bitmap toolbarNavigationIconStream = ImageCache.getInstance().getBitmap(ImageKeys.NAVIGATION_BACK_ICON_ID);

            searchIcon = new BitmapDrawable(getResources(), toolbarIconStream);
            // The back icon is scaled to 70 by 70 pixels before use. If either bitmap fails, the
            // exception is logged and both fields may stay null.
            navigationIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(toolbarNavigationIconStream, 70, 70, true));
        } catch (Exception exception) {
            SdkLogger.log(exception.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Announces that the activity is going away before the default back handling finishes it.
        MessageBus.getInstance().post("walkme.sdk.BUS_KEY_PROMOTION_ACTIVITY_GONE", null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The state must be read before initViews, because createToolbar picks the title from it.
        state = getIntent().getIntExtra("activity_state", 0);

        initViews();
    }

    /**
     * Content is shown from here rather than from onCreate because state 1 needs searchView, which
     * only exists once the search item is added. Returning true keeps the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // App info has no search action, so searchView stays unset in state 3.
        if (state != 3) {
            searchMenuItem = menu.add(0, 123, 0, "Search");
            searchMenuItem.setIcon(searchIcon);
            searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchMenuItem.setActionView(searchBar);

            setupSearchListeners();

            if (state == 2) {
                simulateMenuItem = menu.add(0, R.id.abbi_walk_power_mode_simulate_toolbar_icon, 0, "Simulate");
                simulateMenuItem.setIcon(searchCollapsedIcon);
                simulateMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        // Any other state value, including the default 0, gets a menu but no content.
        if (state == 1 || state == 2 || state == 3 || state == 5) {
            showFragment(state);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the simulate action is handled here; every item still reaches the default handling.
        if (id == R.id.abbi_walk_power_mode_simulate_toolbar_icon) {
            submitSelection();
        }

        return super.onOptionsItemSelected(item);
    }

}
