/*
 * Wraps a title-less, non-cancelable Dialog that shows the custom progress layout with a
 * caller-supplied message on a transparent background. show does not open the dialog while the
 * owning activity is finishing, and it logs any exception instead of throwing. dismiss closes the
 * dialog only if it is showing.
 */
package com.ixvefen.application.mpos.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;

public class BusyDialog{
	private ProgressBar progressBar;
	Dialog d;
	Context cont;
	
	public BusyDialog(Context context, String text)
	{
		d=new Dialog(context);
		// The no-title feature has to be requested before setContentView, because the window
		// rejects feature requests once content is added.
		d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(false);
		cont=context;
        d.getWindow().setContentView(R.layout.custom_progress_dialog);
        progressBar = (ProgressBar) d.findViewById(R.id.progressBar);
        TextView tv=(TextView)d.findViewById(R.id.textView);
        tv.setText(text);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}
	public void show()
	{
		try
		{
			if(((Activity)cont).isFinishing())
			{
			  return;
			}
			
			if(!d.isShowing() && d!=null)
				d.show();
		}
		catch(Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
			
		}
	}
	public void dismiss()
	{
		// While the activity is finishing, dismissing is still attempted and any failure is logged.
		if(cont instanceof Activity)
		{
			if(((Activity)cont).isFinishing())
			{
			  try
			  {
				if(d.isShowing())
					d.dismiss();
			  }
			  catch(Exception e)
			  {
				ErrorHelper.LogD("Exception", e.getMessage());
			  }
			  return;
			}
		}			
		
		// When the activity is not finishing, failures here are not caught and reach the caller.
		if(d.isShowing() && d!=null)
			d.dismiss();
	}
	/**
	 * Replaces the non-cancelable default set in the constructor.
	 */
	public void setCancelable(boolean status)
	{
		d.setCancelable(status);
	}
	
	public boolean isShowing()
	{
		return d.isShowing();
	}
}
