/*
 * Hosts the two log screens as swipeable tabs. onCreate inflates the layout and fills a ViewPager
 * with a network-log page and an app-log page through SectionsPagerAdapter. It then links the
 * TabLayout to the pager so each tab shows the adapter's page title.
 */
package com.telnovo.app.helpers.andzu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.telnovo.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyMainAndzuActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainandzu);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set before the tab layout is linked, so the tabs are built from its pages
        // and titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The call order sets the tab order: position 0 is Network and position 1 is Logs.
        adapter.addFragment(new NetworkLogsFragment(), "Network");
        adapter.addFragment(new AppLogsFragment(), "Logs");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists whose indices match, because addFragment is
     * the only place either list grows.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Throws IndexOutOfBoundsException for a position that was not added through
            // addFragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
