package com.ixvefen.application.mpos.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.adapter.CardAdapter;

/**
 * An OnPageChangeListener and PageTransformer class that alters the scale of views for the PagerAdapter.
 * The amount of elevation change for each item depends on the BASE_ELEVATION assigned to its CardAdapter
 */

public class CardPagerListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private CardAdapter adapter;
    private float lastOffset;
    private boolean scaleEnabled;

    /**
     * The adapter whose cards are raised and lowered as the pager scrolls.
     */
    public CardPagerListener(CardAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Empty PageTransformer function.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
    }

    /**
     * The main logic for handling the scaling of the views based on their position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition, nextPosition;
        float currentScale, nextScale, realOffset;
        // Scroll direction is inferred by comparing this offset with the previous call's offset.
        boolean goingLeft = lastOffset > positionOffset;

        float BASE_ELEVATION = adapter.getBaseElevation();

        // If we're going backwards or scrolling to the left we need to calculate different numbers
        if (goingLeft) {
            // When going left, the right page is the one leaving. The offset is flipped so
            // realOffset still runs 0 to 1 as the leaving card shrinks.
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // No adjacent page exists at the last index, so nothing is scaled.
        if (nextPosition > adapter.getCount() - 1 || realCurrentPosition > adapter.getCount() - 1) {
            return;
        }

        // With BASE_ELEVATION 2 and realOffset 0.25, this card's elevation is 2*7*0.75+2 = 12.5
        // and the next card's is 2+14*0.25 = 5.5.
        CardView currentCard = adapter.getCardViewAt(realCurrentPosition);

        if (currentCard != null) {
            // Scale the main view based on current offset
            if (scaleEnabled) {
                // Scale falls from 1.1 to 1.0 as realOffset goes from 0 to 1; at 0.25 it is 1.075.
                currentScale = (float) (1 + (1 - realOffset) * 0.1);
                currentCard.setScaleX(currentScale);
                currentCard.setScaleY(currentScale);
            }
            // Change the elevation as the view is being scrolled
            currentCard.setCardElevation(BASE_ELEVATION * 7 * (1 - realOffset) + BASE_ELEVATION);
        }

        CardView nextCard = adapter.getCardViewAt(nextPosition);

        // Scale the next card view relative to the current view if it's visible
        if (nextCard != null) {
            if (scaleEnabled) {
                // This is the mirror of the current card: 1.0 to 1.1, so 1.025 at 0.25.
                nextScale = (float) (1 + realOffset * 0.1);
                nextCard.setScaleX(nextScale);
                nextScale = (float) (1 + realOffset * 0.1);
                nextCard.setScaleY(nextScale);
            }
            // Change the elevation as the view is being scrolled
            nextCard.setCardElevation(BASE_ELEVATION + 7 * BASE_ELEVATION * realOffset);
        }

        // Stored for the direction check on the next call.
        lastOffset = positionOffset;
    }

    /**
     * @param position The index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
