/*
 * Static helpers for a card payment flow: padding, amount formatting and validation, response code
 * lookup from a resource array, splitting a tag-length-value hex string, hex decoding, a
 * connectivity check, and packing transaction details from a Bundle into JSON sent through
 * TransactionReplier. The helpers keep no state of their own, but sendJSON also clears
 * CardPaymentActivity.awaitingResponse.
 */
package com.belrivio.functions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import com.interfaces.TransactionReplier;
import com.belrivio.activity.CardPaymentActivity;
import com.zalnetor.AppResources;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class CommonUtils2
{
    /**
     * Adds PaddChar once per missing character, so ("42", "0", 6, true) gives "000042". A string
     * already at or past Paddlength is returned unchanged, not cut, and a multi-character PaddChar
     * overshoots the length.
     */
    public static String PaddString(String stringIn, String PaddChar, int Paddlength, Boolean AtBeginning)
    {
        int length = Paddlength-stringIn.length();
        for(int loop=0;loop<length;loop++)
        {
            if(AtBeginning) stringIn = PaddChar + stringIn;
            else stringIn = stringIn + PaddChar;

        }

        return stringIn;
    }

    public static String formatAmountAsDecimal(String amount) {
        BigDecimal top = new BigDecimal(amount);
        // %.2f rounds half up and uses the default locale's decimal separator, so "12.345" gives
        // "12.35" and "5" gives "5.00".
        return String.format("%.2f", top);
    }

    /**
     * Rows have the form "code|message". The first row whose trimmed code equals the trimmed
     * respCode supplies its message; otherwise the default response string is returned.
     */
    public static String getResponseString(Context context, String respCode)
    {
        String respString = context.getString(AppResources.StringIds.defaultResponse);
        String[] responseMessages = context.getResources().getStringArray(AppResources.ArrayIds.responseMessages);

        for(int ii=0;ii<responseMessages.length;ii++)
        {
            String split[] = responseMessages[ii].split("\\|");
            if(split[0].trim().equals(respCode.trim()))
            {
                respString = split[1];
                break;
            }
        }
        return respString;
    }

    public static String getRoundOffValue(String amountIn)
    {
        String finalAmount ="";

        // Parsed outside the try, so empty or non-numeric input throws to the caller.
        double da= Double.parseDouble(amountIn);
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###.00");

        try{
            // Amounts not starting with "0" get grouping and two decimals, so "1234567.5" becomes
            // "1,234,567.50". Amounts starting with "0" get plain Double text, so "0.5" stays
            // "0.5" and "05" becomes "5.0".
            if(!amountIn.substring(0,1).equalsIgnoreCase("0"))
                finalAmount = String.valueOf(formatter.format(da));
            else
                finalAmount = String.valueOf(da);
            Log.e("Round Value",finalAmount);
        }catch(Exception ex)
        {ex.printStackTrace();}
        return finalAmount;
    }

    /**
     * Each entry is a two-character tag, then two hex digits giving the value length in bytes,
     * then the value. The map stores the whole entry under its tag, so "8A023030" maps "8A" to
     * "8A023030". Empty input gives an empty map, a repeated tag keeps its last entry, and any
     * malformed entry returns null for the whole string.
     */
    public static HashMap<String,String> getTags(String data) {
        String tag;
        int dataStringLength = 0;
        int dataStringIndex = 0;

        if (data == null)
            return null;

        // Map to store the EMV tags and values
        HashMap<String, String> map = new HashMap<>();

        try {

            while (data.length() > 0) {

                // Read the EMV tag from the EMV string
                tag = data.substring(0, 2);

                // Read the length of the EMV tag value (in hex characters)
                dataStringIndex = 4;
                // The byte count is doubled because each byte takes two hex characters.
                dataStringLength = (Integer.parseInt(data.substring(2, dataStringIndex), 16) * 2);

                map.put(tag, data.substring(0, dataStringIndex + dataStringLength));
                data = data.substring(dataStringIndex + dataStringLength);
            }
        } catch (Exception e) {
            return null;
        }

        return map;
    }

    /**
     * Returns false for empty, zero or non-numeric input, input over 12 characters, or more than
     * two digits after the point. For example, "100.5" passes and "12.345" fails.
     */
    public static boolean validateamntSale(String amountInput)
    {
        boolean success=true;

        if(amountInput.equalsIgnoreCase(""))
            success=false;

        else
        {

            try {
                float t1=Float.parseFloat(amountInput);
                if(t1==0)
                    success=false;
            }catch (NumberFormatException e)
            {
                success=false;
            }

            // The decimal check after this one relies on indexOf giving -1 when there is no point.
            // The substring is then the whole string, and the trailing indexOf test keeps "1234"
            // from being rejected as having four decimals.
            if (amountInput.length()==0  ||  amountInput.length() > 12 )
            {
                success=false;
            }
            else if(amountInput.substring(amountInput.indexOf(".")+1).length() > 2 && amountInput.indexOf(".")!=-1 )
            {
                success=false;
            }
        }

        return  success;
    }
    /**
     * Each pair becomes the char with that code, from 0 to 255; an odd-length string throws on its
     * last pair.
     */
    public static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();

        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for( int i = 0; i < hex.length(); i+=2 ){

            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char)decimal);
        }
        return sb.toString();
    }

    /**
     * Returns true only when an active network exists and is both available and connected. Any
     * exception, such as one from a null context, gives false.
     */
    public static boolean isInternetAvailable(Context context)
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static void sendJSON(Bundle cardInfo)
    {
        // Cleared before the JSON is built, so the flag is reset even when the reply fails.
        CardPaymentActivity.awaitingResponse =  false;
        JSONObject transBundle = new JSONObject();
        try
        {
            // getString returns null for a missing key, and org.json's put with a null value
            // stores nothing, so absent fields are left out of the JSON.
            transBundle.put("bank_name", cardInfo.getString("bank_name"));
            transBundle.put("tenure_name", cardInfo.getString("tenure_name"));
            transBundle.put("mer_cashback_rate",  cardInfo.getString("mer_cashback_rate"));
            transBundle.put("mer_cashback_amt", cardInfo.getString("mer_cashback_amt"));
            transBundle.put("rate_of_interest", cardInfo.getString("rate_of_interest"));
            transBundle.put("emi_txn_id",  cardInfo.getString("emi_txn_id"));

            transBundle.put("emvTc", cardInfo.getString("emvTc"));
            transBundle.put("merchant_name", cardInfo.getString("merchant_name"));
            transBundle.put("transaction", cardInfo.getString("transaction"));
            transBundle.put("CallFrom", cardInfo.getString("CallFrom"));
            transBundle.put("emvAPPLName", cardInfo.getString("emvAPPLName"));
            transBundle.put("emvAID", cardInfo.getString("emvAID"));
            transBundle.put("ResponseCallFrom", cardInfo.getString("ResponseCallFrom"));
            transBundle.put("emvTVR", cardInfo.getString("emvTVR"));
            transBundle.put("emvTSI", cardInfo.getString("emvTSI"));

            transBundle.put("date",cardInfo.getString("date"));
            transBundle.put("time", cardInfo.getString("time"));
            transBundle.put("rrn", cardInfo.getString("rrn"));
            transBundle.put("terminal_id", cardInfo.getString("terminal_id"));
            transBundle.put("merchant_id", cardInfo.getString("merchant_id"));
            transBundle.put("batch_no", cardInfo.getString("batch_no"));

            transBundle.put("stan", cardInfo.getString("stan"));

            transBundle.put("cardtype", cardInfo.getString("cardtype"));
            transBundle.put("authcode", cardInfo.getString("authcode"));
            transBundle.put("cardno", cardInfo.getString("cardno"));
            transBundle.put("tip", cardInfo.getString("tip"));
            transBundle.put("amount", cardInfo.getString("amount"));
            transBundle.put("total_amount", cardInfo.getString("total_amount"));
            transBundle.put("PINBLOCK", cardInfo.getString("PINBLOCK"));
            transBundle.put("card_name", cardInfo.getString("card_name"));
            transBundle.put("email", cardInfo.getString("email"));
            transBundle.put("phoneno", cardInfo.getString("phoneno"));
            transBundle.put("transaction", cardInfo.getString("transaction"));
            transBundle.put("SE_NUMBER", cardInfo.getString("SE_NUMBER"));

            transBundle.put("Internalnal_Card",cardInfo.getString("Internalnal_Card"));

            // Any exception while building or sending is only printed.
            TransactionReplier.sendReplySuccess(transBundle.toString());
        }
        catch(Exception ex)
        {ex.printStackTrace();}
    }
}
