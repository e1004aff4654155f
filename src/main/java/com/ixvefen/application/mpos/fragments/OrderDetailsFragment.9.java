package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.ComboProductItem;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OrderDetailsFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener
        ,UserLoginDialog.onSuccessPermissions, CartItemClickListener {

    Dialog confirmDialog;
    Dialog assignProductDialog;

    Employee employee;

    public static String TAG = "OrderDetailsFragment";
    public static boolean isCartLocked;
    private List<OrderItem> cartItems;
    private HashMap<Integer, Double> itemPriceMap;

    private class MembershipValidationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for(OrderItem item : cartItems) {
                // A membership ID of -1 means no membership, so the item is skipped.
                if(item.getMembershipTracker().getMembershipID() != -1) {
                    if(MembershipDao.isMembershipValid(item.getMembershipTracker(), item)) {
                        applyMembershipDiscount(item.getMembershipTracker(), item);
                    }else {
                        // An invalid membership is replaced with an empty MembershipDiscount
                        // rather than left in place.
                        item.setMembershipTracker(new MembershipDiscount());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The instanceof check also skips recalculation when the fragment is detached and
            // getActivity() returns null.
            if(getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).recalculateCartValues();
            }
        }
    }

    private class VoidItemsTask extends AsyncTask<Void, Void, Void> {

        OrderRecord voidRequest;

        public VoidItemsTask(OrderRecord voidRequest) {
            this.voidRequest = voidRequest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for(OrderLineItem lineItem : voidRequest.getOrderItemList()) {
                for (OrderItem item : cartItems) {
                    // A cart item matches a void line only when product, variant, KOT number,
                    // modifier list and combo list are all equal, so the same product in another
                    // KOT or with other modifiers is left untouched.
                    if (item.getProductID() == lineItem.getProductID() && item.getVariantID() == lineItem.getVariantID() && item.getKotNumber() == lineItem.getKotNumber() && item.getOrderModifierList().equals(lineItem.getModifiersList()) &&
                            item.getComboProductsList().equals(lineItem.getComboProductsList())) {
                        // Ordered and display quantity both drop by the voided amount, e.g. 3
                        // ordered with 1 voided leaves 2.
                        item.setQuantityOrdered(item.getQuantityOrdered() - lineItem.getVoidQuantity());
                        item.setDisplayQuantity(item.getDisplayQuantity() - lineItem.getVoidQuantity());
                        if(item.getProductType().equalsIgnoreCase("COMBO")) {
                            for(ComboProductItem comboProductItem : item.getComboProductsList()){
                                if(comboProductItem != null && comboProductItem.getModifierArrayList().size() > 0) {
                                    double modifiersTotal = 0;
                                    for(Modifier comboModifier : comboProductItem.getModifierArrayList()) {
                                        // Combo modifier total is price × item quantity × combo
                                        // product quantity, e.g. 10 × 2 × 3 = 60.
                                        modifiersTotal = modifiersTotal + comboModifier.getModifierPrice() * item.getQuantityOrdered() * comboProductItem.getQuantity();
                                    }
                                    comboProductItem.setTotalModifierValue(modifiersTotal);
                                }
                            }
                        }
                        if( item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0) {
                            for(Modifier modifier : item.getOrderModifierList()) {
                                // Modifier quantity follows the item's remaining quantity, cut to
                                // a whole number by the int cast.
                                modifier.setModifierQuantity((int) item.getQuantityOrdered());
                                double modifierPrice = modifier.getModifierActualPrice() * item.getQuantityOrdered();
                                modifier.setModifierPrice(modifierPrice);
                            }
                        }
                    }else {
                        // Unmatched items also get their modifier quantity and price rebuilt from
                        // the actual price and current quantity.
                        for(Modifier modifier : item.getOrderModifierList()) {
                            modifier.setModifierQuantity((int) item.getQuantityOrdered());
                            double modifierPrice = modifier.getModifierActualPrice() * item.getQuantityOrdered();
                            modifier.setModifierPrice(modifierPrice);
                        }
                    }
                    // This price refresh and the save below sit outside the match check, so they
                    // run for every cart item on every void line.
                    if (item.getPriceIncludesTaxes()) {
                        item.setProductBasePrice(item.getProductActualPrice());
                        item.setProductOriginalPrice(item.getProductActualPrice());
                        // The discount is cleared before the reverse tax step so it starts from
                        // the undiscounted actual price; the discount is then computed again.
                        item.setDiscountValues(0.0);
                        OrderTaxCalculator.calculateReverseTaxableAmount(item, QBApp.getInstance().getmTaxInfoList());
                        CommonUtils.calculateDiscountValue(item);
                    }else {
                        item.setProductBasePrice(item.getProductBasePrice());
                        item.setProductOriginalPrice(item.getProductActualPrice());
                    }
                    QBApp.getInstance().editOrderItem(getActivity(), item, 1.0);
                }
            }

            // Drop items whose whole quantity has been voided
            for (Iterator<OrderItem> iterator = cartItems.iterator(); iterator.hasNext(); ) {
                OrderItem orderItem = iterator.next();
                if (StringUtils.isEmpty(Double.valueOf(orderItem.getQuantityOrdered()))) {
                    // Iterator.remove is used because removing through the list while looping
                    // would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ((MainActivity)getContext()).updateDiscount();
            // Only items with a KOT number above 0 go back into the KOT order; the list is copied
            // so the order does not share this one.
            List<OrderItem> newKotItems = new ArrayList<>();
            for(OrderItem item : cartItems) {
                if(item.getKotNumber() > 0) {
                    newKotItems.add(item);
                }
            }
            ((MainActivity)getActivity()).getmKotOrder().setProductsList(new ArrayList<>(newKotItems));
            ((MainActivity)getActivity()).updateTableOrderDetails(((MainActivity) getActivity()).getmKotOrder(), false);
            notifyData();
        }
    }

    class SendReceiptTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected HashMap<Integer,String> doInBackground(String ... strings) {

            // Only the first argument is read, as the JSON request body.
            String jsonData = strings[0];
            HashMap<Integer, String> sendResponse = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath()+"/sendPI", null, ApiUrls.getHeaders(), jsonData);
            // On 401 or 403 the token is refreshed and the same body is sent once more; a second
            // failure is returned as is.
            if(ErrorHelper.getStatusCode(sendResponse) == 403 || ErrorHelper.getStatusCode(sendResponse) == 401){
                ApiUrls.setOAuthToken();
                sendResponse = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath()+"/sendPI", null, ApiUrls.getHeaders(), jsonData);
            }
            return sendResponse;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> sendResponse) {
            super.onPostExecute(sendResponse);
            // Buttons are restored and the spinner hidden before any branch, so the dialog is
            // usable again whatever the outcome.
            confirmDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            confirmDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            // A 404 status is reported as no internet.
            if(ErrorHelper.getStatusCode(sendResponse) ==  404){
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
            }else {
                if(ErrorHelper.isResponseValid(sendResponse)){
                    // The dialog closes only on success; on failure it stays open so the send can
                    // be tried again.
                    confirmDialog.dismiss();
                    if(isAdded()) {
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.pi_receipt_sent), getActivity().getResources().getColor(R.color.colorPrimary),
                                getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                }else {
                    if(isAdded()) {
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.pi_receipt_failed), getActivity().getResources().getColor(R.color.colorPrimary),
                                getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                }
            }

        }
    }

}
