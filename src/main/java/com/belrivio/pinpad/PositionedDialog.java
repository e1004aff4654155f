/*
 * Base dialog whose constructor does all the setup. It sets the layout, spans the display width
 * and sets the height to the full display or five-sevenths of it. It also picks the animation by
 * gravity and shows the dialog, so a subclass constructor body runs after show().
 */
package com.belrivio.pinpad;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zalnetor.R;

public abstract class PositionedDialog extends Dialog {
	protected Context context;

	public PositionedDialog(Context context, int layoutID, int gravity, boolean fullScreen) {
		super(context, R.style.DialogTheme);
		this.context = context;
		this.setContentView(layoutID);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Window window = this.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		
		window.setGravity(gravity);
		params.width = windowManager.getDefaultDisplay().getWidth();
		// Example: a 1280-pixel-high display, not full screen, gives 1280*5/7 = 914 by integer
		// division.
		params.height = fullScreen ? windowManager.getDefaultDisplay().getHeight() : windowManager.getDefaultDisplay().getHeight() * 5 / 7;
		window.setAttributes(params);
		window.setWindowAnimations(gravity == Gravity.CENTER ? R.style.CenterDialogAnimation : R.style.DialogAnimation);
		this.show();
	}
}
