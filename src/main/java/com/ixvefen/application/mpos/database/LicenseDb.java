/*
 * Reads license responses into app preferences and builds the lists of chain licenses and payment
 * plans. storeInDB (org.json) and storeInDBUpdated (Gson) save the same values, namely the
 * online-order sync flag, license status, payment due time and trial figures. getPaymentPlans and
 * getLicencePlans parse the plan data that getChainLicenseList then needs: each chain license
 * takes its prices from a matching StoreLicense, or otherwise from the first PlanTaxSettings. The
 * license of the current device is moved to the front of the result.
 */
package com.ixvefen.application.mpos.database;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PlanTaxSettings;
import com.ixvefen.application.mpos.models.StoreLicense;
import com.ixvefen.application.mpos.models.StoreLicense2;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LicenseDb {

    public static void storeInDB(JSONObject responseData) throws Exception {

        if (responseData.has("syncOnlineOrders")) {
            // Any value above 0 turns syncing of online orders on.
            AppPreferences.setEnableSyncOnlineOrders(responseData.getInt("syncOnlineOrders") > 0);
        }

        JSONArray licenseArray = responseData.optJSONArray("data");
        if (licenseArray != null) {
            // Each element writes the same preferences, so when data holds several elements the
            // last one's values are the ones that remain.
            for (int pos = 0; pos < licenseArray.length(); pos++) {

                JSONObject productObj = (JSONObject) licenseArray.get(pos);

                if (productObj.has("status")) {
                    AppPreferences.setLicenceStatus(QBApp.getInstance(),
                            productObj.getString("status"));
                }

                if (productObj.has("daysLeft")) {

                    String daysLeft = productObj.getString("daysLeft");

                    // daysLeft is expected to be a sign, a number and a space, followed by other
                    // text. For "+5 days", substring(1, 2) gives "5", which is stored as 5 * 24 *
                    // 60 * 60 * 1000 = 432000000, a millisecond count. An empty string, or text
                    // with no space, makes this throw.
                    if (daysLeft.charAt(0) == '+') {

                        int paymentDueInDays = StringUtils
                                .parseInt(daysLeft.substring(1,
                                        daysLeft.indexOf(" ")));

                        AppPreferences.savePaymentDueInSec(QBApp.getInstance(),
                                (paymentDueInDays * 24L * 60L * 60L * 1000L));

                    } else {

                        // Any value that does not start with + stores 0 as the payment due time; a
                        // leading - also sets the flag that shows the payment dialog.
                        if (daysLeft.charAt(0) == '-') {

                            AppPreferences.setShowPaymentDialog(QBApp.getInstance(), true);

                            StringUtils.parseInt(daysLeft.substring(1,
                                    daysLeft.indexOf(" ")));
                        }

                        AppPreferences.savePaymentDueInSec(QBApp.getInstance(), 0L);
                    }
                }


                // trialTimeLeft is saved as both the trial duration and the payment due time; this
                // runs after daysLeft, so it overwrites that due time when both keys are present.
                if (productObj.has("trialTimeLeft")) {
                    AppPreferences.saveTrialDuration(QBApp.getInstance(),
                            productObj.getLong("trialTimeLeft"));

                    AppPreferences.savePaymentDueInSec(QBApp.getInstance(),
                            productObj.getLong("trialTimeLeft"));

                }


                // trialDuration is stored as a separate count in days.
                if (productObj.has("trialDuration")) {

                    int trial_duration = productObj.getInt("trialDuration");
                    AppPreferences.saveTrialDurationInDays(QBApp.getInstance(), trial_duration);
                }

            }
        } else {

            ErrorHelper.JsonMissing("ParseLicense", "Parse licenseInfo");
        }

    }

    public static void storeInDBUpdated(JsonObject jsonObject) throws Exception {

        if (jsonObject.has("syncOnlineOrders")) {
            AppPreferences.setEnableSyncOnlineOrders(jsonObject
                    .get("syncOnlineOrders").getAsInt() > 0);
        }

        // data must be present and must be an array; otherwise get returns null or getAsJsonArray
        // throws, and the exception reaches the caller.
        JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
        if (dataArray != null) {

            for (int pos = 0; pos < dataArray.size(); pos++) {

                JsonObject productObj = (JsonObject) dataArray.get(pos);

                if (productObj.has("status")) {
                    AppPreferences.setLicenceStatus(QBApp.getInstance(),
                            productObj.get("status").getAsString());
                }

                if (productObj.has("daysLeft")) {

                    String daysLeft = productObj.get("daysLeft").getAsString();

                    // The same sign parsing as storeInDB, so "+5 days" again gives 432000000 and
                    // any other first character gives 0.
                    if (daysLeft.charAt(0) == '+') {

                        int paymentDueInDays = StringUtils
                                .parseInt(daysLeft.substring(1,
                                        daysLeft.indexOf(" ")));

                        AppPreferences.savePaymentDueInSec(QBApp.getInstance(),
                                (paymentDueInDays * 24L * 60L * 60L * 1000L));

                    } else {

                        if (daysLeft.charAt(0) == '-') {

                            AppPreferences.setShowPaymentDialog(QBApp.getInstance(), true);

                            StringUtils.parseInt(daysLeft.substring(1,
                                    daysLeft.indexOf(" ")));
                        }

                        AppPreferences.savePaymentDueInSec(QBApp.getInstance(), 0L);
                    }
                }


                // As in storeInDB, trialTimeLeft replaces the due time set from daysLeft.
                if (productObj.has("trialTimeLeft")) {
                    AppPreferences.saveTrialDuration(QBApp.getInstance(),
                            productObj.get("trialTimeLeft").getAsLong());

                    AppPreferences.savePaymentDueInSec(QBApp.getInstance(),
                            productObj.get("trialTimeLeft").getAsLong());

                }


                if (productObj.has("trialDuration")) {

                    int trial_duration = productObj.get("trialDuration").getAsInt();
                    AppPreferences.saveTrialDurationInDays(QBApp.getInstance(), trial_duration);
                }

            }
        } else {

            ErrorHelper.JsonMissing("ParseLicense", "Parse licenseInfo");
        }
    }

    /**
     * Parse the chain plan data form json and store in model
     *
     * @return List<StoreLicense2>
     * @throws Exception
     */
    public static List<StoreLicense2> getChainLicenseList(JSONObject responseData, List<PlanTaxSettings> paymentPlanList, List<StoreLicense> licenseList) throws Exception {
        List<StoreLicense2> chainPlanList = new ArrayList<>();
        JSONArray jsonArray = responseData.optJSONArray("data");
        responseData.optJSONArray("plans");
        // licenceList holds the license numbers in the same order as licenseList, so an index
        // found in one selects the matching StoreLicense in the other.
        List<String> licenceList = isLicenceExistInChangedPlanList(licenseList);

        if (jsonArray != null) {
            List<String> columns = StoreLicense2.getFields();
            for (int pos = 0; pos < jsonArray.length(); pos++) {
                JSONObject productObj = (JSONObject) jsonArray.get(pos);
                StoreLicense2 chainPlanModel = new StoreLicense2();
                for (String column : columns) {
                    if (productObj.has(column)) {
                        // Every field is copied as a string into the StoreLicense2.
                        chainPlanModel.setField(column, productObj.getString(column));
                    }
                }

                // Rows whose license number is the text "null", in any letter case, are left out
                // of the result.
                if (!chainPlanModel.getLicenseNumber().equalsIgnoreCase("null")) {
                    if (licenceList.contains(chainPlanModel.getLicenseNumber())) {
                        // indexOf returns the first position, so if a license number appears more
                        // than once, the first StoreLicense with that number supplies the six plan
                        // prices.
                        StoreLicense storeLicense = licenseList.get(licenceList.indexOf(chainPlanModel.getLicenseNumber()));
                        chainPlanModel.setmPlan1(storeLicense.getmPlan1());
                        chainPlanModel.sethPlan1(storeLicense.gethPlan1());
                        chainPlanModel.setyPlan1(storeLicense.getyPlan1());
                        chainPlanModel.setmPlan2(storeLicense.getmPlan2());
                        chainPlanModel.sethPlan2(storeLicense.gethPlan2());
                        chainPlanModel.setyPlan2(storeLicense.getyPlan2());
                    } else {
                        // A license with no StoreLicense entry takes the prices of the first plan,
                        // so paymentPlanList must hold at least one entry whenever such a license
                        // occurs.
                        PlanTaxSettings planTaxSettings = paymentPlanList.get(0);
                        chainPlanModel.setmPlan1(planTaxSettings.getmPlan1());
                        chainPlanModel.sethPlan1(planTaxSettings.gethPlan1());
                        chainPlanModel.setyPlan1(planTaxSettings.getyPlan1());
                        chainPlanModel.setmPlan2(planTaxSettings.getmPlan2());
                        chainPlanModel.sethPlan2(planTaxSettings.gethPlan2());
                        chainPlanModel.setyPlan2(planTaxSettings.getyPlan2());
                    }
                    // The device's own license is inserted at index 0. For example, rows A, B and
                    // C with B as the current license come out as B, A, C.
                    if (chainPlanModel.getLicenseNumber().equalsIgnoreCase(AppPreferences.getLicenceNumber(QBApp.getInstance()))) {
                        chainPlanList.add(0, chainPlanModel);
                    } else {
                        chainPlanList.add(chainPlanModel);
                    }
                }

            }
        } else {
            ErrorHelper.JsonMissing("ParseLicense", "chain license");
        }
        return chainPlanList;
    }

    /**
     * Parses one plan object into a one-element list, which is the entry getChainLicenseList reads
     * with get(0); a null response gives an empty list and logs the missing JSON.
     */
    public static List<PlanTaxSettings> getPaymentPlans(JSONObject planResponse) throws Exception {
        List<PlanTaxSettings> planList = new ArrayList<>();

        if (planResponse != null) {
            List<String> columns = PlanTaxSettings.getFields();
            PlanTaxSettings planTaxSettings = new PlanTaxSettings();

            for (String column : columns) {
                if (planResponse.has(column)) {

                    planTaxSettings.setField(column, planResponse.getString(column));

                }
            }

            planList.add(planTaxSettings);
        } else {
            ErrorHelper.JsonMissing("ParseLicense", "chain license");
        }

        return planList;
    }

    public static List<StoreLicense> getLicencePlans(JSONArray licenceResponse) throws Exception {
        List<StoreLicense> licencePlansList = new ArrayList<>();
        if (licenceResponse != null) {
            for (int i = 0; i < licenceResponse.length(); i++) {
                // getJSONObject throws when an element is not an object, so the null check after
                // it never rejects an element.
                JSONObject productObj = licenceResponse.getJSONObject(i);
                if (productObj != null) {
                    List<String> columns = StoreLicense.getFields();
                    StoreLicense license = new StoreLicense();

                    for (String column : columns) {
                        if (productObj.has(column)) {
                            license.setField(column, productObj.getString(column));
                        }
                    }

                    licencePlansList.add(license);
                }
            }
        } else {
            ErrorHelper.JsonMissing("ParseLicense", "license plans");
        }

        return licencePlansList;
    }


    /**
     * Turns the licenses into their license numbers, in the same order and keeping duplicates, so
     * that indexOf lines up with licenseList.
     */
    public static List<String> isLicenceExistInChangedPlanList(List<StoreLicense> licenceList) {

        List<String> list = new ArrayList<>();

        for (StoreLicense storeLicense : licenceList) {

            list.add(storeLicense.getLicenseNumber());
        }

        return list;
    }

}
