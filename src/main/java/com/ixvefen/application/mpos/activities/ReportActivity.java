/*
 * Shows a two-page ViewPager, one page with UserGuideFragment and one with VideoListFragment,
 * under a PagerSlidingTabStrip whose tab text typefaces mark the current page. onCreate sets up
 * the toolbar and then calls setupTabStrip, which fills the pager through setupViewPager before it
 * attaches the strip and styles the tabs. Because of that order, tabTitles is filled before any
 * loop reads it. The toolbar title is first set to the guide string and then replaced with the
 * reports string. The activity also overrides showProgress and hideProgress with a ProgressDialog,
 * and adds an options menu item that opens AndroidDatabaseManager.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.fragments.UserGuideFragment;
import com.ixvefen.application.mpos.fragments.VideoListFragment;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseSessionActivity {

    /**
     * Filled by setupViewPager in the same order the fragments are added, so title i belongs to
     * page i. getPageTitle and both styling loops read it.
     */
    private final List<String> tabTitles = new ArrayList<>();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Set to the selected page index by the page-change listener. It stays 0 until a page is
     * selected.
     */
    int currentPage;
    /**
     * Null until showProgress first runs, and replaced with a new dialog on every showProgress
     * call.
     */
    ProgressDialog progressDialog25;
    /**
     * Display height in pixels, used to size tab padding.
     */
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reports);
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.guide));
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupTabStrip();
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // This replaces the guide title set earlier in onCreate, so the screen shows the reports
        // title.
        setActionBarTitle(getString(R.string.reports));

    }

    /**
     * setupViewPager has to run before setViewPager so the pager already has its adapter and pages
     * when the strip is attached.
     */
    private void setupTabStrip() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.settings_tabs);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.white));
        tabStrip.setIndicatorHeight((int) getResources().getDimension(R.dimen.height1));
        tabStrip.setTextSize((int) getResources().getDimension(R.dimen.size14));
        // Example: with a display height of 1920 px, integer division gives 137 px of left and
        // right padding for each tab.
        tabStrip.setTabPaddingLeftRight(screenHeight / 14);
        tabStrip.setTextColor(getResources().getColor(R.color.white));
        tabStrip.setAllCaps(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setForegroundGravity(Gravity.LEFT);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent1));
        tabStrip.setTypeface(CommonUtils.getTypeface(this, CommonUtils.SemiBold), Typeface.NORMAL);


        // The casts assume the strip's first child is a LinearLayout holding one TextView per tab.
        // Weight 1 gives every tab an equal share of the width, tab 0 starts semi-bold and the
        // others regular.
        for (int i = 0; i < tabTitles.size(); i++) {
            LinearLayout lp = (LinearLayout) tabStrip.getChildAt(0);
            TextView tab = (TextView) lp.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            layoutParams.weight = 1f;
            if (tab != null) {
                if (i == 0) {
                    tab.setTextColor(getResources().getColor(R.color.white));
                    tab.setTypeface(CommonUtils.getTypeface(this, CommonUtils.SemiBold));
                }
                else {
                    tab.setTextColor(getResources().getColor(R.color.white));
                    tab.setTypeface(CommonUtils.getTypeface(this, CommonUtils.Regular));
                }
            }
        }
        // Only onPageSelected does any work. It makes the selected tab bold and the rest regular,
        // so after the first swipe the selected tab is bold instead of the semi-bold it started
        // with.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                for (int i = 0; i < tabTitles.size(); i++) {
                    LinearLayout lp = (LinearLayout) tabStrip.getChildAt(0);
                    TextView tab = (TextView) lp.getChildAt(i);
                    if (tab != null) {
                        if (position == i) {
                            tab.setTextColor(getResources().getColor(R.color.white));
                            tab.setTypeface(CommonUtils.getTypeface(ReportActivity.this, CommonUtils.Bold));
                        } else {
                            tab.setTextColor(getResources().getColor(R.color.white));
                            tab.setTypeface(CommonUtils.getTypeface(ReportActivity.this, CommonUtils.Regular));
                        }
                    }
                }

            }
        });
    }


    /**
     * Titles and fragments are appended in matching order. A second call would add duplicate
     * titles, because tabTitles is never cleared.
     */
    private void setupViewPager(ViewPager viewPager) {

        tabTitles.add("User Guide");
        tabTitles.add("Guide Video");
        ReportPagerAdapter adapter = new ReportPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UserGuideFragment());
        adapter.addFragment(new VideoListFragment());
        viewPager.setAdapter(adapter);

    }

    public void setActionBarTitle(String title){
        toolbarTitle.setText(title);
    }

    /**
     * Holds pre-built fragment instances, and getItem returns them by position. addFragment has to
     * be called before the adapter is set on the pager.
     */
    public class ReportPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public ReportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles come from the outer tabTitles list, so it needs at least as many entries as
            // there are fragments.
            return tabTitles.get(position);
        }
    }

    @Override
    public void hideProgress() {
        // dismiss() releases the dialog's window. Each showProgress builds a new one.
        if (progressDialog25.isShowing()) {
            progressDialog25.dismiss();
        }
    }
    @Override
    public void showProgress(String message, boolean isCancelable) {
        // A newly built dialog is not showing yet, so the isShowing check below passes on every
        // call. Any earlier dialog is no longer referenced, which leaves hideProgress able to
        // dismiss only the latest one.
        progressDialog25 = new ProgressDialog(this);
        progressDialog25.setCancelable(isCancelable);
        progressDialog25.setMessage(message);
        if (!progressDialog25.isShowing()) {
            progressDialog25.show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    /**
     * Returning true keeps the inflated menu shown every time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        return true;
    }

    /**
     * The database-viewer item opens AndroidDatabaseManager. Any other item returns false, which
     * leaves it to default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
        switch (menuItem.getItemId()) {
            case R.id.action_showdb:
                startActivity(new Intent(ReportActivity.this, AndroidDatabaseManager.class));
                return true;
            default:
                return false;
        }
    }

}
