/*
 * Inflates the fragment_setting layout and holds the tab state that SettingPageChangeListener
 * reads and writes: the selected tab index, the tab titles and the PagerSlidingTabStrip. The inner
 * pager adapter serves pages from its own fragment list and takes each page title from the outer
 * titles list by position.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment {

    private View rootView;
    /**
     * Package-private so SettingPageChangeListener can update it directly when a page is selected.
     */
    int selectedTab;
    final List<String> titles = new ArrayList<String>();
    PagerSlidingTabStrip tabStrip;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container,
                false);

        return rootView;
    }

    public class SettingPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<Fragment>();

        protected SettingPagerAdapter() {
            // The child fragment manager is used because the pager's pages live inside this
            // fragment rather than directly in the activity.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the outer titles list, so it needs at least getCount() entries, or
            // ArrayList.get throws IndexOutOfBoundsException.
            return titles.get(position);
        }
    }
}
