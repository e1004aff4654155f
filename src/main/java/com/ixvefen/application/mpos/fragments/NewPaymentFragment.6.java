package com.ixvefen.application.mpos.fragments;

import android.os.AsyncTask;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.EwayBill;
import com.ixvefen.application.mpos.models.EwayBillIRN;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment screen fragment. It listens for back presses, async post results and selection-dialog
 * picks from its host MainActivity.
 */
public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public static String TAG = "NewPaymentFragment";
    double changeAmount;
    String label;
    boolean flagPrimary;
    boolean flagSecondary;
    int stateValue;

    private boolean billGenerated;

    private List<OrderItem> orderItems;
    private List<OrderPayment> orderPayments;
    private EwayBill ewayBill;
    private EwayBillIRN ewayBillIrn;

    private String challanNumber;
    private String billDetail;

    /**
     * Checks whether the cart contains a reservation item.
     */
    private boolean hasReservationItem() {
        for (OrderItem item : QBApp.getInstance().getCartItems()) {
            // Case-insensitive match. The first reservation item found ends the scan, and an empty
            // cart gives false.
            if (item.getProductType().equalsIgnoreCase("reservation")) {
                return true;
            }
        }
        return false;
    }

    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread. It only fills remarkList, which onPostExecute reads back on
            // the UI thread once loading finishes.
            NewPaymentFragment.this.remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A default remark is applied only when the preference is on and at least one ORDER
            // remark exists. The first remark in the list is the one shown.
            if (AppPreferences.getDefaultRemarksOnOrder() && NewPaymentFragment.this.remarkList != null && NewPaymentFragment.this.remarkList.size() > 0) {
                tvSelectedRemarks.setText(((Remark) NewPaymentFragment.this.remarkList.get(0)).getRemark());
            }
            super.onPostExecute(aVoid);
        }
    }

    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {

        /**
         * Must be assigned before execute(), because onPreExecute dereferences it and casts its
         * activity to MainActivity.
         */
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }


    /**
     * Generates Tax Bill and shows bill No Challan No.
     */

    private void generateTaxBill() {

        // Offline, nothing is built or sent and only a toast is shown.
        if (CommonUtils.isConnectedToInternet(getActivity())) {

            ((MainActivity) getActivity()).showProgress("Please Wait . . .", false);
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            jsonObject.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            // Category and subCategory come from the first item only, so orderItems must hold at
            // least one entry here.
            jsonObject.addProperty("category", orderItems.get(0).getCategoryName());
            jsonObject.addProperty("subCategory", orderItems.get(0).getSubCategoryName());
            jsonObject.addProperty("token", AppPreferences.getPMCAccessToken());
            for (int i = 0; i < orderItems.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("productName", orderItems.get(i).getProductName());
                object.addProperty("amount", orderItems.get(i).getProductBasePrice());
                jsonArray.add(object);
            }

            jsonObject.add("items", jsonArray);
            // Tax fields are read only from the first item's attributes, keyed by getLinkedTo().
            // Because addProperty replaces an existing key, a later attribute with the same link
            // overwrites an earlier one.
            if (orderItems.get(0).getAttributes() != null && orderItems.get(0).getAttributes().size() > 0) {
                for (CustomAttributes customAttribute : orderItems.get(0).getAttributes()) {
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute1")) {
                        // The date is pinned to midnight before conversion, so taxPeriodFrom and
                        // taxPeriodTo are whole-day timestamps in millis.
                        jsonObject.addProperty("taxPeriodFrom", CommonUtils.timeInMillis(CommonUtils.changeToOriginalFormat(customAttribute.getAttibuteValue()) + " 00:00:00"));
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute2")) {
                        jsonObject.addProperty("taxPeriodTo", CommonUtils.timeInMillis(CommonUtils.changeToOriginalFormat(customAttribute.getAttibuteValue()) + " 00:00:00"));
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute3")) {
                        jsonObject.addProperty("tax", customAttribute.getAttibuteValue());
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute4")) {
                        jsonObject.addProperty("cgstAmount", customAttribute.getAttibuteValue());
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute5")) {
                        jsonObject.addProperty("sgstAmount", customAttribute.getAttibuteValue());
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute6")) {
                        jsonObject.addProperty("fee", customAttribute.getAttibuteValue());
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute7")) {
                        jsonObject.addProperty("description", customAttribute.getAttibuteValue());
                    }
                }
            }

            // Requires at least one customer in the list, and only the first one is sent.
            jsonObject.addProperty("firstName", QBApp.getInstance().getCustomerList().get(0).getFirstName());
            jsonObject.addProperty("phone", QBApp.getInstance().getCustomerList().get(0).getPhone());
            // With no saved address, each address field is sent as an empty string. Street is
            // always empty.
            jsonObject.addProperty("addressLine1", QBApp.getInstance().getCustomerList().get(0).getAddressList().size() == 0 ? "" : QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1());
            jsonObject.addProperty("addressLine2", QBApp.getInstance().getCustomerList().get(0).getAddressList().size() == 0 ? "" : QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine2());
            jsonObject.addProperty("street", "");
            jsonObject.addProperty("city", QBApp.getInstance().getCustomerList().get(0).getAddressList().size() == 0 ? "" : QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getCity());
            jsonObject.addProperty("pincode", QBApp.getInstance().getCustomerList().get(0).getAddressList().size() != 0 ? String.valueOf(QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getPinCode()) : "");


            ApiServiceFactory2.getClientAPIService().generatePunjabMuncipleTaxBill(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    // Only an HTTP 200 counts. Any other status code falls through to the generic
                    // toast below.
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                            // If a key is missing, billDetail and challanNumber keep whatever they
                            // held before this call.
                            if (response.body().has("billDetail")) {
                                billDetail = response.body().get("billDetail").getAsString();
                            }
                            if (response.body().has("challanNumber")) {
                                challanNumber = response.body().get("challanNumber").getAsString();
                            }
                            // Set only after status is true. This marks that a bill now exists for
                            // this screen.
                            billGenerated = true;
                            showBillDialog("Bill Details : " + billDetail + "\n Challan No : " + challanNumber, "Bill Generated Successfully");
                        } else if (response.body().has("status") && !response.body().get("status").getAsBoolean()) {
                            try {
                                if (response.body().has("message")) {
                                    new GenericDialog().showAlertDialog(getActivity(), response.body().get("message").getAsString());
                                    // A message starting with "400" is treated as an expired
                                    // token. Once the user confirms, they are logged out.
                                    if (response.body().get("message").getAsString().startsWith("400")) {
                                        new GenericDialog().showError(getActivity(), "Token Expire", response.body().get("message").getAsString(), "Ok", "", new GenericDialog.SingleClick() {
                                            @Override
                                            public void onClick(boolean b, String value) {
                                                ((MainActivity) getActivity()).logoutUser();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // Errors while reading the message, such as a non-string value,
                                // are logged and not shown.
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    } else {
                        CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                    // Transport failures such as timeouts or no route land here. Progress is
                    // hidden first so the screen is not left blocked.
                    CommonUtils.showToast(t.getMessage());
                }
            });

        } else {
            CommonUtils.showToast("No Internet Available .");
        }


    }

    private void showBillDialog(String billDetail, String title) {
        // An informational dialog with a single OK button that takes no action on click.
        new GenericDialog().showDialog(getActivity(), 1, title,
                billDetail, null,
                "OK", new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int position, boolean positiveAction) {

                    }
                });
    }

    /**
     * Clears the data from Eway Bill Object.
     */
    private void clearEwayBillFields() {
        // The IRN preference decides which object is reset, and the other one is left untouched. A
        // null object is skipped.
        if (AppPreferences.getEnableIRN()) {
            if (ewayBillIrn != null) {
                // IRN transport mode and distance are numeric and reset to 0, while every text
                // field becomes an empty string.
                ewayBillIrn.setTransMode(0);
                ewayBillIrn.setDistance(0);
                ewayBillIrn.setTransID("");
                ewayBillIrn.setTransName("");
                ewayBillIrn.setTransDocDate("");
                ewayBillIrn.setTransDocNo("");

                ewayBillIrn.setVehicleNumber("");
                ewayBillIrn.setVehicleType("");
                ewayBillIrn.setShippingAddLine1("");
                ewayBillIrn.setShippingAddLine2("");
                ewayBillIrn.setShippingLocation("");
                ewayBillIrn.setShippingPincode("");
                ewayBillIrn.setShippingState("");
                ewayBillIrn.setDispatchName("");
                ewayBillIrn.setDispatchAddLine1("");
                ewayBillIrn.setDispatchAddLine2("");
                ewayBillIrn.setDispatchLocation("");
                ewayBillIrn.setDispatchPincode("");
                ewayBillIrn.setDispatchState("");
                ewayBillIrn.setRemarks("");
            }
        } else {
            if (ewayBill != null) {
                // In the non-IRN bill, every field including distance is a string, and all of them
                // are reset to empty.
                ewayBill.setTransportMode("");
                ewayBill.setTransporterGSTN("");
                ewayBill.setDistance("");
                ewayBill.setTransporterName("");
                ewayBill.setTransportDocumentDate("");
                ewayBill.setTransporterDocNo("");
                ewayBill.setVehicleNo("");
                ewayBill.setSupplyType("");
                ewayBill.setSubSupplyType("");
                ewayBill.setDocumentType("");
                ewayBill.setDocumentNumber("");
                ewayBill.setSubSupplyDesc("");
                ewayBill.setCustomerAddress1("");
                ewayBill.setCustomerAddress2("");
                ewayBill.setCustomerBusinessName("");
                ewayBill.setCustomerCity("");
                ewayBill.setCustomerPincode("");
                ewayBill.setCustomerGSTN("");
                ewayBill.setCustomerSatate("");
                ewayBill.setSellerAddress1("");
                ewayBill.setSellerAddress2("");
                ewayBill.setSellerCity("");
                ewayBill.setSellerGSTN("");
                ewayBill.setSellerName("");
                ewayBill.setSellerPincode("");
                ewayBill.setSellerState("");
            }
        }
    }


    public boolean isCreditNotePaymentAdded() {
        for (OrderPayment payment : orderPayments) {
            // Case-insensitive match. An empty payment list returns false.
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                return true;
            }
        }
        return false;
    }
}
