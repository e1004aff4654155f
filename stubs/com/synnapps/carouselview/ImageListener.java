// Stand-in for CarouselView (com.synnapps.carouselview, not served): supplies the image of each carousel page.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
