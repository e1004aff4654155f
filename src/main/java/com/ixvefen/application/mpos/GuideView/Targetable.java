package com.ixvefen.application.mpos.GuideView;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Implemented by views that can be targeted for the overlay.
 */
public interface Targetable {

    /**
     * @return path for the guide to surround
     */
    Path guidePath();

    /**
     * @return frame for the overlay to avoid
     */
    RectF boundingRect();
}
