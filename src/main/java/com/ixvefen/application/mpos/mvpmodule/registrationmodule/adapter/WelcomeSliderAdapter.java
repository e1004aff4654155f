/*
 * Feeds a ViewPager with one ImageView per drawable ID, built when the pager asks for position n
 * and removed when the pager drops it. Each view is its own key object, which isViewFromObject
 * checks by identity.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The welcome screen's intro slider: one full-size picture per drawable ID, in the given order.
 */
public class WelcomeSliderAdapter extends PagerAdapter {

    private final Context context;
    private final int[] images;

    public WelcomeSliderAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null array counts as no pages.
        return images == null ? 0 : images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built on each call and discarded in destroyItem; no view is reused.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole picture visible at its own aspect ratio, leaving empty bands
        // instead of cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
