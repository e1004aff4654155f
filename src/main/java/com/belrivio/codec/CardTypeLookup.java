/*
 * Classifies a numeric card prefix into a network name by scanning rows of the form
 * "min-max|label|length|flag". The rows come from JSON saved in preferences, or from a bundled
 * string array when nothing is saved or the JSON cannot be parsed. The first row whose range
 * contains the value decides the result: its label is matched by substring against known network
 * names, and its length and flag are stored in the static fields.
 */
package com.belrivio.codec;

import android.content.Context;

import com.belrivio.functions.CardType;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results are kept in static fields shared across calls. cardType is reset on each call, so a call
 * where no row matches returns an empty string.
 */
public class CardTypeLookup {
    /**
     * Holds the fourth field of the last matching row, which is true only for the text "true" in
     * any case. It is left unchanged when no row matches.
     */
    private static boolean enabled;
    /**
     * Holds the third field of the last matching row, and is left unchanged when no row matches.
     */
    private static int cardLength;
    private static CardType cardType;
    /**
     * Inclusive range test. The minimum is the text before "-" in minValueIn and the maximum is
     * the text after "-" in maxValueIn. With both set to "400000-499999", the value "412345"
     * returns true. Non-numeric parts throw NumberFormatException, and a minValueIn without "-"
     * throws StringIndexOutOfBoundsException.
     */
    static boolean between(String value, String minValueIn, String maxValueIn)
    {
        int minValue = Integer.parseInt(minValueIn.substring(0,minValueIn.indexOf("-")));
        int maxValue = Integer.parseInt(maxValueIn.substring(maxValueIn.indexOf("-")+1));

        int trueValue = Integer.parseInt(value);

        if(trueValue>=minValue && trueValue<=maxValue) return true;
        return false;


    }
    /**
     * Expects {"string-array":{"Item":[...]}} and returns the items as strings. Any parse failure
     * returns null, which makes getCardType fall back to the bundled array.
     */
    static String[] oldparseJSONReply(String input)
    {
        String[] responseArray = null;
        try
        {
            JSONObject object = new JSONObject(input);
            JSONObject stringArrayObject = object.getJSONObject("string-array");
            JSONArray items = stringArrayObject.getJSONArray("Item");

            responseArray = new String[items.length()];
            for(int ii = 0;ii<items.length();ii++)
            {
                responseArray[ii] = items.getString(ii);
            }
            return responseArray;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    public static String getCardType(Context context, String parsedIn)
    {
        String[] response;
        String[] responseSplit = null;

        // Get Card Types from Prefs
        String JSONReply =  PrefsHelper.getCardType("PREFERENCE", context, "CARD_TYPE_RESPONSE", null);
        cardType = null;
        response = JSONReply != null ? oldparseJSONReply(JSONReply) : null;
        if(response == null) response = context.getResources().getStringArray(AppResources.ArrayIds.cardTypes);

        for(int ii=0;ii<response.length;ii++)
        {
            // split takes a regex, so the pipe is escaped. Field 0 is the range, 1 the label, 2
            // the length and 3 the flag.
            responseSplit = response[ii].split("\\|");
            // Exceptions from between are not caught here, so parsedIn must trim to digits that
            // fit an int.
            if(between(parsedIn.trim(), responseSplit[0], responseSplit[0]))
            {
                {
                    // Order matters: VISACR and VISADB are tested before VISA, and RUPAYCR and
                    // RUPAYDB before RUPAY, because contains would also match the shorter name. A
                    // label that matches nothing leaves cardType null, but the length and flag
                    // below are still stored.
                    if(responseSplit[1].contains("VISACR")) cardType = CardType.VISACR;
                    else if(responseSplit[1].contains("VISADB")) cardType = CardType.VISADB;
                    else if(responseSplit[1].contains("VISA")) cardType = CardType.VISA;
                    else if(responseSplit[1].contains("RUPAYCR")) cardType = CardType.RUPAYCR;
                    else if(responseSplit[1].contains("RUPAYDB")) cardType = CardType.RUPAYDB;
                    else if(responseSplit[1].contains("RUPAY1") ||
                                    responseSplit[1].contains("RUPAY2") ||
                                    responseSplit[1].contains("RUPAY3") ||
                                    responseSplit[1].contains("RUPAY4") ||
                                    responseSplit[1].contains("RUPAY5") ||
                                    responseSplit[1].contains("RUPAY6") ||
                                    responseSplit[1].contains("RUPAY7") ||
                                    responseSplit[1].contains("RUPAY8") ||
                                    responseSplit[1].contains("RUPAY9") ||
                                    responseSplit[1].contains("RUPAY10") ||
                                    responseSplit[1].contains("RUPAY11") ||
                                    responseSplit[1].contains("RUPAY12") ||
                                    responseSplit[1].contains("RUPAY13") ||
                                    responseSplit[1].contains("RUPAY14") ||
                                    responseSplit[1].contains("RUPAY15") ||
                                    responseSplit[1].contains("RUPAY") || responseSplit[1].contains("RUPAY16") )
                        cardType = CardType.RUPAY;
                    else if(responseSplit[1].contains("MASTERCARD")
                            || responseSplit[1].contains("MASTERCARDCR")
                            || responseSplit[1].contains("MASTERCARDDB")
                            || responseSplit[1].contains("MASTERCARD1")
                            || responseSplit[1].contains("MASTERCARD2")) cardType = CardType.MASTERCARD;
                    else if(responseSplit[1].contains("AMEX1") || responseSplit[1].contains("AMEX2") || responseSplit[1].contains("AMEX3")) cardType = CardType.AMEX;
                    else if(responseSplit[1].contains("JCB")) cardType = CardType.JCB;
                    else if(responseSplit[1].contains("MAESTRO") || responseSplit[1].contains("MESTRO")) cardType = CardType.MAESTRO;
                    // A row with fewer than four fields or a non-numeric length throws here.
                    cardLength = Integer.parseInt(responseSplit[2]);
                    enabled = Boolean.parseBoolean(responseSplit[3]);
                }
                // Only the first matching row is used, so overlapping ranges are resolved by row
                // order.
                break;
            }
        }

        return cardType == null ? "" : cardType.name();
    }

}
