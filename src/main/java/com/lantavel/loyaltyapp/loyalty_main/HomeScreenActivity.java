package com.lantavel.loyaltyapp.loyalty_main;

import android.content.res.Resources;

/**
 * The loyalty home screen's measurement that the loyalty screens size their tiles from: x, the
 * display's width in pixels (the x of its size).
 */
public class HomeScreenActivity {
    public static int x = Resources.getSystem().getDisplayMetrics().widthPixels;
}
