/*
 * Displays one card per YearPlan in a ViewPager. addCardItem appends a plan together with a null
 * slot, so that plans and cardViews always share indexes. instantiateItem inflates a page, binds
 * the plan to it and records its CardView at that position. destroyItem clears the slot again, so
 * getCardViewAt returns null for any page that is not currently created. The base elevation is
 * captured from the first card inflated and then shared by every page.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.YearPlan;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter
{
    private List<CardView> cardViews = new ArrayList<>();
    private List<YearPlan> plans = new ArrayList<>();
    private float baseElevation;
    String yearUnit;

    public void addCardItem(YearPlan plan) {
        // The null placeholder keeps cardViews the same size as plans, so the set(position, ...)
        // calls in instantiateItem and destroyItem never go out of range.
        cardViews.add(null);
        plans.add(plan);
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);

        container.addView(view);
        bindPlan(plans.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Zero means no elevation has been captured yet, so only the first inflated card sets it.
        // Max elevation is eight times the base, so a base of 2 allows up to 16.
        if (baseElevation == 0) {
            baseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(baseElevation * 8.0f);
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        cardViews.set(position, null);
    }

    private void bindPlan(YearPlan plan, View view) {
        TextView title = (TextView) view.findViewById(R.id.titleTextView);
        TextView firstYearPlan = (TextView) view.findViewById(R.id.firstYearPlan);
        TextView secondYearPlan = (TextView) view.findViewById(R.id.secondYearPlan);

        title.setText(plan.getTitle());
        // The label is the first-year string, then yearUnit, a space and the plan's first-year
        // value. The second-year row is always hidden.
        firstYearPlan.setText(QBApp.getInstance().getString(R.string.ist_year)+yearUnit+" " + plan.getFirstYearPlan());
        secondYearPlan.setVisibility(View.GONE);

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 90% of the pager width, which leaves part of the next card in view.
        return 0.9f;
    }

}
