/*
 * Collects a food order number of up to three digits from an on-screen keypad, confirms it in a
 * popup, and sends it to a server over a socket unless it is already in the local order queue.
 * Every keypad click goes through onClick, which appends a digit, deletes the last one, clears the
 * field, or starts the confirm flow. Confirming calls submitOrder, which reads the FoodOrderQueue
 * and ServerInfo tables from the SQLCipher database. It then hands the number, address and port to
 * a SocketSendTask that is also given this fragment. CleartextOnresponse empties the entry field
 * and is public so it can be called from outside.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SocketOrderQueueFragment;
import com.ixvefen.application.mpos.activities.OrderQueueActivity;
import com.ixvefen.application.mpos.socket.SocketSendTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

import net.sqlcipher.database.SQLiteDatabase;

public class AddOrderFragment extends Fragment implements OnClickListener {

/**
 * Host activity, stored only if it implements OnItemSelectedListener; otherwise it stays null.
 */
private  OnItemSelectedListener listener;
    public static String TAG = "AddOrderFragment";
    TextView orderNumberText;
    Button addButton,cancelButton,orderQueueButton;
    /**
     * Keypad buttons indexed by digit, with index 10 holding the back key. onCreateView fills
     * indexes 0 to 10 only.
     */
    Button[] numberButtons= new Button[12];
    SQLiteDatabase database;
    /**
     * Server address and port copied from the ServerInfo table by submitOrder just before each
     * send.
     */
    String  ipAddress;
    int port;

    public interface OnItemSelectedListener {
        void onRssItemSelected(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) activity;
        }
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.addorder_fragment,container,false);

		orderNumberText=(TextView)view.findViewById(R.id.OrderNumberEditText);
		addButton=(Button)view.findViewById(R.id.Addbutton);
		cancelButton=(Button)view.findViewById(R.id.Cancelbutton);
		orderQueueButton=(Button)view.findViewById(R.id.OrderQueuebutton);

		numberButtons[0]=(Button)view.findViewById(R.id.button0);
		numberButtons[1]=(Button)view.findViewById(R.id.button1);
		numberButtons[2]=(Button)view.findViewById(R.id.button2);
		numberButtons[3]=(Button)view.findViewById(R.id.button3);
		numberButtons[4]=(Button)view.findViewById(R.id.button4);
		numberButtons[5]=(Button)view.findViewById(R.id.button5);
		numberButtons[6]=(Button)view.findViewById(R.id.button6);
		numberButtons[7]=(Button)view.findViewById(R.id.button7);
		numberButtons[8]=(Button)view.findViewById(R.id.button8);
		numberButtons[9]=(Button)view.findViewById(R.id.button9);
		numberButtons[10]=(Button)view.findViewById(R.id.buttonBack);

		// Landscape hides the order queue button, stretches the button row across the full width
		// with weight 1, and centres its children. Portrait shows the button again. Any other
		// orientation leaves visibility as the layout set it.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			orderQueueButton.setVisibility(View.GONE);
			LinearLayout Linear= (LinearLayout) view.findViewById(R.id.Buttonlinear);
			final LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
			Linear.setLayoutParams(params);
			Linear.setGravity(Gravity.CENTER);
		} else  if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			orderQueueButton.setVisibility(View.VISIBLE);
		}

		addButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		orderQueueButton.setOnClickListener(this);

		// Registers this fragment only on the eleven filled slots, 0 to 10.
		for(int i=0;i<11;i++)
			numberButtons[i].setOnClickListener(this);
		// TYPE_NULL stops the soft keyboard from editing the field, so text changes only through
		// the keypad handlers, which add digits alone.
		orderNumberText.setInputType(InputType.TYPE_NULL);

		return view;
	}

	/**
	 * Forwards position to the listener stored in onAttach.
	 */
	public void updateDetailsFragment(int position) {
		listener.onRssItemSelected(position);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.OrderQueuebutton:
				Intent orderqueintent = new Intent(getActivity(), OrderQueueActivity.class);
				startActivity(orderqueintent);
				break;
			case R.id.Addbutton:
				// The text holds only digits and at most three of them, so the parseInt calls
				// below see valid input once the empty case is handled here.
				final String orderNumber = orderNumberText.getText().toString();
				if (orderNumber.length() == 0) {
					CommonUtils.showToast(getActivity(), "Enter Order Number!");
				} else {
					// Accepts 1 to 999. For example, "007" parses to 7 and passes, while "0" or
					// "000" parse to 0 and get the invalid toast.
					if (Integer.parseInt(orderNumber) > 0 && Integer.parseInt(orderNumber) < 1000) {
						final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
						WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
						// dimAmount is set to 0 while FLAG_DIM_BEHIND is added below, so the dim
						// flag is on but the background does not darken.
						params.dimAmount = 0.0f;
						dialog.setContentView(R.layout.popup_orderdelivery);
						dialog.getWindow().setAttributes(params);
						dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

						TextView tvtext = (TextView) dialog.findViewById(R.id.Popup_text);
						final Button yesButton = (Button) dialog.findViewById(R.id.Yesbutton_Orderdelivery);
						TextView tvOrderNumber = (TextView) dialog.findViewById(R.id.Ordenum_popup);
						Button noButton = (Button) dialog.findViewById(R.id.Nobutton_Orderdelivery);
						tvtext.setText(R.string.confirm_order);
						// Shows the typed text, for example "007", not the parsed number.
						tvOrderNumber.setText(orderNumber);

						yesButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								// Sends the order before closing the dialog. The entry field is
								// not cleared on this path.
								submitOrder(Integer.parseInt(orderNumber));
								dialog.dismiss();
							}
						});

						noButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();

					} else {
						CommonUtils.showToast(getActivity(), "Invalid Order Number!");
					}
				}
				break;

			case R.id.Cancelbutton:
				orderNumberText.setText("");
				break;

			case R.id.button0:
				// Each digit key appends only while the field has fewer than three characters. A
				// fourth press shows the limit toast and leaves the text unchanged.
				if (orderNumberText.length() < 3) {
					addtoarray("0");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;
			case R.id.button1:
				if (orderNumberText.length() < 3) {
					addtoarray("1");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;
			case R.id.button2:
				if (orderNumberText.length() < 3) {
					addtoarray("2");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;
			case R.id.button3:
				if (orderNumberText.length() < 3) {
					addtoarray("3");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;

			case R.id.button4:
				if (orderNumberText.length() < 3) {
					addtoarray("4");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;

			case R.id.button5:
				if (orderNumberText.length() < 3) {
					addtoarray("5");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;
			case R.id.button6:
				if (orderNumberText.length() < 3) {
					addtoarray("6");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;
			case R.id.button7:
				if (orderNumberText.length() < 3) {
					addtoarray("7");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;
			case R.id.button8:
				if (orderNumberText.length() < 3) {
					addtoarray("8");
				} else {
					CommonUtils.showToast(getActivity(),"Order can be Maximum of 3 digits..");
				}
				break;
			case R.id.button9:
				if (orderNumberText.length() < 3) {
					addtoarray("9");
				} else {
					CommonUtils.showToast(getActivity(),getString(R.string.order_can_max_3_digits));
				}
				break;

			// Removes the last character, so "125" becomes "12". An empty field is left as it is.
			case R.id.buttonBack:
				int number = 0;
				number = orderNumberText.length();
				if (number > 0) {
					String initialString = orderNumberText.getText().toString();
					int lastindex = number - 1;
					String newString = initialString.substring(0, lastindex);
					orderNumberText.setText(newString);
				}
				break;
		}
	}

	/**
	 * Checks the queue first, then either sends the number or shows an already-queued alert. The
	 * queue cursor is closed after both branches.
	 */
	private void submitOrder(int orderNumber){
		boolean presentinQueue =false;
		database=DatabaseHelper.getsInstance(getContext()).getDatabase(getContext());
		// Reads every queued order number in ascending order. The loop visits all rows and only
		// sets a flag, so a match in any row marks the number as queued.
		Cursor queorderCurs = database.query("FoodOrderQueue", new String[]{"Food_OrderNumber"}, null, null, null, null, "Food_OrderNumber ASC");
		if((queorderCurs !=null)&&(queorderCurs.moveToFirst()))
		{
			do {
				// Queue values are parsed as integers before comparing, so a stored "07" matches
				// order 7.
				if(orderNumber ==Integer.parseInt(queorderCurs.getString(queorderCurs.getColumnIndex("Food_OrderNumber")))) {
					presentinQueue =true;
				}

			}while(queorderCurs.moveToNext());
		}

		if(!presentinQueue){

			// With several ServerInfo rows, the loop keeps the last row's address and port. With
			// no rows, the previous values of these fields are used.
			Cursor servercurs = database.query("ServerInfo", new String[]{"Ipaddress", "Port"}, null, null, null, null, null);
			if ((servercurs != null) && (servercurs.moveToFirst())) {
				do {
					ipAddress = servercurs.getString(servercurs.getColumnIndex("Ipaddress"));
					port = servercurs.getInt(servercurs.getColumnIndex("Port"));
				} while (servercurs.moveToNext());
			}
			servercurs.close();

			SocketOrderQueueFragment fragf= (SocketOrderQueueFragment) getActivity().getSupportFragmentManager().findFragmentByTag("FoodOrderQueue");
			// Sends the number as decimal text without leading zeros, so order 7 becomes "7". The
			// task receives this fragment as well as the activity.
			new SocketSendTask(getActivity(), this, ipAddress, port, Integer.toString(orderNumber)).execute();
		}
		else{
			// Tells the user the number is already queued. Nothing is sent, and OK only closes the
			// dialog.
			AlertDialog.Builder dailog = new AlertDialog.Builder(getActivity());
			dailog.setCancelable(true);
			dailog.setMessage(R.string.order_queue);
			dailog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();

				}
			});

			dailog.create().show();
		}
		queorderCurs.close();
	}

	/**
	 * Appends value to the entry field. The three-digit limit is enforced by the callers in
	 * onClick, not here.
	 */
	public  void addtoarray(String value)
	{
		orderNumberText.append(value);
	}

	/**
	 * Empties the entry field. It is public so code outside the fragment can reset the input.
	 */
	public  void  CleartextOnresponse()
	{
		orderNumberText.setText("");
	}
	
}
