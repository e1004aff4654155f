// Stand-in for the WisePad SDK's progress animation view: a view that turns while progress is shown.
// No registry serves this SDK; members are only those the sources call (plus the layout constructors).
package com.mivanor.wisepad.sdk.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class CustomProgressSDKAnimView extends View {
    public CustomProgressSDKAnimView(Context context) {
        super(context);
    }

    public CustomProgressSDKAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress() {
        setVisibility(VISIBLE);
    }

    public void startProgress() {
        setVisibility(VISIBLE);
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        startAnimation(turn);
    }
}
