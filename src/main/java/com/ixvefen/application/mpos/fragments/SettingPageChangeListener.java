/*
 * Listens to the settings pager, and when a page is selected it stores the index in
 * SettingFragment.selectedTab and restyles the tab labels in the fragment's tab strip. It reaches
 * into the fragment's package-private fields, so the settingFragment field must be set before any
 * page event arrives.
 */
package com.ixvefen.application.mpos.fragments;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.CommonUtils;

class SettingPageChangeListener implements ViewPager.OnPageChangeListener {

        SettingFragment settingFragment;

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            settingFragment.selectedTab = position;

            for (int i = 0; i < settingFragment.titles.size(); i++) {

                // Assumes the strip's first child is a LinearLayout holding one TextView per
                // title, so tab i is looked up at child index i.
                TextView tv = (TextView) ((LinearLayout) settingFragment.tabStrip
                        .getChildAt(0)).getChildAt(i);

                if (tv != null) {
                    // Both branches use white text; only the typeface marks the selection, bold
                    // for the selected tab and regular for the others.
                    if (position == i) {

                        tv.setTextColor(settingFragment.getResources().getColor(
                                R.color.white));
                        tv.setTypeface((CommonUtils.getTypeface(
                                settingFragment.getActivity(), CommonUtils.Bold)));

                    } else {

                        tv.setTextColor(settingFragment.getResources().getColor(
                                R.color.white));
                        tv.setTypeface((CommonUtils.getTypeface(
                                settingFragment.getActivity(), CommonUtils.Regular)));
                    }
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
