/*
 * Prints a receipt described by a JSON array of rows passed in the "printdata" extra, sending it
 * through the MSWisepadDeviceController service. The activity binds to that service in onStart and
 * unbinds in onStop; once bound, it registers PrinterResponseListener, whose connection and print
 * callbacks update the status text. A print run happens in PrintAsyncTask: on a background thread,
 * buildPrintCommands draws the rows into one receipt bitmap, cuts it into strips no taller than
 * 2000 pixels and turns each strip into printer command bytes. The task then hands those bytes to
 * deviceController.print on the UI thread. The button handler, the connection callback and the
 * task all share printOnConnect and the cached printBitmaps.
 */
package com.mivanor.wisepad.sdk.view.print;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bbpos.bbdevice.BBDeviceController;
import com.mivanor.wisepad.sdk.AppResources;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.mswipe.ErrorLogger;

public class MSNEOPrinterActivity extends Activity {



	public MSWisepadDeviceController deviceController = null;

	/**
	 * Holds the command byte arrays from the last build, one per bitmap strip, so later print taps
	 * resend them without drawing again. It is null when the last build failed.
	 */
	private ArrayList<byte[]> printBitmaps;
	private Button printButton = null;
	private Button closeButton = null;

	private TextView statusText = null;


	/**
	 * Stays empty when the extra is missing or fails to parse. In that case buildPrintCommands
	 * returns null and the task shows that it is unable to print.
	 */
	private JSONArray printData = new JSONArray();

	private PrintAsyncTask printTask = null;

	// Set until the first connection has printed, and again by a print tap that has to wait for
	// the connection, so a reconnect after a dropout does not print the receipt again.
	private boolean printOnConnect = true;

	/**
	 * An AsyncTask instance can run only once, so a new one is created when none exists or the
	 * last one has finished. While a build is still running, a call does nothing.
	 */
	private void startPrintTask() {
		if (printTask == null || printTask.getStatus() == AsyncTask.Status.FINISHED) {
			printTask = new PrintAsyncTask();
			printTask.execute("");
		}
	}

