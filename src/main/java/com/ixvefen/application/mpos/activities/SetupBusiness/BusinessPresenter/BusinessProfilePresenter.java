/*
 * Presenter for the business-profile setup screen. It reads the chain and the store from local
 * storage once, in the constructor, and initData hands those objects to the view. On save,
 * checkDataForUpdate copies the edited fields into the cached objects and calls
 * updateBasicinfoApp, which posts the raw form values. On success it writes the cached objects'
 * values to the local tables and moves the view on. updateStoreInfo is a separate request that
 * sends a whole Store object. The response callbacks read the shared cached objects, so the local
 * tables get whatever those objects hold when the response arrives.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness.BusinessPresenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessProfileView.BusinessView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiService;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessProfilePresenter<V extends BusinessView> extends BaseMvpPresenter<V> implements BusinessMvpPresenter<V> {

    /**
     * Cached rows read once at construction. Saves change these objects in place rather than
     * reloading them, and the database writes read from them.
     */
    Chain chain ;
    Store store;
    public BusinessProfilePresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
        chain = ChainReceiptSync.getChainInfo();
        store = StoreDbUtils.getStoreInfo();

    }

    @Override
    public void initData() {

        // The view only shows what the constructor loaded. Edits made through checkDataForUpdate
        // change these same objects.
        getMvpView().setBusinessData(chain,store);
    }

    /**
     * The branch taken changes only the local objects; both branches call updateBasicinfoApp with
     * the same raw parameters, so the request body is the same. For example, a chain holding
     * "Acme"/"IN" with input "ACME"/"in" takes the first branch and leaves the chain untouched.
     * currencyOnBill is used only in the second branch and is never sent.
     */
    @Override
    public void checkDataForUpdate(String companyName,
                                   String storeName,
                                   String regAddCountry,
                                   String brandEmail,
                                   int userID,
                                   String brandName,
                                   String gender,
                                   String currencyCode,
                                   String firstName,
                                   String middleName,
                                   String lastName,
                                   String industry,
                                   String industrySubType,
                                   String brandFSSAINo,
                                   String outletFSSAINo,
                                   int isAutoLoadProducts,
                                   String currencyOnBill,
                                   String panNumber,
                                   String IRDRegistrationType,
                                   BusyDialog dialog) {

        // Comparison ignores case, so a change only in letter case counts as unchanged. On this
        // path the cached chain goes out as it is, the edited store fields are copied into the
        // cached store, and the local rows are rewritten with their current values.
        if(chain.getCompanyName().equalsIgnoreCase(companyName) && chain.getRegAddCountry().equalsIgnoreCase(regAddCountry)){
            store.setStoreName(storeName);
            store.setPanNumber(panNumber);
            store.setIRDRegistrationType(IRDRegistrationType);

            updateBasicinfoApp(chain,store,userID, storeName, brandName, companyName, gender, currencyCode, firstName, middleName, lastName, industry, industrySubType, brandFSSAINo, outletFSSAINo, isAutoLoadProducts,dialog,brandEmail,IRDRegistrationType);

        }
        else{

            chain.setCompanyName(companyName);
            chain.setRegAddCountry(regAddCountry);
            chain.setBrandEmail(brandEmail);
            // Only this branch copies email, currency and currencyOnBill into the chain.
            // currencyCode fills both setCurrency and setCurrencyCode.
            chain.setCurrency(currencyCode);
            chain.setCurrencyCode(currencyCode);
            chain.setCurrencyOnBill(currencyOnBill);

            // Store name, PAN and IRD type are copied when the store name changed. Otherwise
            // only PAN and IRD type are copied into the cached store.
            if(!store.getStoreName().equalsIgnoreCase(storeName))
                store.setStoreName(storeName);
            store.setPanNumber(panNumber);
            store.setIRDRegistrationType(IRDRegistrationType);
            updateBasicinfoApp(chain,store,userID, storeName, brandName, companyName, gender, currencyCode, firstName, middleName, lastName, industry, industrySubType, brandFSSAINo, outletFSSAINo, isAutoLoadProducts,dialog,brandEmail,IRDRegistrationType);

        }

    }

    /**
     * Posts the basic info for the cached chain's id. The JSON body comes from the parameters. The
     * local database is updated from the chain and store objects.
     */
    public void updateBasicinfoApp(Chain chain,
                                   Store store,
                                   int userID,
                                   String storeName,
                                   String brandName,
                                   String companyName,
                                   String Gender,
                                   String currencyCode,
                                   String firstName,
                                   String middleName,
                                   String lastName,
                                   String industry,
                                   String industrySubType,
                                   String brandFSSAINo,
                                   String outletFSSAINo,
                                   int isAutoLoadProducts,
                                   BusyDialog dialog,
                                   String brandEmail,
                                   String IRDRegistrationType){

        // The body is built from the parameters, not from the cached objects. Null strings are
        // added as JSON nulls, and the two ints go in as numbers.
        JsonObject json = new JsonObject();

        json.addProperty("userID", userID);
        json.addProperty("storeName", storeName);
        json.addProperty("brandName", brandName);
        json.addProperty("companyName", companyName);
        json.addProperty("gender", Gender);
        json.addProperty("currencyCode", currencyCode);
        json.addProperty("firstName", firstName);
        json.addProperty("middleName", middleName);
        json.addProperty("lastName", lastName);
        json.addProperty("industry", industry);
        json.addProperty("industrySubType", industrySubType);
        json.addProperty("brandFSSAINo", brandFSSAINo);
        json.addProperty("outletFSSAINo", outletFSSAINo);
        json.addProperty("isAutoLoadProducts", isAutoLoadProducts);
        json.addProperty("brandEmail", brandEmail);
        json.addProperty("IRDRegistrationType", IRDRegistrationType);

        // The analytics event fires before the request is sent, so it is recorded whether or not
        // the save succeeds.
        QBApp.getInstance().sendOnBoardingEvents("Onboarding",
                "business_profile_add",
                "Click on save Business Page",
                "",
                industry,
                storeName,
                brandEmail,
                "","");
        // The chain id is the path argument and the JSON goes as the body. enqueue runs the
        // request off the main thread and returns at once, and Retrofit on Android runs the
        // callbacks on the main thread.
        ApiServiceFactory2.getAPIServiceBasicInfo().updateBasicIfoApp(chain.getChainID(),json).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    dialog.dismiss();
                    // The name is read from the store object, not the form value. In the second
                    // branch a name that differs only in case is not copied. For example, cached
                    // "shop" with input "Shop" sends "Shop" to the server but writes "shop"
                    // locally.
                    updateStoreInfoInDB(store.getStoreName(), store);
                    // In the first branch the chain was not modified, so this rewrites the values
                    // it already held.
                    updateChainInfoInDB(chain.getChainID(), chain.getCompanyName(), chain.getRegAddCountry());
                    try {
                        // Uses the industry values that were sent; null values are written as
                        // null. Database errors are logged and the next page still opens.
                        updateIndustry(industry,industrySubType);
                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                    getMvpView().showNextPage();

                } else {
                    dialog.dismiss();
                    // Only the HTTP status code is shown. The view stays on the page, and no local
                    // tables are changed.
                    CommonUtils.showToast("Error Code:" + String.valueOf(response.code()));

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure closes the dialog and shows a message.
                dialog.dismiss();
                CommonUtils.showToast(getContext(),getContext().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Sends the whole Store object under the cached chain's id and shows its own progress dialog.
     * BusinessPresenterCallback calls it when that callback was given a store.
     */
    public void updateStoreInfo(Store store){

        ApiService mApiService = ApiServiceFactory2.getClientAPIService();

        BusyDialog dialog = CommonUtils.showProgressDialog(getContext(),getContext().getString(R.string.updating));

        mApiService.editStoreInfo(chain.getChainID(),store).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // The view moves on before the local write. That write is synchronous in this
                    // callback, so it finishes before the callback returns.
                    getMvpView().showNextPage();
                    updateStoreInfoInDB(store.getStoreName(), store);
                }else {

                    CommonUtils.showToast(getContext(),getContext().getString(R.string.error_in_saving));
                }
                // Closes the dialog after success or an HTTP error. onFailure closes it
                // separately, and both cast the context to Activity.
                CommonUtils.hideProgressDialog((Activity)getContext(),dialog);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                CommonUtils.hideProgressDialog((Activity)getContext(),dialog);
                CommonUtils.showToast(getContext(),getContext().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * The storeName argument overrides the store's own name in both tables. listStores also gets
     * the PAN. The IRD type is not written to either table. If the first update throws, the second
     * is skipped and the error is only logged.
     */
    public void updateStoreInfoInDB(String storeName, Store store) {

        ContentValues values = new ContentValues();
        values.put("storeName", storeName);
        values.put("panNumber", store.getPanNumber());

        String storeWhereClause = "storeID = ?";
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("listStores", values, storeWhereClause, new String[]{String.valueOf(store.getStoreID())});

            ContentValues values2 = new ContentValues();
            values2.put("storeName", storeName);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("storeList", values2, "storeID = ?", new String[]{String.valueOf(store.getStoreID())});

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }



    /**
     * Updates only the listChains row whose chainID matches. Errors are logged, not passed to the
     * caller, so a failed write leaves the save still looking successful.
     */
    public void updateChainInfoInDB(int chainID, String companyName, String regAddCountry) {

        ContentValues values = new ContentValues();
        values.put("companyName", companyName);
        values.put("regAddCountry", regAddCountry);

        String storeWhereClause = "chainID = ?";
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("listChains", values, storeWhereClause, new String[]{String.valueOf(chainID)});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Unlike the other writers, this one lets exceptions reach its caller. The success callback
     * catches them.
     */
    public void updateIndustry(String industry,String industrySubType) throws Exception {
        ContentValues values = new ContentValues();
        values.put("industry", industry);
        values.put("industrySubType", industrySubType);

        // The row key comes from AppPreferences, not from the cached chain. If the two ids differ,
        // the industry lands on a different row than the one updateChainInfoInDB changed.
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("listChains", values, "chainID = ?", new String[]{String.valueOf(AppPreferences.getChainID(getContext()))});
    }
}
