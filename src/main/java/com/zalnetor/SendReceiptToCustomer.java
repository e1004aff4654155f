/*
 * Asks the customer for an email or a mobile number after a transaction. It then hands the
 * transaction bundle, with "email" and "phoneno" added, to Receipt and finishes. onCreate first
 * calls stopTransfer on the getPboc() object from ServiceManager. setupViews then reads the
 * intent's "bundle", picks the visible section from "CallFrom" and sets icons and titles from
 * "transaction". Send validates the fields, while print and skip forward blank padded values
 * instead. Back opens a Yes/No dialog that returns result code 0 on Yes.
 */
package com.zalnetor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.services.ServiceManager;
import com.belrivio.functions.PreferenceUtils;
import com.selneno.utils.AppUtils;

import java.io.File;
import java.io.FilenameFilter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SendReceiptToCustomer extends AppCompatActivity implements View.OnClickListener{
    /**
     * Set in setupViews to a .jpeg file found under the external Receipts folder; it stays null
     * when none is found.
     */
    File receiptFile;
    View defaultSection, resendSection;
    Button resendButton, skipButton;
    EditText emailField, phoneField;
    ImageView iconView;
    TextView titleView;
    /**
     * The intent's "bundle" extra, assigned in setupViews. "email" and "phoneno" are added to it
     * before it is passed to Receipt.
     */
    Bundle transactionBundle;
    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activitySendReceipt);
        // Any exception from stopping the transfer is ignored, so the screen still opens.
        try {
                ServiceManager.getInstence().getPboc().stopTransfer();
        }
        catch(Exception ex){}
        // setupViews must run before any listener below fires, since the listeners use
        // transactionBundle and the fields it assigns.
        setupViews();
        resendButton = (Button) findViewById(AppResources.ViewIds.resendButton);
        resendButton.setOnClickListener(this);

        skipButton = (Button) findViewById(AppResources.ViewIds.skipButton);
        skipButton.setOnClickListener(this);

        Button sendButton = (Button) findViewById(AppResources.ViewIds.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses the field text. For EMI_SALE the values forwarded are then read
                // from the stored EMI preferences instead; setupViews also copied those into the
                // fields.
                if(validateInputs()) {
                    String email, phoneno;
                    Intent i;
                    if(transactionBundle.getString("transaction").equalsIgnoreCase("EMI_SALE")){
                        email = PreferenceUtils.getEMISALEEmailID("PREFERENCE", SendReceiptToCustomer.this, "EMI_EMAILID", null);
                        phoneno = PreferenceUtils.getEMISALEMobileNumber("PREFERENCE", SendReceiptToCustomer.this, "EMI_MOBILE", null);
                        i = new Intent(getApplicationContext(), Receipt.class);
                    }else{
                        email = ((TextView) findViewById(AppResources.ViewIds.emailInput)).getText().toString().trim();
                        phoneno = ((TextView) findViewById(AppResources.ViewIds.mobileInput)).getText().toString().trim();
                        i = new Intent(getApplicationContext(), Receipt.class);
                    }
                    // The bundle object taken from the intent is updated and forwarded. finish()
                    // removes this screen, so going back from Receipt does not return here.
                    transactionBundle.putString("email", email);
                    transactionBundle.putString("phoneno", phoneno);
                    i.putExtra("bundle", transactionBundle);
                    startActivity(i);
                    finish();
                }
            }
        });
        Button printButton = (Button) findViewById(AppResources.ViewIds.printButton);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // blank placeholders in place of the customer's contact details
                String email = "", phoneno = "";
                // Email is padded to 100 spaces and phone to 10 spaces, the same as the skip
                // button sends. Nothing typed in the fields is used, and no validation runs.
                for (int i = 0; i < 100; i++) {
                    email = email + " ";
                }
                for (int i = 0; i < 10; i++) {
                    phoneno = phoneno + " ";
                }

                Intent i = new Intent(getApplicationContext(), Receipt.class);
                transactionBundle.putString("email", email);
                transactionBundle.putString("phoneno", phoneno);
                i.putExtra("bundle", transactionBundle);
                startActivity(i);
                finish();
            }
        });
    }

    private void setupViews() {

        try {
            // reading from sdcard
            String sdcardPath = Environment.getExternalStorageDirectory().toString() + "/Receipts/";
            File file = new File(sdcardPath);

            FilenameFilter filter = new FilenameFilter() {

                public boolean accept(File dir, String name)
                {
                    return name.endsWith(".jpeg");
                }
            };

            String [] list = file.list(filter);
            file = new File(sdcardPath + list[0]);
            receiptFile = file;
        } catch (Exception e) {
        }

        defaultSection = findViewById(AppResources.ViewIds.defaultSection);
        resendSection = findViewById(AppResources.ViewIds.resendSection);
        emailField = (EditText) findViewById(AppResources.ViewIds.emailInput);
        phoneField = (EditText) findViewById(AppResources.ViewIds.mobileInput);
        iconView = (ImageView) findViewById(AppResources.ViewIds.transactionIcon);
        rootLayout= (RelativeLayout) findViewById(AppResources.ViewIds.receiptRootLayout);
        rootLayout.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(AppResources.ViewIds.headerIcon);
        TextView headerTitile = (TextView) findViewById(AppResources.ViewIds.headerTitle);
        Button printButton = (Button) findViewById(AppResources.ViewIds.printButton);
        titleView = (TextView) findViewById(AppResources.ViewIds.transactionTitle);
        Intent intent = getIntent();
        // Precondition: the intent carries a "bundle" extra with a non-null "transaction" string.
        // Otherwise the calls below throw, and this part is outside any try.
        transactionBundle = intent.getBundleExtra("bundle");
        String transType = transactionBundle.getString("transaction");
        String amount = transactionBundle.getString("amount");

        // A CallFrom of "anyReceipt" or "lastReceipt" (in any case) shows the entry section
        // directly and makes the print button visible. Otherwise the default section shows, and
        // the print button keeps its layout visibility.
        if(transactionBundle.getString("CallFrom") != null && (transactionBundle.getString("CallFrom").equalsIgnoreCase("anyReceipt") || transactionBundle.getString("CallFrom").equalsIgnoreCase("lastReceipt"))){
            defaultSection.setVisibility(View.GONE);
            resendSection.setVisibility(View.VISIBLE);
            printButton.setVisibility(View.VISIBLE);
        }else{
            defaultSection.setVisibility(View.VISIBLE);
            resendSection.setVisibility(View.GONE);
        }

        // An exception while prefilling is only logged, and the fields stay as they are.
        if(transactionBundle.getString("transaction").equalsIgnoreCase("EMI_SALE")){
            try{
                emailField.setText(PreferenceUtils.getEMISALEEmailID("PREFERENCE", this, "EMI_EMAILID", null));
                phoneField.setText(PreferenceUtils.getEMISALEMobileNumber("PREFERENCE", this, "EMI_MOBILE", null));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // The first matching branch wins, and transType holds the same value the later
        // getString("transaction") calls return. CallFrom "Pre-Auth" is checked only when the
        // transaction matches none of the listed types. For example, transaction "SALE" with
        // CallFrom "Pre-Auth" gets the Pre-auth Completion titles, while "SALE" with no CallFrom
        // keeps the layout's defaults.
        if (transType.equalsIgnoreCase("CASHATPOS") || transType.equalsIgnoreCase("CASH AT POS")) {
            imageView.setImageResource(AppResources.DrawableIds.miniAtmIcon);
            iconView.setImageResource(AppResources.DrawableIds.miniAtmIcon);
            headerTitile.setText("Mini ATM");
            titleView.setText("Mini ATM");
        } else if(transactionBundle.getString("transaction").equalsIgnoreCase("EMI_SALE")){
            imageView.setImageResource(AppResources.DrawableIds.saleIcon);
            iconView.setImageResource(AppResources.DrawableIds.saleIcon);
            titleView.setText(getResources().getString(AppResources.StringIds.emiSaleTitle));
            headerTitile.setText(getResources().getString(AppResources.StringIds.emiSaleTitle));
        } else if(transactionBundle.getString("transaction").equalsIgnoreCase("VOID SALE")){
            imageView.setImageResource(AppResources.DrawableIds.voidIcon);
            headerTitile.setText(getResources().getString(AppResources.StringIds.voidSaleTitle));
            titleView.setText(getResources().getString(AppResources.StringIds.voidSaleTitle));
            iconView.setImageResource(AppResources.DrawableIds.voidIcon);
        }else if(transactionBundle.getString("transaction").equalsIgnoreCase("REFUND")){
            iconView.setImageResource(AppResources.DrawableIds.refundIcon);
            imageView.setImageResource(AppResources.DrawableIds.refundIcon);
            titleView.setText("Refund");
            headerTitile.setText("Refund");
        } else if(transactionBundle.getString("transaction").equalsIgnoreCase("PRE_AUTH_SALE")){
            imageView.setImageResource(AppResources.DrawableIds.saleIcon);
            iconView.setImageResource(AppResources.DrawableIds.saleIcon);
            headerTitile.setText("Pre-auth Sale");
            titleView.setText("Pre-auth Sale");
        }else if(transactionBundle.getString("CallFrom")!=null)
        {
            if(transactionBundle.getString("CallFrom").equalsIgnoreCase("Pre-Auth")) {
                imageView.setImageResource(AppResources.DrawableIds.saleIcon);
                iconView.setImageResource(AppResources.DrawableIds.saleIcon);
                headerTitile.setText("Pre-auth Completion");
                titleView.setText("Pre-auth Completion");
            }
        }
    }

    /**
     * Builds a Yes/No dialog that cannot be cancelled. Yes returns result code 0, the value of
     * Activity.RESULT_CANCELED, with the back-press message under "Result". It then finishes
     * without going to Receipt. No only closes the dialog.
     */
    private void showResultDialog(Context context, String str){

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setCancelable(false);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Hero.otf");
        TextView body = new TextView(context);
        body.setText(str);
        body.setTextColor(Color.parseColor("#000000"));
        body.setPadding(10, 28, 10, 10);
        body.setGravity(Gravity.CENTER);
        body.setTextSize(15);
        builder.setView(body);

        builder.setPositiveButton(getResources().getString(AppResources.StringIds.yesLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent();
                i.putExtra("Result", getResources().getString(AppResources.StringIds.backPressMessage));
                setResult(0, i);
                finish();
            }
        });

        builder.setNegativeButton(getResources().getString(AppResources.StringIds.noLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Requires at least one contact. The checks run in order and only the first error is shown.
     * The email is checked by AppUtils.isValid only when present. A phone, when present, must be
     * exactly 10 characters after trimming, with no digit check. Example: an empty email with
     * phone "98765" gives "Invalid phone number".
     */
    private boolean validateInputs(){
        String email = ((TextView) findViewById(AppResources.ViewIds.emailInput)).getText().toString().trim();
        String phone = ((TextView) findViewById(AppResources.ViewIds.mobileInput)).getText().toString().trim();

        if(email.isEmpty() && phone.isEmpty()) {
            AppUtils.showMessageDialog(SendReceiptToCustomer.this, "Enter email id or mobile no");
            return false;
        }else if(!email.isEmpty() && !AppUtils.isValid(email)) {
            AppUtils.showMessageDialog(SendReceiptToCustomer.this, "Invalid email id");
            return false;
        }else if(!phone.isEmpty() && phone.length()!=10){
            AppUtils.showMessageDialog(SendReceiptToCustomer.this, "Invalid phone number");
            return false;
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to the
        // views this activity inflates.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly; it only
        // opens the confirmation dialog.
        showResultDialog(SendReceiptToCustomer.this, getResources().getString(AppResources.StringIds.backPressMessage));
    }

    @Override
    public void onClick(View v) {
        // Resend only swaps the visible sections; sending still goes through the send button.
        if (v == resendButton) {
            defaultSection.setVisibility(View.GONE);
            resendSection.setVisibility(View.VISIBLE);
        }
        else if (v == rootLayout) {
            AppUtils.hideKeyboard(SendReceiptToCustomer.this);
        }
        else if (v == skipButton) {
            // Skip forwards the same blank values as print, 100 spaces for email and 10 for phone,
            // without any validation.
            String email = "", phoneno = "";
            for (int i = 0; i < 100; i++) {
                email = email + " ";
            }
            for (int i = 0; i < 10; i++) {
                phoneno = phoneno + " ";
            }
            Intent i = new Intent(getApplicationContext(), Receipt.class);
            transactionBundle.putString("email", email);
            transactionBundle.putString("phoneno", phoneno);
            i.putExtra("bundle", transactionBundle);
            startActivity(i);
            finish();
        }
    }
}
