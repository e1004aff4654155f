/*
 * Contract for card adapters: card count, card view by position, base elevation.
 */
package com.ixvefen.application.mpos.adapter;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
