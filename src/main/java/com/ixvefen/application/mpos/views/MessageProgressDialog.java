/*
 * Dialog with a custom style, an empty title and no cancel, whose layout text shows the message
 * passed to the constructor.
 */
package com.ixvefen.application.mpos.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;

/**
 * This is a class for displaying progress dialog with message
 *
 */
public class MessageProgressDialog extends Dialog {

	private String message = "";

	public MessageProgressDialog(Context context,String message) {
		super(context,R.style.styleCustDlg);
		this.message = message;
		setTitle("");
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressdlg);
		// The message is stored first and applied here because the text view exists only after
		// setContentView in onCreate.
		TextView title = (TextView) findViewById(R.id.progressdlg_TXT_title);
		title.setText(message);
	}
}