	// local service connection
	private ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className,
				IBinder service) {

			try {

				MSWisepadDeviceController.LocalBinder binder = (MSWisepadDeviceController.LocalBinder) service;
				deviceController = binder.getService();

				if (deviceController != null) {
					// Registers the listener that receives this activity's connection and print
					// callbacks.
					deviceController.initMswipeWisepadDeviceController(new PrinterResponseListener(), true,
							false, false, false, null);

				}
			} catch (Exception err) {
			}

		}

		public void onServiceDisconnected(ComponentName arg0) {
			// Once this is null, the print button only arms printOnConnect and never calls the
			// controller.
			deviceController = null;
		}
	};

	class PrinterResponseListener implements MSWisepadDeviceControllerResponseListener {

		@Override
		public void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData) {
			
		}

		@Override
		public void onReturnFunctionKeyResult(
				FunctionKeyResult functionKeyResult) {
			
		}

		@Override
		public void onReturnNfcDetectCardResult(
				NfcDetectCardResult nfcDetectionResult, Hashtable<String, Object> decodeData) {
			
		}

		@Override
		public void onReturnNfcDataExchangeResult(boolean res,
				Hashtable<String, String> result) {
			
		}

		@Override
		public void onRequestDisplayWispadStatusInfo(DisplayText text) {
			
		}

		@Override
		public void onPrintResult(PrintResult printResult) {

			// Results not matched below keep this default text. PRINT_DATA_END reports success
			// just as PRINT_SUCCESS does, and wrong-command and printer errors share one message.
			String printMessage = getString(AppResources.StringRes.print_status_default);
			if (printResult == PrintResult.PRINT_SUCCESS) {
				printMessage = getString(AppResources.StringRes.print_success);
			} else if (printResult == PrintResult.PRINT_NO_PAPER_OR_COVER_OPENED) {
				printMessage = getString(AppResources.StringRes.print_no_paper);
			} else if (printResult == PrintResult.PRINT_WRONG_PRINTER_COMMAND) {
				printMessage = getString(AppResources.StringRes.print_error);
			} else if (printResult == PrintResult.PRINT_OVERHEAT) {
				printMessage = getString(AppResources.StringRes.print_overheat);
			} else if (printResult == PrintResult.PRINT_PRINTER_ERROR) {
				printMessage = getString(AppResources.StringRes.print_error);
			} else if (printResult == PrintResult.PRINT_DATA_END) {
				printMessage = getString(AppResources.StringRes.print_success);
			}
			statusText.setText(printMessage);
		}

		@Override
		public void onError(Error error, String message) {
			
		}

		@Override
		public void onReturnWisePadOfflineCardTransactionResults(
				CheckCardProcessResults decodeResults, Hashtable<String, Object> decodeData) {
			
		}

		@Override
		public void onReturnWispadNetwrokSettingInfo(
				WispadNetwrokSetting networkSettingResult, boolean blnResult,
				Hashtable<String, Object> decodeData) {
			
		}

		@Override
		public void onRequestWisePadCheckCardProcess(
				CheckCardProcess decodeResponse, ArrayList<String> requestProcessList) {
			
		}

		/**
		 * A connection that reaches CONNECTED while printOnConnect is set starts building and
		 * printing the receipt. Because of this, a connect started by the print button prints
		 * without a second press, and a reconnect after a dropout prints nothing.
		 */
		@Override
		public void onReturnWisepadConnection(
				WisePadConnection wisepadConnection, BluetoothDevice connectedDevice) {
			String printerStatus = getString(AppResources.StringRes.print_status_default);
			if (wisepadConnection == WisePadConnection.WisePadConnection_CONNECTED) {
				printerStatus = getString(AppResources.StringRes.device_connected);
				if (printOnConnect) {
					printOnConnect = false;
					startPrintTask();
				}
			} else if (wisepadConnection == WisePadConnection.WisePadConnection_CONNECTING) {
				printerStatus = getString(AppResources.StringRes.device_connecting);
			} else if (wisepadConnection == WisePadConnection.WisePadConnection_NOT_CONNECTED) {
				printerStatus = getString(AppResources.StringRes.device_not_connected);
			} else if (wisepadConnection == WisePadConnection.WisePadConnection_DIS_CONNECTED) {
				printerStatus = getString(AppResources.StringRes.device_disconnected);
			}
			statusText.setText(printerStatus);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources.LayoutRes.activity_printer);

		printButton = (Button) findViewById(AppResources.IdRes.print_button);
		closeButton = (Button) findViewById(AppResources.IdRes.close_button);
		statusText = (TextView) findViewById(AppResources.IdRes.status_text);

		// Read once here, so the rows printed are fixed for the life of the activity.
		String printDataAsString = getIntent().getStringExtra("printdata");
		if (printDataAsString != null && printDataAsString.length() > 0) {

			try {
				printData = new JSONArray(printDataAsString);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}


		printButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (deviceController == null) {
					printOnConnect = true;
					statusText.setText("device not connected");
					return;
				}
				// Starts a connection only when one is neither up nor in progress, so repeated
				// taps do not restart a pending connect.
				if (deviceController.getWisepadConnectionState() != WisePadConnection.WisePadConnection_CONNECTED
						&& deviceController.getWisepadConnectionState() != WisePadConnection.WisePadConnection_CONNECTING) {
					deviceController.connect();
				}
				// When the state is not yet CONNECTED, printOnConnect is set so that
				// onReturnWisepadConnection starts the print once the connection completes.
				if (deviceController.getWisepadConnectionState() == WisePadConnection.WisePadConnection_CONNECTED) {

					statusText.setText("printing");

					// Reuses the commands from an earlier build and builds only when there are
					// none.
					if (printBitmaps != null && printBitmaps.size() > 0) {
						deviceController.print(printBitmaps);
					} else {
						startPrintTask();
					}
				} else {
					printOnConnect = true;
					statusText.setText("device not connected");
				}
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns RESULT_OK with the same fixed text in both extras.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("statusMessage", "print successful.");
				resultIntent.putExtra("errMsg", "print successful.");
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}

		});

		statusText.setText("device not connected");

	}

	@Override
    protected void onStart() {
        super.onStart();
        /* bind device service */
            bindDeviceService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Binding in onStart and unbinding in onStop gives one unbind for each bind while the
        // activity is visible.
        unbindDeviceService();
    }
	
	// Unbind Device Service
		public void unbindDeviceService() {
			unbindService(serviceConnection);
		}

		/* bind device service */
		void bindDeviceService() {
			bindService(new Intent(this, MSWisepadDeviceController.class),
					serviceConnection, BIND_AUTO_CREATE);
		}

	public ArrayList<byte[]> buildPrintCommands() {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		ReceiptBitmapBuilder receiptBitmapBuilder = new ReceiptBitmapBuilder();
		// Drawing happens on the builder linked from a fresh one through getOrCreateNext, not on
		// the fresh builder itself.
		receiptBitmapBuilder = receiptBitmapBuilder.getOrCreateNext();
		Typeface typeFace = Typeface.SERIF;

		if (printData.length() == 0) {
			return null;
		}

		// The canvas allows 30 pixels per row plus 500 spare, so 10 rows give an 800-pixel canvas.
		int bitmapHeightEstimate = (printData.length() * 30);

		try {
			// Create bitmap
			receiptBitmapBuilder.createCanvas(bitmapHeightEstimate + 500);

			// Set text size
			receiptBitmapBuilder.setTextSize(20);

			// Set typeface
			receiptBitmapBuilder.setTypeface(Typeface.create(typeFace,
					Typeface.BOLD));

			// Each row may carry "aline" (left, right or center, where a missing or unknown value
			// means left), "newLine" (default true), "printtext", and "printimage", a Base64
			// image. A row can hold both text and an image, and the text is drawn first.
			for (int pi = 0; pi < printData.length(); pi++) {
				JSONObject row = printData.getJSONObject(pi);

				String aline = "";
				if (row.has("aline")) {
					aline = row.getString("aline");
				} else {
					aline = "left";
				}
				boolean isNewLine = true;
				if (row.has("newLine")) {
					isNewLine = row.getBoolean("newLine");
				}

				if (row.has("printtext")) {
					String printText = row.getString("printtext");

					if (printText != null && printText.trim().length() > 0) {
						if (aline.equalsIgnoreCase("left")) {
							receiptBitmapBuilder.drawTextLeft(printText, isNewLine);
						} else if (aline.equalsIgnoreCase("right")) {
							receiptBitmapBuilder.drawTextRight(printText, isNewLine);
						} else if (aline.equalsIgnoreCase("center")) {
							receiptBitmapBuilder.drawTextCenter(printText, isNewLine);
						} else {
							receiptBitmapBuilder.drawTextLeft(printText, isNewLine);
						}
					} else {
						if (isNewLine) {
							// A blank text row still moves the cursor down one line by drawing a
							// single centred space.
							receiptBitmapBuilder.drawTextCenter(" ", isNewLine);
						}
					}
				}
				if (row.has("printimage")) {
					String base64Image = row.getString("printimage");

					if (base64Image != null && base64Image.trim().length() > 0) {
						byte[] bitmap = Base64.decode(base64Image, Base64.DEFAULT);

						Bitmap decodedBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
						receiptBitmapBuilder.drawBitmap(decodedBitmap);
					}
				}


			}

			Bitmap finalBitmap = receiptBitmapBuilder.getBitmap();

			// Get bitmap printing instructions for all their chunks
			int MAX_HEIGHT = 2000;
			// Only the height used up to the cursor is printed, so spare canvas below the last
			// line is dropped. Example: a cursorY of 4500 gives two full 2000-pixel strips and a
			// 500-pixel remainder, and a cursorY of 1500 gives no full strip and one 1500-pixel
			// strip.
			int finalHeight = receiptBitmapBuilder.getCursorY();
			int numChunks = 0;
			if (finalHeight > MAX_HEIGHT) {
				// how many chunks of complete MAX_HEIGHT?
				numChunks = finalHeight / MAX_HEIGHT;
				if (numChunks == 0) {
					finalHeight = finalBitmap.getHeight();
				}
			} else {
				numChunks = 0;
			}

			// Will keep each chunk's printing instructions in a list
			ArrayList<byte[]> printingInstructionsList = new ArrayList<byte[]>();
			int startY = 0;

			// Process complete MAX_HEIGHT chunks first
			for (int i = 0; i < numChunks; i++) {
				Bitmap bitmapChunk = Bitmap.createBitmap(finalBitmap, 0, startY, finalBitmap.getWidth(), MAX_HEIGHT);

				byte[] bitmapChunkCommands = BBDeviceController.getImageCommand(bitmapChunk, 150);
				// Each strip is converted on its own, so the list holds one command array per
				// strip in top-to-bottom order.
				printingInstructionsList.add(i, bitmapChunkCommands);

				// The strip's pixels are released once its commands exist, while the full bitmap
				// stays in use for the strips that follow.
				bitmapChunk.recycle();

				startY += MAX_HEIGHT;
			}

			// Now handle whatever overspill is left
			if (finalHeight > startY) {
				Bitmap bitmapChunk = Bitmap.createBitmap(finalBitmap, 0, startY, finalBitmap.getWidth(), (finalHeight - startY));

				byte[] bitmapChunkCommands = BBDeviceController.getImageCommand(bitmapChunk, 150);
				printingInstructionsList.add(numChunks, bitmapChunkCommands);

				bitmapChunk.recycle();
			}

			return printingInstructionsList;

		} catch (Exception e) {
			// Any failure, such as malformed JSON or an image that does not decode, is logged and
			// turns into null, which finishPrint reports as unable to print.
			e.printStackTrace();
			ErrorLogger.logException("com.mivanor.wisepad.sdk", e, true, true);

			return null;
		}

	}

	private class PrintAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		};

		/**
		 * Runs on the background thread. The status text goes through runOnUiThread because views
		 * may only be changed on the UI thread. The result is stored in printBitmaps, both for
		 * finishPrint and for later taps.
		 */
		protected String runPrintJob(String... params) {

			runOnUiThread(new Runnable() {
				public void run() {
					statusText.setText("printing");
				}
			});

			printBitmaps = new ArrayList<byte[]>();

			printBitmaps = buildPrintCommands();

			return "";

		}

		protected void updateProgress(String... statusMessage) {
		}

		@Override
		protected String doInBackground(String... params) {
			return runPrintJob(params);

		}

		@Override
		protected void onProgressUpdate(String... statusMessage) {
			updateProgress(statusMessage);
		}

		@Override
		protected void onPostExecute(String printSuccess) {
			finishPrint(printSuccess);
		}

		/**
		 * Runs on the UI thread after the build, and a null or empty result shows the failure text
		 * instead of printing.
		 */
		protected void finishPrint(String printSuccess) {

			if (printBitmaps != null && printBitmaps.size() > 0) {
				deviceController.print(printBitmaps);
			} else {
				statusText.setText("unable to print");
			}
		};
	}
}
