/*
 * Fetches a BQR summary over TCP, shows it as a table of six rows with an optional discount
 * column, and prints it on the device printer. onAttach keeps the host activity as the
 * responseCallback, and onCreateView calls bindViews, which sends the request through
 * requestSummary and sendRequest. handleBQRSummaryReportResponse takes the reply text, stores it
 * in summaryData and fills the views through setTextToField. The print button passes summaryData
 * to doStringTokenization, which fills recordFields and hasDiscountColumn; printSummaryReport then
 * reads both, so it must run after that parse.
 */
package com.zalnetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormerix.printcontent.BitmapContent;
import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.belrivio.imaging.ColorUtils;
import com.belrivio.codec.PrintListener2;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;

public class BqrSummaryFragment extends Fragment {
    /**
     * Filled by sendRequest, and set to "7986" when the port lookup returns empty or throws.
     */
    String serverPort = "";
    /**
     * Raw reply text, null until handleBQRSummaryReportResponse accepts a reply. It holds
     * "|"-separated records of ","-separated fields and may end in "$" plus text that printing
     * uses as the date/time line.
     */
    String summaryData = null;
    /**
     * Written by both the reply handler and doStringTokenization from the first record's field
     * count. printSummaryReport reads it to choose between the two table layouts.
     */
    boolean hasDiscountColumn = false;
    ScrollView reportScrollView;
    Button backButton, printButton;
    TextView noInternetLabel;
    TextView discountHeader;
    TextView type0, count0, amount0, discount0;
    TextView type1, count1, amount1, discount1;
    TextView type2, count2, amount2, discount2;
    TextView type3, count3, amount3, discount3;
    TextView type4, count4, amount4, discount4;
    /**
     * The sixth row has no type view, so setTextToField skips that row's first field.
     */
    TextView count5, amount5, discount5;
    /**
     * Flat list of every record's fields in order, with four slots per record for the 3-field
     * layout and five per record otherwise. Slots past the parsed fields stay null.
     */
    private String[] recordFields;
    private String[] transactionRecords;
    private PrintListener2 printJob;
    /**
     * The attached context, cast in onAttach and handed to each TcpActionRequest.
     */
    responseCallback responseListener;

    public BqrSummaryFragment() {
    }

    /**
     * Builds a string of n spaces; zero or a negative n gives "".
     */
    private String spaces(int n){
        String ret = "";
        for(int i=0;i<n;i++)
            ret += " ";
        return ret;
    }

    /**
     * Appends total - length - 1 spaces, so a shorter input comes out total - 1 characters wide:
     * "CNT" with 10 gives "CNT" plus 6 spaces, 9 characters. An input of total - 1 characters or
     * more is returned unchanged.
     */
    private String padRight(String input,int total){
        input = input+spaces(total-(input.length()+1));
        return ""+input;
    }

