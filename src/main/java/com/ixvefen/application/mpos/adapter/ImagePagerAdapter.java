/*
 * Shows one image per entry of a resource ID array in a ViewPager. For each page, instantiateItem
 * inflates the pager_item layout and sets the image, and destroyItem removes that same root view.
 * The root view doubles as the page key that isViewFromObject compares, so both methods cast it to
 * LinearLayout.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvefen.application.mpos.R;

/**
 * Pager with one image per resource ID.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private int[] imageResIds;
    LayoutInflater inflater;

    public ImagePagerAdapter(int[] imageResIds, LayoutInflater inflater) {
        this.imageResIds = imageResIds;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // The page count is the array length, so an empty array gives a pager with no pages.
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is a reference-equality check against the object that instantiateItem returned. The
        // cast throws unless the pager_item root is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

         // The layout is inflated with attachToRoot false so that container params apply, then it
         // is added to the container by hand below.
         View viewLayout = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.img_pager_item);
        imgDisplay.setImageResource(imageResIds[position]);

        (container).addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        (container).removeView((LinearLayout) object);
    }

}
