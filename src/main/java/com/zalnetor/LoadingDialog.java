/*
 * A full-width loading dialog that can spin an icon and, once made cancelable, lets the back key
 * close the host activity.
 */
package com.zalnetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.tormerix.services.ServiceManager;

public class LoadingDialog extends Dialog {
    Context context;
    boolean cancelable=false;
    int layoutId;

    private LoadingDialog dialog;
    private View loaderView;

    public LoadingDialog(Context context, int layoutId) {
        super(context, AppResources.StyleIds.loadingDialogStyle);
        this.requestWindowFeature(1);
        this.layoutId=layoutId;
        // setContentView must run before findViewById; otherwise the icon lookup returns null and
        // startAnimation does nothing.
        this.setContentView(layoutId);
        loaderView = this.findViewById(AppResources.ViewIds.loadingIcon);
        this.context=context;
        Window window = this.getWindow();
        window.setLayout(-1, -2);
        // With no dimming and a transparent background, only the layout's own views are visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Turns back-key cancelling on or off and names the dialog to dismiss; until this is called,
     * back presses are ignored.
     */
    public void isCanclable(boolean flag, LoadingDialog dialog){
        this.cancelable=flag;
        this.dialog=dialog;
    }


    /**
     * The platform handler is never called, so a non-cancelable dialog ignores back. A cancelable
     * one dismisses the stored dialog, stops any transfer, and finishes the host with
     * RESULT_CANCELED and an empty Result extra.
     */
    @Override
    public void onBackPressed() {

        try {

            try {
                if (cancelable&& dialog!=null &&dialog.isShowing()) {
                    dialog.dismiss();
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }

            try
            {
                if (cancelable)
                {
                    try
                    {
                        // A failure while stopping the transfer is ignored, so the activity still
                        // finishes.
                        ServiceManager.getInstence().getPboc().stopTransfer();

                    }
                    catch (Exception e)
                    {

                    }

                    // The context must be an Activity here; otherwise the cast throws and the
                    // outer catch leaves the activity open.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Result", "");

                    ((Activity)context).setResult(Activity.RESULT_CANCELED,
                            returnIntent);
                    ((Activity)context).finish();

                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void startAnimation() {
        if (loaderView != null) {
            loaderView.startAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimIds.loadingAnimation));
        }
    }


}