    /**
     * Builds a "|"-joined message from OfflineTxnFileUtils.merchantIdField followed by the stored
     * terminal ID, merchant ID, app version tag, country code and platform code, and sends it.
     * Offline, it shows a message dialog whose OK button leaves the screen. Any exception is
     * printed and swallowed.
     */
    private void requestSummary(){
        try{
            if(CommonUtils2.isInternetAvailable(getActivity())){
                String strTerminalID=PrefsHelper.getTerminalID("PREFERENCE",getActivity(),"TERMINALID",null);
                String strMerchantID= PrefsHelper.getMerchantID("PREFERENCE",getActivity(),"MERCHANTID",null);
                String requestMessage = OfflineTxnFileUtils.merchantIdField+strTerminalID+"|"+strMerchantID+"|"+WebServiceClient.appVersionTag+"|"+OfflineTxnFileUtils.countryCode+"|"+WebServiceClient.platformCode;
                Log.e("Message",requestMessage);
                sendRequest(requestMessage);
            }
            else{
                showMessageDialog(getActivity(),getResources().getString(AppResources.StringIds.noInternetConnection));
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must receive the inflated layout before any view field is used. It sends the summary request
     * during view creation, so a reply can come back only after these lookups have run.
     */
    private void bindViews(final View v){
        discountHeader=(TextView)v.findViewById(AppResources.ViewIds.discountHeader);

        type0=(TextView)v.findViewById(AppResources.ViewIds.txnType0);
        amount0=(TextView)v.findViewById(AppResources.ViewIds.txnAmount0);
        discount0=(TextView)v.findViewById(AppResources.ViewIds.txnDiscount0);

        type1=(TextView)v.findViewById(AppResources.ViewIds.txnType1);
        amount1=(TextView)v.findViewById(AppResources.ViewIds.txnAmount1);
        discount1=(TextView)v.findViewById(AppResources.ViewIds.txnDiscount1);

        type2=(TextView)v.findViewById(AppResources.ViewIds.txnType2);
        amount2=(TextView)v.findViewById(AppResources.ViewIds.txnAmount2);
        discount2=(TextView)v.findViewById(AppResources.ViewIds.txnDiscount2);

        type3=(TextView)v.findViewById(AppResources.ViewIds.txnType3);
        amount3=(TextView)v.findViewById(AppResources.ViewIds.txnAmount3);
        discount3=(TextView)v.findViewById(AppResources.ViewIds.txnDiscount3);

        type4=(TextView)v.findViewById(AppResources.ViewIds.txnType4);
        amount4=(TextView)v.findViewById(AppResources.ViewIds.txnAmount4);
        discount4=(TextView)v.findViewById(AppResources.ViewIds.txnDiscount4);

        amount5=(TextView)v.findViewById(AppResources.ViewIds.txnAmount5);
        count5=(TextView)v.findViewById(AppResources.ViewIds.txnCount5);
        discount5=(TextView)v.findViewById(AppResources.ViewIds.txnDiscount5);

        count4=(TextView)v.findViewById((AppResources.ViewIds.txnCount4));
        count3=(TextView)v.findViewById((AppResources.ViewIds.txnCount3));
        count2=(TextView)v.findViewById((AppResources.ViewIds.txnCount2));
        count1=(TextView)v.findViewById((AppResources.ViewIds.txnCount1));
        count0=(TextView)v.findViewById((AppResources.ViewIds.txnCount0));
        noInternetLabel=(TextView)v.findViewById((AppResources.ViewIds.noInternetText));
        reportScrollView=(ScrollView)v.findViewById(AppResources.ViewIds.reportScrollView);

        backButton=(Button)v.findViewById(AppResources.ViewIds.backButton);
        backButton.setVisibility(View.VISIBLE);
        // The back button forwards to the activity's back handling and does not touch the fragment
        // manager itself.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Offline, no request is sent. The label takes the scroll view's place and summaryData
        // stays null.
        if(CommonUtils2.isInternetAvailable(getActivity())){
            requestSummary();
        }
        else{
            noInternetLabel.setVisibility(View.VISIBLE);
            noInternetLabel.setText("No Internet Connection!");
            reportScrollView.setVisibility(View.GONE);
        }
        printButton=(Button)v.findViewById(AppResources.ViewIds.printButton);
        printButton.setVisibility(View.VISIBLE);
        // The print listener is attached after the request is sent, but it only reads summaryData
        // when clicked.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any reply, summaryData is null. The null check inside
                // doStringTokenization then throws and its catch shows the "No tranasction"
                // dialog. The button is hidden on every click, even when nothing prints.
                doStringTokenization(summaryData,getActivity(),"BQR SUMMARY");
                printButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up the port and falls back to the default when the lookup returns empty or throws. It
     * then hands the query, the two request codes and the progress text to TcpActionRequest
     * together with responseListener. Exceptions are printed, not rethrown.
     */
    private void sendRequest(String query){
        try{
            try{
                serverPort = OfflineTxnFileUtils.funGetPortForRequest(getActivity());
                if(serverPort.isEmpty())
                    serverPort = "7986";
            }catch(Exception e){
                serverPort = "7986";
            }
            TcpActionRequest tcpActionRequest = new TcpActionRequest(responseListener,getActivity());
            tcpActionRequest.DoAction(serverPort, 102, 102, query , "Processing...");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirror of padRight: it prepends total - length - 1 spaces, so "AMT" with 16 becomes 12
     * spaces plus "AMT", 15 characters.
     */
    private String padLeft(String input,int total){
        input = spaces(total-(input.length()+1)) + input;
        return ""+input;
    }

    /**
     * Parses the stored reply into recordFields and then starts printing. For example,
     * "A,1,10|B,2,20$X,Y" gives the date/time text "X Y" and two records, and the first record has
     * 3 fields, so hasDiscountColumn is false. Empty input, null input or any parse exception ends
     * in the same message dialog, and nothing is printed.
     */
    public void doStringTokenization(String tmpQuery, Context context, String Title) {
        try {
            if (tmpQuery.equals("")) {
                showMessageDialog(getActivity(), "No tranasction to display");
            } else {
                String dateTime;
                // Only the first "$" splits the text: everything after it, with commas turned into
                // spaces, becomes the printed date/time, and everything before it is parsed.
                // Without "$", the current time in dd-MM-yyyy HH:mm:ss is used.
                if (tmpQuery.contains("$")) {
                    String line2 = tmpQuery.substring(tmpQuery.indexOf("$") + 1,tmpQuery.length());
                    line2 = line2.replace(",", " ");
                    dateTime = line2;
                    tmpQuery = tmpQuery.substring(0,tmpQuery.indexOf("$")) ;
                    Log.e("New Query",tmpQuery);
                } else{
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    dateTime = sdf.format(cal.getTime());
                }
                // StringTokenizer treats consecutive delimiters as one and returns no empty
                // tokens, so an empty record or empty field is dropped. The fields after it shift
                // left.
                StringTokenizer sToken = new StringTokenizer(tmpQuery, "|");
                transactionRecords = new String[sToken.countTokens()];
                int i = 0;
                while (sToken.hasMoreElements()) {
                    transactionRecords[i++] = sToken.nextToken();
                }
                // The discount layout is chosen from the field count of the first record: exactly
                // 3 fields means no discount column. No records throws here and ends in the
                // "No tranasction" dialog.
                if(transactionRecords[0].split(",").length == 3){
                    hasDiscountColumn = false;
                    // With six 3-field records this allocates 24 slots, fills the first 18 and
                    // leaves 6 null. Each print row reads consecutive slots from index 0.
                    recordFields = new String[transactionRecords.length * 4];
                }else{
                    hasDiscountColumn = true;
                    recordFields = new String[transactionRecords.length * 5];
                }
                // k keeps running across records, so all fields land next to each other whatever
                // the record boundaries. If the fields outnumber the slots, the index exception is
                // caught below and the dialog is shown.
                int k=0;
                for (int j = 0; j < transactionRecords.length; j++) {
                    StringTokenizer sToken2 = new StringTokenizer(transactionRecords[j], ",");
                    while (sToken2.hasMoreElements()) {
                        recordFields[k] = sToken2.nextToken();
                        k++;
                    }
                }
                // printButton is passed as the view handed to PrintListener2 for this job.
                printSummaryReport(getActivity(),Title,dateTime,printButton);
            }
        } catch (Exception e) {
            showMessageDialog(getActivity(), 	"No tranasction to display");
        }
    }

    /**
     * Centres a line inside maxLineSize characters. space equals maxLineSize - length, and a line
     * within 2 characters of the width, or wider than it, is returned as is. Otherwise space/2
     * uses integer division, so the left pad is rounded down. For example, "ABC" at 32 gives space
     * 29 and pad 14, so orientation 1 returns 14 spaces + "ABC" + 14 spaces. Any other orientation
     * puts all 28 spaces before "ABC".
     */
    public String getPrintString(String line, int maxLineSize, int orientation){
        int printStringSize=maxLineSize+1;
        int len = line.length()+1;
        int space = printStringSize-len;
        double avg;
        String add = "";
        if(space==0||space==1||space==2)
            return line;
        else if(space<0)
            return line;
        else{
            avg = space/2;
            add = new Double(avg).toString();
            double paddingSpace=-1;
            double rightPaddingSpace=-1;
            // Strips the fractional part from the double's text, such as "14.0" becoming "14", to
            // get a whole pad count.
            add = add.substring(0,add.indexOf('.'));
            double f=Double.valueOf(add);
            double foo=avg%1;
            if(foo==0){
                paddingSpace=Integer.valueOf(add);
                rightPaddingSpace=Integer.valueOf(add);
            }
            else{
                paddingSpace=Integer.valueOf(add);
                rightPaddingSpace=-1;
            }
            if(orientation==1)
                line=spaces((int)paddingSpace)+line+spaces((int)rightPaddingSpace);
            else
                line=spaces((int)paddingSpace)+spaces((int)rightPaddingSpace)+line;
        }
        return line;
    }

    /**
     * Posts the work to the UI thread because the views are touched. The fragment must still be
     * attached, because getActivity() is called first. A reply is accepted only when splitting on
     * "|" gives at least six parts. Java's split drops trailing empty parts, so "a|b|c|d|e|"
     * counts as five parts and is rejected.
     */
    public void handleBQRSummaryReportResponse(String response) {
        final String finalResponse = response;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // A rejected reply leaves summaryData unchanged and shows a dialog whose OK button
                // leaves the screen.
                if (finalResponse == null || finalResponse.split("\\|").length < 6) {
                    noInternetLabel.setVisibility(View.VISIBLE);
                    reportScrollView.setVisibility(View.GONE);
                    showMessageDialog(getActivity(), "No Record Found..!!");
                    return;
                }
                summaryData = finalResponse;

                reportScrollView.setVisibility(View.VISIBLE);

                // Uses the same exactly-3-fields rule as doStringTokenization, so the on-screen
                // table and the printed table choose the same layout.
                if(finalResponse.split("\\|")[0].split(",").length==3){
                    hasDiscountColumn = false;

                    discountHeader.setVisibility(View.GONE);
                    discount0.setVisibility(View.GONE);
                    discount1.setVisibility(View.GONE);
                    discount2.setVisibility(View.GONE);
                    discount3.setVisibility(View.GONE);
                    discount4.setVisibility(View.GONE);
                    discount5.setVisibility(View.GONE);
                }else{
                    hasDiscountColumn = true;
                    discountHeader.setVisibility(View.VISIBLE);
                    discount0.setVisibility(View.VISIBLE);
                    discount1.setVisibility(View.VISIBLE);
                    discount2.setVisibility(View.VISIBLE);
                    discount3.setVisibility(View.VISIBLE);
                    discount4.setVisibility(View.VISIBLE);
                    discount5.setVisibility(View.VISIBLE);
                }

                // Rows 0 to 5 are read by index, which the six-part check above guarantees exist.
                // Their field counts are not checked there.
                setTextToField(summaryData);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            responseListener = (responseCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MyInterface ");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being added to the container; the fragment framework
        // attaches it. bindViews runs before the view is returned.
        View v = inflater.inflate(AppResources.LayoutIds.fragmentBqrSummary,
                container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the UI thread. In order, it configures the printer, queues the logo, queues the
     * header lines, queues one of two table layouts from recordFields, queues the footer and then
     * calls beginPrint. Any exception in the header, table or footer stage shows a toast and
     * returns before beginPrint, so nothing from this job is started.
     */
    public void printSummaryReport(final Context context, final String Title, final String dateTime, final View printView){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    ServiceManager.getInstence().getPrinter().setPrintTypesettingType(2);
                    ServiceManager.getInstence().getPrinter().setPrintGray(2000);
                    ServiceManager.getInstence().getPrinter().cleanCache();
                }catch(Exception e){
                    // a failed printer setup is reported, printing still goes on
                    try{
                        Toast.makeText(getActivity(),getResources().getString(AppResources.StringIds.printerError),Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception ee){
                        // The toast is retried only when the first attempt throws, and only then
                        // does setup failure end the job.
                        Toast.makeText(getActivity(),getResources().getString(AppResources.StringIds.printerError),Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                BitmapContent bitmapContent = null;
                try{
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // With inScaled off, BitmapFactory keeps the drawable's pixel size instead of
                    // scaling it for screen density.
                    opt.inScaled = false;
                    Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableIds.printLogo, opt);
                    // A missing or undecodable logo gives null, so the receipt prints without it.
                    // A thrown exception instead aborts the whole print.
                    if (decodeResource != null) {
                        decodeResource = ColorUtils.switchColor(decodeResource);
                        bitmapContent = new BitmapContent();
                        bitmapContent.setType(1);
                        bitmapContent.setPosition(1);
                        bitmapContent.setBitmap(decodeResource);
                    }
                }
                catch(Exception e){
                    Toast.makeText(getActivity(), getResources().getString(AppResources.StringIds.printerError),Toast.LENGTH_SHORT).show();
                    return;
                }
                // If queuing the logo fails, a toast is shown and printing goes on with the text
                // lines.
                if (bitmapContent != null) {
                    try{
                        ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent);
                    }
                    catch(Exception e){
                        try{
                            Toast.makeText(getActivity(), getResources().getString(AppResources.StringIds.printerError),Toast.LENGTH_SHORT).show();
                        }
                        catch(Exception ee){
                            Toast.makeText(getActivity(),getResources().getString(AppResources.StringIds.printerError), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                try{
                    String strTerminalID=PrefsHelper.getTerminalID("PREFERENCE",context,"TERMINALID", null );
                    String strMerchantID= PrefsHelper.getMerchantID("PREFERENCE",context,"MERCHANTID",null);
                    // One line object is changed and queued again for every printed line, so size,
                    // bold and position carry over until they are set again.
                    e_2 printLIne=new e_2();
                    printLIne.setType(0);
                    printLIne.setPosition(1);
                    printLIne.setSize(16);
                    printLIne.setSize(24);
                    printLIne.setBold(true);
                    // The merchant name is upper-cased and centred in 24 characters. If the
                    // preference call returns null, toUpperCase throws and the outer catch ends
                    // the job before beginPrint.
                    printLIne.setContent(getPrintString( PrefsHelper.getLocation("PREFERENCE",context,"MERCHANTNAME", null).toUpperCase(),24,1));
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);

                    printLIne.setSize(16);
                    printLIne.setBold(false);
                    printLIne.setContent(getPrintString(PrefsHelper.getLocation("PREFERENCE",context,"LOCATION", null), 32, 1));
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    printLIne.setContent(getPrintString(PrefsHelper.getCity("PREFERENCE",context,"CITY", null),32,1));
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    //printing Heading
                    printLIne.setSize(24);
                    printLIne.setBold(true);
                    printLIne.setContent(getPrintString(Title,32,1));
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    printLIne.setSize(16);
                    printLIne.setBold(false);
                    // Position 0 stays in effect for the date, TID and MID lines. The no-discount
                    // branch and the footer set it back to 1, but the discount table prints with
                    // 0.
                    printLIne.setPosition(0);
                    printLIne.setContent("DATE/TIME : "+dateTime );
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    printLIne.setContent(  "TID : "+strTerminalID);
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    printLIne.setContent(  "MID : "+strMerchantID);
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);

                    if(!hasDiscountColumn){
                        printLIne.setPosition(1);
                        printLIne.setContent( "========================================" );
                        ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                        // The column headers come out 19, 9 and 15 characters wide, given the
                        // padRight and padLeft arithmetic.
                        printLIne.setContent( padRight("TXN TYPE",20)+padRight("CNT",10)+padLeft("AMT",16));
                        ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                        printLIne.setContent( "========================================" );
                        ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                        int k=0;
                        // Prints six rows of 3 fields, reading recordFields[0..17] in sequence,
                        // with a separator before the sixth row. Fewer than six records leave null
                        // slots, whose length() throws, and the outer catch drops the whole job.
                        for(int i=0;i<6;i++){
                            if(i==5){
                                printLIne.setContent("========================================");
                                ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                            }
                            // This initial value is overwritten by the first field at j == 0.
                            String dataString= spaces(4);
                            for(int j=0;j<3;j++){
                                if(j==0){
                                    // The gap is twice the shortfall from 14 characters: "SALE"
                                    // gets 2*(14-4) = 20 spaces. A field of 14 characters or more
                                    // gets none.
                                    dataString=recordFields[k]+spaces(2*(14-(recordFields[k].length())));
                                    k++;
                                }
                                else if(j==1){
                                    dataString+=recordFields[k]+spaces(2*(12-(recordFields[k].length())));
                                    k++;
                                }
                                else if(j==2){
                                    dataString+=recordFields[k];
                                    k++;
                                }
                            }
                            printLIne.setContent(dataString);
                            ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                        }
                    }else{
                        printLIne.setContent( "========================================" );
                        ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                        // Header widths are 17, 13 and 19 characters, then "DISC" right-aligned in
                        // 9.
                        printLIne.setContent( padRight("TXN TYPE",18)+padRight("CNT",14)+padRight("AMT",20)+padLeft("DISC",10));
                        ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                        printLIne.setContent( "========================================" );
                        ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                        int k=0;
                        // Each row reads 4 consecutive slots, 24 in all. The array has five slots
                        // per record, so with 4-field records the last six slots stay null and
                        // unread.
                        for(int i=0;i<6;i++){
                            if(i==5){
                                printLIne.setContent("----------------------------------------------------------");
                                ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                            }
                            // a row that fails is skipped; the field index has already moved past it
                            try{
                                String dataString="";
                                for(int j=0;j<4;j++){
                                    if(j==0){
                                        String field=recordFields[k++];
                                        // The first column's width depends on the row. The sixth
                                        // row is padded to 27 characters, the fifth row uses twice
                                        // the shortfall from 15, and the others use twice the
                                        // shortfall from 14. For example, "ABC" in row 0 gets 22
                                        // spaces.
                                        if(i==5)
                                            dataString+=padRight(field,28);
                                        else if(i==4)
                                            dataString+=field+spaces(2*(15-(field.length())));
                                        else
                                            dataString+=field+spaces(2*(14-(field.length())));
                                    }
                                    else if(j==1){
                                        String field=recordFields[k++];
                                        // Count and amount columns use twice the shortfall from 8
                                        // and from 16; the discount field is appended with no
                                        // padding.
                                        dataString+=field+spaces(2*(8-(field.length())));
                                    }
                                    else if(j==2){
                                        String field=recordFields[k++];
                                        dataString+=field+spaces(2*(16-(field.length())));
                                    }
                                    else if(j==3){
                                        dataString+=recordFields[k++];
                                    }
                                }
                                printLIne.setContent(dataString);
                                ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        // The closing separator is printed only in the discount layout.
                        printLIne.setContent("========================================");
                        ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    }

                    printLIne.setPosition(1);
                    printLIne.setContent("************************************************");
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    // The footer is centred again and shows the version string from the app
                    // resources.
                    printLIne.setContent("Version :" + getResources().getString(AppResources.StringIds.appVersion));
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    printLIne.setContent("Powered by : \"Acme Payment Systems");
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    // A line whose content is three newline characters is queued last, before the
                    // job starts.
                    printLIne.setContent("\n\n\n");
                    ServiceManager.getInstence().getPrinter().addPrintLine(printLIne);
                    // A new PrintListener2 is created for each print and kept in printJob. It
                    // receives the print button view passed in as printView.
                    printJob =new PrintListener2(getActivity(),printView,false);
                    ServiceManager.getInstence().getPrinter().beginPrint(printJob);
                }catch(Exception e){
                    try{
                        Toast.makeText(getActivity(), getResources().getString(AppResources.StringIds.printerError),Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception ee){
                        Toast.makeText(getActivity(),getResources().getString(AppResources.StringIds.printerError),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
            }
        });
    }

    /**
     * Splits the reply again for each row and writes each row's fields to the matching views. Each
     * of the six rows needs at least 3 fields, or its index access throws; those exceptions are
     * not caught here. A missing fourth field shows "0.00" as the discount, so "A,1,10.00" gives
     * discount "0.00".
     */
    public void setTextToField(String response) {
        String[] row0 = response.split("\\|")[0].split(",");
        type0.setText(row0[0]);
        count0.setText(row0[1]);
        amount0.setText(row0[2]);
        try {
            discount0.setText(row0[3]);
        }catch(Exception e){
            discount0.setText("0.00");
        }

        String[] row1 = response.split("\\|")[1].split(",");
        type1.setText(row1[0]);
        count1.setText(row1[1]);
        amount1.setText(row1[2]);
        try {
            discount1.setText(row1[3]);
        }catch(Exception e){
            discount1.setText("0.00");
        }

        String[] row2 = response.split("\\|")[2].split(",");
        type2.setText(row2[0]);
        count2.setText(row2[1]);
        amount2.setText(row2[2]);
        try {
            discount2.setText(row2[3]);
        }catch(Exception e){
            discount2.setText("0.00");
        }

        String[] row3 = response.split("\\|")[3].split(",");
        type3.setText(row3[0]);
        count3.setText(row3[1]);
        amount3.setText(row3[2]);
        try {
            discount3.setText(row3[3]);
        }catch(Exception e){
            discount3.setText("0.00");
        }

        String[] row4 = response.split("\\|")[4].split(",");
        type4.setText(row4[0]);
        count4.setText(row4[1]);
        amount4.setText(row4[2]);
        try {
            discount4.setText(row4[3]);
        }catch(Exception e){
            discount4.setText("0.00");
        }

        // The sixth row's first field is skipped because that row has no type view.
        String[] row5 = response.split("\\|")[5].split(",");
        count5.setText(row5[1]);
        amount5.setText(row5[2]);
        try {
            discount5.setText(row5[3]);
        }catch(Exception e){
            discount5.setText("0.00");
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows a modal, non-cancelable message with the Hero.otf asset font. Pressing OK always
     * leaves the screen: it pops the fragment back stack or, when that stack is empty, calls the
     * activity's back handling. So every caller's message ends the report view once dismissed.
     */
    public void showMessageDialog(final Activity context, String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);
        Typeface myfont = Typeface.createFromAsset(context.getAssets(),"fonts/Hero.otf");
        TextView tv=new TextView(context);
        tv.setText(message);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setPadding(10, 28, 10, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        builder.setView(tv);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The back-stack check runs when OK is pressed, not when the dialog is built.
                if(getFragmentManager().getBackStackEntryCount()==0) {
                    context.onBackPressed();
                }
                else {
                    getFragmentManager().popBackStack();
                }
            }
        });
        final AlertDialog dialog = builder.create();

        dialog.show();
    }

}
