/*
 * Feeds a ViewPager with pages inflated from layout resource IDs: page n comes from
 * layouts.get(n), is added to the container when the pager asks for it and removed when the pager
 * drops it. The inflated view itself is the page's key object.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The registration intro pager: each page is one of the given layouts, inflated in order.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final List<Integer> layouts;

    public ImagePagerAdapter(Context context, List<Integer> layouts) {
        this.inflater = LayoutInflater.from(context);
        this.layouts = layouts;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so the pager shows nothing instead of failing.
        return layouts == null ? 0 : layouts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With attachToRoot false the view comes back unattached, and the next line adds it, so it
        // is added only once.
        View page = inflater.inflate(layouts.get(position), container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
