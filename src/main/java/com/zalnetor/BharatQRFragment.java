/*
 * Shows a payment QR code, either a static one from stored preferences or a dynamic one for an
 * amount, and for the dynamic case polls a server until the payment is reported. onCreateView
 * draws the code with generateQrBitmap and, for dynamic codes, calls scheduleStatusPoll, which
 * after 5 seconds runs sendStatusRequest and then sendQrRequest to send a pipe-delimited message
 * through TcpActionRequest with the host activity as callback. Replies pass through
 * handleBQRLastTransactionDetailResponse, which either schedules another poll or opens showDialog.
 * From that dialog, printReceipt queues a receipt on the device printer using the
 * notificationModel and copyLabel fields. The host activity must implement responseCallback, and
 * the static refreshHandler carries the pending poll between these steps.
 */
package com.zalnetor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormerix.services.ServiceManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.interfaces.TransactionHandler;
import com.belrivio.codec.PrintListener2;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.belrivio.imaging.ColorUtils;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BharatQRFragment extends Fragment {
	TextView merchantDescView, cityView;
	Button shareButton,saveButton;
	
	private Bundle arguments;
	ImageView qrImage;
	/**
	 * Amount taken from the "amtDynamicQR" argument and sent in every status request; it stays
	 * empty for a static code.
	 */
	String amount = "";
	/**
	 * Port for the status request, filled in by sendQrRequest before each send.
	 */
	String port = "";
	/**
	 * Static, so it is shared by every instance of this fragment; each scheduleStatusPoll replaces
	 * it with a new Handler, and onDetach or a reply that arrives after detaching clears its
	 * pending posts.
	 */
	public static Handler refreshHandler;
	LinearLayout qrContainer;
	/**
	 * Requested QR size in pixels, passed to the encoder; qrHeight is also the row stride given to
	 * setPixels.
	 */
	static int qrWidth=300;
	   static int qrHeight=300;
	   /**
	    * Set true when the success dialog opens and false at the start of each status request.
	    */
	   static boolean dialogShowing;
	   /**
	    * Two-decimal discount text for the dialog; "0.00" when the value is missing, not positive
	    * or cannot be parsed.
	    */
	   String discountText="";
	   private PrintListener2 printCallback;
	   String additionalDiscountText="";
	   /**
	    * Set by the customer or merchant copy button just before printReceipt and printed between
	    * asterisks; null until one of those buttons is pressed.
	    */
	   String copyLabel=null;
	   Dialog transactionDialog;
	   /**
	    * Built in showDialog from the success reply and reused for every receipt printed from that
	    * dialog.
	    */
	   BharatQRNotificationModel notificationModel;
	   /**
	    * The host context, cast in onAttach and handed to TcpActionRequest with each status
	    * message.
	    */
	   responseCallback callback;
	   /**
	    * Empty public constructor, which the framework needs in order to re-create the fragment.
	    */
	   public BharatQRFragment() {
		}
	    
	    /**
	     * Returns length spaces; zero or a negative length gives an empty string.
	     */
	    private String spaces(int length) {
			String string = "";
			for (int k = 0; k < length; k++) {
				string = string + " ";
			}
			return string;
		}
	    
	   
		
		/**
		 * Appends l - (length + 1) spaces, so the result is one character short of l. For example,
		 * "BASE AMOUNT : " has 14 characters, gets 18 - 15 = 3 spaces and becomes 17 long. A
		 * string of l - 1 characters or more comes back unchanged.
		 */
		private String padRight(String pad, int l) {
			int length = pad.length();
			if ((length + 1) == l) {

				pad = pad + spaces(l - (length + 1));
			} else {
				pad = pad + spaces(l - (length + 1));
			}
			return pad;
		}

		/**
		 * Mirror of padRight that puts the spaces first, right-aligning amounts in a column. For
		 * example, "100.00" (6 characters) with l = 12 gets 5 leading spaces and becomes 11 long.
		 */
		private String padLeft(String pad, int l) {
			int length = pad.length();
			if ((length + 1) == l) {

				pad = spaces(l - (length + 1)) + pad;
			} else {
				pad = spaces(l - (length + 1)) + pad;
			}
			return pad;
		}
	  /**
	   * Captures the QR container as it is drawn, writes it as a JPEG at quality 90 into a folder
	   * under external storage, shows a confirmation and starts a media scan of that folder.
	   */
	  private  void saveQrImage(){
		  
          String qrFileName = "";
          Date now = new Date();
          DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
          try {
		  // The drawing cache is turned on only for the capture, and the bitmap is taken into
		  // result before the cache is turned off again.
		  qrContainer.setDrawingCacheEnabled(true);
	         Bitmap bitmap = qrContainer.getDrawingCache();
	         Bitmap result = Bitmap.createBitmap(bitmap);
	         qrContainer.setDrawingCacheEnabled(false);

	         File sdCard = Environment.getExternalStorageDirectory();
	       String   folder=sdCard.toString();
          
          File folder1 = new File(folder + "/AcmePayQR");
          // Creates the folder on the first save; if it already exists, nothing changes.
          folder1.mkdirs();

          // the file name uses the Date's own text form
          qrFileName = "Image-" + now +".jpg";

          File file = new File(folder1, qrFileName);
          // A file left over under the same name is deleted so that the JPEG is written fresh.
          if (file.exists()) {
              file.delete();

          }

      
              try {
                  FileOutputStream out = new FileOutputStream(file);
                  result.compress(Bitmap.CompressFormat.JPEG, 90, out);

                  out.flush();
                  out.close();
              } catch (Exception e) {
                  e.printStackTrace();
                  return;
              }

          

          OfflineTxnFileUtils.showMessageDialog(getActivity(), "QR save successfully");
	         new MediaScanNotifier(getActivity(), folder1);
          }     catch (Throwable e) {
              e.printStackTrace();
          }

	  }
	
	   
	    /**
	     * Resolves the port and sends the message through TcpActionRequest together with callback;
	     * nothing is returned here.
	     */
	    private void sendQrRequest(String msss)
		{

			String strMSS = msss;
			try {
				 
		    	   try {
		    		   // If the lookup gives an empty string or throws, port falls back to "7986".
		    		   port =OfflineTxnFileUtils.funGetPortForRequest(getActivity());
		   		if(port.isEmpty()){
		   			port ="7986";
		   		}
			}catch(Exception  intex){
				 
				port ="7986";
			}
			
				    new TcpActionRequest(callback, getActivity()).DoAction(port, 104, 104, strMSS, "");

			} 
			catch (Exception e) {
				e.printStackTrace();}
		}
	    
	    
	    /**
	     * Forces two decimals by cutting, not rounding, the float's text form. For example,
	     * "125.5" becomes float 125.5, then A = "125" and B = "5", which is padded to "125.50".
	     * "10.999" gives B = "999", cut to "10.99". Text that is not a number throws
	     * NumberFormatException to the caller.
	     */
	    private String formatAmount(String amount){
	        
			   float   Dis_Amt=Float.parseFloat(amount);
			   String formatAmt = String.valueOf(Dis_Amt);
					String A=formatAmt.substring(0, formatAmt.indexOf("."));
					String B=formatAmt.substring(formatAmt.indexOf(".")+1);
					if(B.length()<2){
						int x = 2-B.length();
						for(int i=0;i<x;i++){
							B=B+"0";	
						}
					}else if(B.length()>2){
						B=B.substring(0,2);
					}
				   return A+"."+B;  
	                  } 
	
	    /**
	     * Builds the status message: a capture prefix, the terminal id, "BQR", the current time,
	     * the amount, the app version tag, the country code and the platform code, separated by
	     * "|". Without internet it shows a message whose ok button finishes the activity, and no
	     * further poll is scheduled.
	     */
	    private void sendStatusRequest() {
			dialogShowing = false;
			try {
				if (CommonUtils2.isInternetAvailable(getActivity())) {

					Calendar c = Calendar.getInstance();

					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					String formattedDate = df.format(c.getTime());
					// Changes dd-MM-yyyy to dd/MM/yyyy, so the time field reads dd/MM/yyyy
					// HH:mm:ss.
					formattedDate = formattedDate.replace("-", "/");

					String RefNo = PrefsHelper.getTerminalID("PREFERENCE", getActivity(), "TERMINALID", null);

					String strMSS =OfflineTxnFileUtils.captureDateField+RefNo+ "|"
							+ "BQR" + "|" + formattedDate
							+ "|" + amount
							+ "|" + WebServiceClient.appVersionTag
							+ "|" + OfflineTxnFileUtils.countryCode
							+ "|" + WebServiceClient.platformCode;

					Log.e("Message", strMSS);
					
						sendQrRequest(strMSS);
				
				} else {
					showMessageDialog(getResources().getString(R.string.no_internet_message));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	    /**
	     * Encodes data as a QR BitMatrix with ZXing and paints set modules black and the rest
	     * white into an ARGB_8888 bitmap. Returns null when the encoder rejects the input with
	     * IllegalArgumentException (ZXing does this for empty contents). Setting that null on the
	     * ImageView leaves it blank. WriterException goes to the caller.
	     */
	    Bitmap generateQrBitmap(String data) throws WriterException{
	   	 BitMatrix matrix;
	   	 try {
	   	 matrix = new MultiFormatWriter().encode(data,
	   	 BarcodeFormat.QR_CODE, qrWidth, qrHeight, null);
	   	 } catch (IllegalArgumentException e) {
	   	 return null;
	   	 }

	   	 int width = matrix.getWidth();
	   	 int height = matrix.getHeight();
	   	 int[] pixels = new int[width * height];

	   	 for (int y = 0; y < height; y++) {
	   	 // Pixels are stored row by row, so module (x, y) lands at index y * width + x.
	   	 int offset = y * width;
	   	 for (int x = 0; x < width; x++) {
	   	 pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
	   	 }
	   	 }

	   	 Bitmap bmp = Bitmap.createBitmap(width, height,
	   	 Bitmap.Config.ARGB_8888);
	   	 bmp.setPixels(pixels, 0, qrHeight, 0, 0, width, height);
	   	 return bmp;
	   	 }
	    
	    
	  /**
	   * Schedules one status request 5000 ms later, and only while the fragment is attached.
	   * Repeated polling comes from the reply handler calling this again. The new Handler is bound
	   * to the calling thread's looper; every caller here is on the UI thread.
	   */
	  void scheduleStatusPoll() {
	 		if (isAdded()) {
	 			refreshHandler = new Handler();
	 			refreshHandler.postDelayed(new Runnable() {

	 				@Override
	 				public void run() {
	 					sendStatusRequest();
	 				}
	 			}, 5000);
	 		}
	 	}
	  /**
	   * Pads name for a receipt column of length characters. A name longer than the column, or one
	   * to two characters shorter, comes back unchanged. Otherwise extra / 2 spaces go on each
	   * side when alignType is 1, or all of them go before the name. For example, "DELHI" (5) in
	   * 32 gives extra 27, half 13, and 13 + 5 + 13 = 31 characters. A null name throws.
	   */
	  public String getPrintString(String name, int length, int alignType)

		{
			String string = "";
			int nameLength = name.length();
			int extra = length + 1 - (nameLength + 1);
			double half = 0;
			String leftSpaces = "";
			String rightSpaces = "";
			int leftSpaceLen=-1;
			int rightSpaceLen=-1;
			if (extra == 0 || extra == 1 || extra == 2) {
				string = name;
			} else if (extra >= 0) {
				half = (extra/2);
				leftSpaceLen=(int)(half);
				rightSpaceLen=(int)half;
				// Takes the text before the '.' of half's string form ("13.0" gives 13), the same
				// value as the cast above.
				Double dl=new Double(half);
				leftSpaceLen=new Double(dl.toString().substring(0, dl.toString().indexOf('.'))).intValue();
				rightSpaceLen=new Double(dl.toString().substring(0, dl.toString().indexOf('.'))).intValue();
				// half comes from an integer division, so it has no fractional part
				if(half%1==0){
					leftSpaceLen=(int)half;
					rightSpaceLen=(int)(half);
				}
		        else {
					leftSpaceLen=(int)(half);
					rightSpaceLen=-1;
		        }
				// Both branches pad the same way around the name.
				if (alignType == 1) {
					if(leftSpaceLen==rightSpaceLen){
					leftSpaces = spaces(leftSpaceLen);
					rightSpaces = spaces(rightSpaceLen);
					string = string + leftSpaces+ name + rightSpaces;

					}
					else{
						leftSpaces = spaces(leftSpaceLen);
						rightSpaces = spaces(rightSpaceLen);
						string = string + leftSpaces+ name + rightSpaces;
					}
				} else {
						leftSpaces = spaces(leftSpaceLen);
						rightSpaces = spaces(rightSpaceLen);
						string = string + leftSpaces + rightSpaces+name;
				}

			} else {

				string = name;
			}

			return string;
		}
	     
	    /**
	     * Handles a status reply on the UI thread. After detaching it only clears pending polls.
	     * The two not-ready texts and any status other than "00" (for example "05|...") schedule
	     * another poll. A reply whose first field is "00" opens the success dialog. An empty reply
	     * shows a message whose ok button finishes the activity.
	     */
	    public void handleBQRLastTransactionDetailResponse(final String result) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
				lastResponse = result;
				Log.e("result", lastResponse);
						
						
						if (isAdded()) {
							if (lastResponse
									.equalsIgnoreCase("No Response From Server")||  lastResponse
									.equalsIgnoreCase("No Record Found..!!") ) {
								scheduleStatusPoll();
							} else {
							
							try{
								if(lastResponse!= null && !lastResponse.equalsIgnoreCase("")){
							// The status code is the text before the first "|".
							String jsonResponseReceipt= lastResponse.split("\\|")[0];
							
							
							if(jsonResponseReceipt.equals("00"))
							{
								showDialog(lastResponse);
							}
							else{
								if (isAdded()) {
									scheduleStatusPoll();
								}
							}
								}else{
								
									showMessageDialog("No Record Found..!!");
							  
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							}
						}else{
							try{
								refreshHandler.removeCallbacksAndMessages(null);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						Log.d("exceptionJsonTtype", e.getMessage());
					}
				}
			});
		}
	   
	    /**
	     * Requires the host to implement responseCallback; otherwise attaching fails at once with
	     * a ClassCastException, before any request is sent.
	     */
	    @Override
	    public void onAttach(Context context) {
	        super.onAttach(context);
	        try {
	            callback = (responseCallback) context;
	        } catch (ClassCastException e) {
	            throw new ClassCastException(context.toString() + " must implement MyInterface ");
	        }
	    }

		/**
		 * Raw text of the latest status reply.
		 */
		String lastResponse;
		
		/**
		 * Fills merchant name and city from preferences, then chooses the QR content from the
		 * "type" argument. "staticQR" uses the stored "QRCode". Any other type reads the amount,
		 * marks the activity mode as dynamic, uses "FinalDynamicQRCode" and starts polling. Only
		 * WriterException is caught around this step.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			arguments = getArguments();
			String type;
			View view = inflater.inflate(R.layout.bharat_qr_fragment, container,
					false);
			
			merchantDescView = (TextView) view.findViewById(R.id.bhrtQrTxt_MerchantTitle);
			cityView = (TextView) view.findViewById(R.id.bhrtQrTxt_CityTitle);
			saveButton = (Button) view.findViewById(R.id.bhrtQrBtn_SaveQR);
			shareButton = (Button) view.findViewById(R.id.bhrtQrBtn_ShareQR);
			qrContainer = (LinearLayout) view.findViewById(R.id.QRcontainer);

			cityView.setText(PrefsHelper.getStringData(
					"PREFERENCE", getActivity(), "City", ""));
		
			merchantDescView.setText(PrefsHelper.getStringData(
						"PREFERENCE", getActivity(),
						"MerchantDesc", ""));
			
			qrImage = (ImageView) view.findViewById(R.id.bhrtQrImg_QRImage);


			try {
				type = arguments.getString("type");
				
				Bitmap bmp;
				if (type.equals("staticQR")) {

					bmp = generateQrBitmap(PrefsHelper.getStringData(
							"PREFERENCE", getActivity(),
							"QRCode", ""));

				} else {
					amount = arguments.getString("amtDynamicQR");
					BharatQRActivity.currentMode = "dynamicQr";

					bmp = generateQrBitmap(PrefsHelper.getStringData(
							"PREFERENCE", getActivity(),
							"FinalDynamicQRCode", ""));
			// isAdded is true at this point, so the first status request goes out 5 seconds after
			// the view is created.
			scheduleStatusPoll();
				}
				qrImage.setImageBitmap(bmp);
				
			} catch (WriterException e) {
				e.printStackTrace();
			}
			saveButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// save bitmap here
					saveQrImage();
				}
			});
			// Captures the container, inserts it into the MediaStore image collection, and shares
			// the returned content URI with subject and body text. The later setType replaces
			// "text/plain", so the intent is sent as "image/jpeg".
			shareButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					qrContainer.setDrawingCacheEnabled(true);
			         Bitmap bitmap = Bitmap.createBitmap(qrContainer.getDrawingCache());
			         
			         qrContainer.setDrawingCacheEnabled(false);

				Uri mylink=Uri.parse(	MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap,"Acme",null));
				
					
				String shareBodyText=getResources().getString(R.string.share_qr_text);
					
					 Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				        shareIntent.setType("text/plain");
				       		
				        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Pay");
				        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBodyText);
				        shareIntent.putExtra(Intent.EXTRA_STREAM,mylink);
				        shareIntent.setType("image/jpeg");
				        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				        startActivity(shareIntent);
				}
			});
			return view;
		}
		
		/**
		 * Clears pending polls so that sendStatusRequest does not run after detaching. The catch
		 * also covers refreshHandler still being null when no poll was ever scheduled, as with a
		 * static code.
		 */
		@Override
		public void onDetach() {
			super.onDetach();
			try{
				refreshHandler.removeCallbacksAndMessages(null);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		 /**
		  * Sets up the printer on the UI thread and queues the receipt lines in order. These are
		  * the logo, the merchant header, the transaction details, the amounts, the beneficiary,
		  * the copy label and the footer. beginPrint then starts printing with a PrintListener2
		  * tied to the pressed button.
		  */
		 public void printReceipt(final BharatQRNotificationModel qrNotificationModel, final View view){

	  		    getActivity().runOnUiThread(new Runnable() {
	  				
	  				@Override
	  				public void run() {
	  				try{
	  				
	  				try {
	  					ServiceManager.getInstence().getPrinter()
	  							.setPrintTypesettingType(2);
	  					ServiceManager.getInstence().getPrinter()
	  							.setPrintGray(2000);
	  					ServiceManager.getInstence().getPrinter().cleanCache();
	  				} catch (Exception e) {
	  					try {
	  						Toast.makeText(getActivity(),
	  								getResources().getString(R.string.printer_error),
	  								Toast.LENGTH_SHORT).show();
	  					} catch (Exception ex) {
	  						Toast.makeText(getActivity(),
	  								getResources().getString(R.string.printer_error),
	  								Toast.LENGTH_SHORT).show();
	  						return;
	  					}
	  				}

	  				try {
	  					String tid = PrefsHelper
	  							.getData("PREFERENCE",
	  									getActivity(),
	  									"TERMINALID",
	  									null);
	  					String mid = PrefsHelper
	  							.getData("PREFERENCE",
	  									getActivity(),
	  									"MERCHANTID",
	  									null);
	  					Bitmap bitmap;

	  					BitmapFactory.Options bfo = new BitmapFactory.Options();
	  					// Loads the logo at its stored pixel size without density scaling.
	  					bfo.inScaled = false;

	  					bitmap = BitmapFactory.decodeResource(getActivity()
	  							.getResources(), R.drawable.printlogo, bfo);
	  					if (bitmap != null) {
	  							com.tormerix.printcontent.BitmapContent bitmapContent = new com.tormerix.printcontent.BitmapContent();
	  							bitmapContent
	  									.setType(1);
	  							bitmapContent.setPosition(1);
	  							bitmapContent.setBitmap(ColorUtils.switchColor(bitmap));

	  							try {

	  								ServiceManager.getInstence().getPrinter()
	  										.addPrintLine(bitmapContent);

	  							} catch (Exception ex) {
	  								Toast.makeText(getActivity(),
	  										getResources().getString(R.string.printer_error),
	  										Toast.LENGTH_SHORT).show();
	  							}

	  					}
	  					// One text line object is reused for every line, with its content, size,
	  					// position and bold changed between addPrintLine calls.
	  					com.tormerix.d.e_2 printTextLine1;

	  					try {
	  						printTextLine1 = new com.tormerix.d.e_2();
	  						printTextLine1.setType(0);

	  						printTextLine1
	  								.setPosition(1);
	  						printTextLine1.setSize(24);
	  						printTextLine1.setBold(true);

	  						// The merchant name is upper-cased and padded in 24 columns; location
	  						// and city use 32.
	  						printTextLine1.setContent(getPrintString(PrefsHelper
	  								.getData("PREFERENCE",
	  										getActivity(),
	  										"MERCHANTNAME", null)
	  								.toUpperCase(), 24,
	  								1));

	  						printTextLine1.setSize(16);
	  						printTextLine1.setBold(false);

	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);

	  						printTextLine1.setContent(getPrintString(PrefsHelper
	  								.getData("PREFERENCE",
	  										getActivity(),
	  										"LOCATION", null), 32,
	  								1));

	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);

	  						printTextLine1.setContent(getPrintString(PrefsHelper
	  								.getData("PREFERENCE",
	  										getActivity(), "CITY",
	  										null), 32,
	  								1));
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);

	  						printTextLine1
	  								.setPosition(0);
	  						
	  						printTextLine1.setContent("DATE/TIME : "+qrNotificationModel.getTranDateTime());
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						printTextLine1.setContent("MID : "+mid);
	  								
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						printTextLine1.setContent("TID : "+tid);
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);

	  						printTextLine1.setContent(getPrintString(qrNotificationModel.getTransactionType().toUpperCase(), 32,
	  								1));
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						// The approval code line is printed only when a code is present.
	  						if(qrNotificationModel.getApprovalCode()!=null && !"".equalsIgnoreCase(qrNotificationModel.getApprovalCode())){
	  						printTextLine1.setContent("APPR CODE : "+qrNotificationModel.getApprovalCode());
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						}
	  						printTextLine1.setContent("RRN : "+qrNotificationModel.getRRN());
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
                               
	  						// The base amount is the transaction amount plus the discount. For
	  						// example, "90.00" and "10.00" give 100.0, which formatAmount prints
	  						// as "100.00". A missing or non-numeric discount throws here and goes
	  						// to the printer-error toast, so beginPrint is not reached.
	  						String baseAmount=String.valueOf( Double.parseDouble(String.valueOf(qrNotificationModel.getTranAmount()))+Double.parseDouble(qrNotificationModel.getDiscountAmount()));
	  						
	  						float discAmount = Float.parseFloat(qrNotificationModel.getDiscountAmount());
	  						// Rounds the discount through DecimalFormat "#.##" and back through
	  						// Float, so "10.00" becomes "10.0"; formatAmount restores two decimals
	  						// when printing.
	  						String discAmt=String.valueOf(Float.valueOf(new DecimalFormat("#.##").format(discAmount)).floatValue());
	  							printTextLine1.setPosition(0);
		  						printTextLine1.setSize(24);
	  							try{
	  								// The base-amount and incentive lines appear only for a
	  								// positive discount; a parse failure here is logged and skips
	  								// just this block.
	  								if(0.0 < Double.parseDouble(discAmt) && discAmt != null){
	  						  	if(!"0.00".equalsIgnoreCase(discAmt) && !"".equalsIgnoreCase(discAmt)){	
	  								printTextLine1.setContent(padRight("BASE AMOUNT : ", 18) + " Rs." + padLeft(formatAmount(baseAmount), 12));
	  								ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  								printTextLine1.setContent(String.valueOf("DIGITAL PAYMENT"));
	  								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine1);
	  								printTextLine1.setContent(padRight("INCENTIVE : ", 18) + " Rs." + padLeft(formatAmount(discAmt), 12));
	  								ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						  		}
	  								}
	  							}catch(Exception ex){
	  							ex.printStackTrace();	
	  							}
	  					
	  						// The additional discount gets a heading line and an amount line when
	  						// it is present and not "0.00".
	  						if(qrNotificationModel.getAdditionalDiscAmt()!= null && !"0.00".equalsIgnoreCase(qrNotificationModel.getAdditionalDiscAmt()) && !"".equalsIgnoreCase(qrNotificationModel.getAdditionalDiscAmt())){
	  							float additionalDiscAmount = Float.parseFloat(qrNotificationModel.getAdditionalDiscAmt());
	  							String additionalDiscAmt=String.valueOf(Float.valueOf(new DecimalFormat("#.##").format(additionalDiscAmount)).floatValue()); 
	  							 printTextLine1.setContent("ADDITIONAL");
	  							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine1);
	  							 printTextLine1.setContent(padRight("DISC AMOUNT : ", 18) + " Rs." + padLeft(formatAmount(additionalDiscAmt), 12));
	  							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine1);
	  							
	  						}
	  						printTextLine1.setSize(16);
	  						printTextLine1
							.setPosition(1);
	  						printTextLine1.setContent("-------------------------------------------------------");
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						printTextLine1
	  								.setPosition(0);
	  						printTextLine1.setSize(24);
	  						//AMOUNT
	  						printTextLine1.setContent(padRight("TOTAL AMOUNT : ", 18) + " Rs." + padLeft(formatAmount(String.valueOf(qrNotificationModel.getTranAmount())), 12));
	  						ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine1);

	  						printTextLine1
							.setPosition(1);
	  						printTextLine1.setSize(16);
	  						printTextLine1.setContent("-------------------------------------------------------");
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						printTextLine1.setContent(getPrintString(qrNotificationModel.getBenificiaryCust().toUpperCase(), 32,
	  								1));
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
			
	  						printTextLine1.setPosition(1);
	  						printTextLine1.setContent("***********************************************");
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						// copyLabel is set by the dialog button that started this print.
	  						printTextLine1.setContent(getPrintString("***"+copyLabel+"***", 32,
	  								1));
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  						
	  						printTextLine1.setContent("Version :"
	  								+ getResources().getString(R.string.app_version));
	  								ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  								printTextLine1.setContent("Powered by :");
	  								ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  								printTextLine1
	  								.setContent(getPrintString("Acme Payments Co.", 32,
	  										1));
	  								ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);

	  						// Trailing newlines leave blank space after the last printed line.
	  						printTextLine1.setContent("\n\n\n");
	  						ServiceManager.getInstence().getPrinter()
	  								.addPrintLine(printTextLine1);
	  					
	  						// Printing starts only after every line has been queued.
	  						printCallback = new PrintListener2(getActivity(),
	  								view,false);
	  						ServiceManager.getInstence().getPrinter()
	  								.beginPrint(printCallback);

	  					} catch (Exception e) {
	  						Toast.makeText(getActivity(),
	  								getResources().getString(R.string.printer_error),
	  								Toast.LENGTH_SHORT).show();

	  					}

	  				} catch (Exception ex) {
	  					Toast.makeText(getActivity(),
	  							getResources().getString(R.string.printer_error),
	  							Toast.LENGTH_SHORT).show();

	  				}
	  			
	  				}catch (Exception e) {
	  					
	  					try {
	  						Toast.makeText(getActivity(),
	  								getResources().getString(R.string.printer_error),
	  								Toast.LENGTH_SHORT).show();
	  					} catch (Exception ex) {
	  						Toast.makeText(getActivity(),
	  								getResources().getString(R.string.printer_error),
	  								Toast.LENGTH_SHORT).show();
	  					}
	  				
	  				}
	  				}
	  			});
	  		}
		 /**
		  * Plays the default notification sound and opens a full-screen dialog that cannot be
		  * cancelled, filled from the "00" reply.
		  */
		 public void showDialog(final String result) {//SHOW THE SUCCESS POPUP
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dialogShowing = true;
					try {
						Uri notification = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(
								getActivity(), notification);
						r.play();

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						transactionDialog = new Dialog(getActivity());
						transactionDialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						transactionDialog
								.setContentView(R.layout.layout_transactionpopup);
						transactionDialog.setCanceledOnTouchOutside(false);
						transactionDialog.setCancelable(false);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// All Dialog elements

					TextView transactionTypeTextView = (TextView) transactionDialog
							.findViewById(R.id.Transactions_Title);

					TextView invoiceTextView = (TextView) transactionDialog
							.findViewById(R.id.InvoiceNo);

					TextView amountTextView = (TextView) transactionDialog
							.findViewById(R.id.Amount);

					TextView cardTextview = (TextView) transactionDialog
							.findViewById(R.id.CardNo);

					TextView mobileNOTextView = (TextView) transactionDialog
							.findViewById(R.id.Mobile_No_Text);

					TextView remarksView = (TextView) transactionDialog
							.findViewById(R.id.tvRemarks);
					TextView VHNView = (TextView) transactionDialog
							.findViewById(R.id.VHN);
					TextView custBankView = (TextView) transactionDialog
							.findViewById(R.id.tvCustBankNm);
					TextView tranDateTimeView = (TextView) transactionDialog
							.findViewById(R.id.tvTranDateTime);
					
					TextView approvalCodeTextView = (TextView) transactionDialog
							.findViewById(R.id.tvApprovalCode);
					TextView discountTextView = (TextView) transactionDialog
							.findViewById(R.id.tvDiscAmount);
					TextView bharatQrtransTyp=(TextView)transactionDialog
							.findViewById(R.id.tvBharatQRTransactionType);
					LinearLayout discLayout = (LinearLayout) transactionDialog
							.findViewById(R.id.discount_layout);
					TextView rrnTextView = (TextView) transactionDialog
							.findViewById(R.id.tvRRN_id);
					LinearLayout additionalDiscLayout=(LinearLayout) transactionDialog
							.findViewById(R.id.additional_layout);
					TextView additonalDiscountTextView=(TextView) transactionDialog
							.findViewById(R.id.tvAdditDiscAmount);
		  		 LinearLayout layoutApprovalCode=	(LinearLayout) transactionDialog.findViewById(R.id.layoutApprovalCode);
					Button okButton = (Button) transactionDialog
							.findViewById(R.id.Ok);
					transactionTypeTextView.setText("Transaction Details");
					final Button customer_copy = (Button) transactionDialog
							.findViewById(R.id.customer_copy);

					final Button merchant_copy = (Button) transactionDialog
							.findViewById(R.id.merchant_copy);
					
					try {
						
						
						// Expected fields: status, a value shown in the mobile-number field, two
						// transaction ids, time, base amount, a "type,discount,additional" group,
						// RRN, approval code and customer name. String.split drops trailing empty
						// fields, so a reply with an empty last field has fewer than ten parts.
						// Such a reply throws here, and the dialog then shows its layout defaults.
						String[]  splittedValue = result.split("\\|");
						 String jsonResponseReceipt  = splittedValue[0];
						 String rrn = splittedValue[1];
						 String BharatQRTransId = splittedValue[2];
						 String ongoTransId = splittedValue[3]; 
						 String BQRTransTime = splittedValue[4];
						 String  BQRBaseAmount= splittedValue[5];
						
						 String transDetails  = splittedValue[6];
						String trnTyp = transDetails.split("\\,")[0];
						String BQRDiscountRedenemd = transDetails.split("\\,")[1];
						String BQRAdditionalDiscountRedenemd =transDetails.split("\\,")[2];
						 String bqrRRN= splittedValue[7];
						 String bqrApprovalCode = splittedValue[8];
						 String bqrCustName = splittedValue[9];
						
						notificationModel = new BharatQRNotificationModel();
						notificationModel.setApprovalCode(bqrApprovalCode);
						notificationModel.setBenificiaryCust(bqrCustName);
						notificationModel.setDiscountAmount(BQRDiscountRedenemd);
						notificationModel.setRRN(bqrRRN);
						notificationModel.setTranAmount(BQRBaseAmount);
						notificationModel.setTransactionType(trnTyp);
						notificationModel.setTranDateTime(BQRTransTime);
						notificationModel.setAdditionalDiscAmt(BQRAdditionalDiscountRedenemd);
					
						invoiceTextView.setText(BharatQRTransId);
						cardTextview.setText(ongoTransId);
						amountTextView.setText(""+BQRBaseAmount);
						
						mobileNOTextView.setText(""+rrn);
						tranDateTimeView.setText(""+BQRTransTime);
						
						custBankView.setText(""+bqrCustName);
						// The approval code row is shown only when the reply carries a code.
						if(bqrApprovalCode!=null && !"".equalsIgnoreCase(bqrApprovalCode)){
						layoutApprovalCode.setVisibility(View.VISIBLE);
						approvalCodeTextView.setText(""+bqrApprovalCode);
						}
						bharatQrtransTyp.setText(""+trnTyp);
						rrnTextView.setText(""+bqrRRN);
						// Formats the discount to two decimals, for example "12.5" becomes
						// "12.50". A value that is zero or less, or cannot be parsed, becomes
						// "0.00", which hides the discount row below.
						try { 
							 float Dis_Amt=Float.parseFloat(BQRDiscountRedenemd);
							 float discValue=Float.valueOf(Dis_Amt);
							 discountText = String.format("%.02f", discValue);
							 if(0.0 < Double.parseDouble(discountText)){
						  	
						    	 }else{
						    		 discountText="0.00";
						    	 }
						}catch(Exception ex){
							 ex.printStackTrace();
							 discountText="0.00";
						}
						if(!"0.0".equalsIgnoreCase(String.valueOf(discountText)) && !"0.00".equalsIgnoreCase(discountText) && !"".equalsIgnoreCase(discountText) && discountText!=null){
							discLayout.setVisibility(View.VISIBLE);
							discountTextView.setText(""+discountText);
						}else{
							discLayout.setVisibility(View.GONE);
						}
						
						// The additional discount is treated the same way and controls its own
						// row.
						try { 
						     float addDis_Amt=Float.valueOf(Float.parseFloat(BQRAdditionalDiscountRedenemd));
							 additionalDiscountText = String.format("%.02f", addDis_Amt);
							 if(0.0 < Double.parseDouble(additionalDiscountText)){
						  	
						    	 }else{
						    		 additionalDiscountText="0.00";
						    	 }
						}catch(Exception ex){
							 ex.printStackTrace();
							 additionalDiscountText="0.00";
						}
						if(!"0.0".equalsIgnoreCase(additionalDiscountText) && !"0.00".equalsIgnoreCase(additionalDiscountText) && !"".equalsIgnoreCase(additionalDiscountText) && additionalDiscountText!=null){
							additionalDiscLayout.setVisibility(View.VISIBLE);
							additonalDiscountTextView.setText(""+additionalDiscountText);
						}else{
							additionalDiscLayout.setVisibility(View.GONE);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Ok closes the dialog, opens TransactionHandler and finishes the current
					// activity.
					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							transactionDialog.dismiss();

							Intent intentHomePage = new Intent(
									getActivity(),
									(TransactionHandler.class));
							startActivity(intentHomePage);
							getActivity().finish();
						}
					});
					transactionDialog.show();
				
						// Once the dialog is showing, its window is stretched to fill the screen.
						transactionDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					
					// Each copy button hides itself and sets copyLabel before printing, so each
					// copy can be printed once from this dialog; the button is also the view given
					// to PrintListener2.
					final Button customerCopy=customer_copy;
					customer_copy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							customerCopy.setVisibility(View.GONE);
							copyLabel="CUSTOMER COPY";
							printReceipt(notificationModel, customerCopy);
						}
					});
					final Button merchantCopy=merchant_copy;
					merchant_copy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							merchantCopy.setVisibility(View.GONE);
							copyLabel="MERCHANT COPY";
							printReceipt(notificationModel, merchantCopy);
						}
					});

				}
			});
			}
		 /**
		  * Shows a non-cancelable alert with centred black text; pressing ok finishes the host
		  * activity.
		  */
		 public void showMessageDialog(String message) {
				AlertDialog.Builder newAlert = new AlertDialog.Builder(
						getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				newAlert.setCancelable(false);
				Typeface font = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Hero.otf");


				final TextView text = new TextView(getActivity());
				text.setText(message);
				text.setTextColor(Color.parseColor("#000000"));
				text.setPadding(10, 28, 10, 10);
				text.setGravity(Gravity.CENTER);

				text.setTextSize(15);

				newAlert.setView(text);
				newAlert.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								getActivity().finish();
							}
						});
				newAlert.create().show();
			}
}
