/*
 * Lists, adds and edits the payments made against one vendor invoice, held in the StockTransaction
 * passed in the fragment arguments. A bottom dialog collects amount, payment mode and remark, and
 * its Done button validates the amount against what is still owed. createJson then posts a single
 * OrderPayment as an insert or an update through PostDataAsyncTask. taskCompleted handles the
 * response: on success it recomputes the amounts paid and left, updates the list and adapter, and
 * hands the StockTransaction back to PurchaseOrderActivity. The dialog and the callback share
 * selectedPayment, editedPayment, previousPaidAmount and requestType, so a second submit before a
 * response arrives overwrites them.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.inventoryAdapter.POInvoicePaymentAdapter;
import com.ixvefen.application.mpos.models.Invoice2;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VendorInvoicePaymentFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted, POInvoicePaymentAdapter.InvoiceClickListener
{
    POInvoicePaymentAdapter invoiceAdapter;
    /**
     * The invoice whose payments are shown; read from the "stock_transaction" argument, and its
     * paid and left totals are updated in place after each successful request.
     */
    StockTransaction stockTransaction;
    /**
     * The payment open in the dialog, either the existing one being edited or the new one being
     * built; taskCompleted clears it once a response has been handled.
     */
    OrderPayment selectedPayment;
    /**
     * A changed copy of selectedPayment for an update; it replaces the original in paymentList
     * only after the server accepts it.
     */
    OrderPayment editedPayment;
    boolean isProcessing = false;
    List<OrderPayment> paymentList = new ArrayList<>();
    private View rootView;
    private Activity activity;
    private LayoutInflater layoutInflater;
    Dialog paymentDialog;
    /**
     * Either "insert" or "update", set by createJson and read by taskCompleted to choose how to
     * apply the response.
     */
    String requestType = "";
    /**
     * Old amount of the payment being edited; taskCompleted subtracts it before adding the new
     * amount, and it stays 0 for inserts.
     */
    double previousPaidAmount;
    /**
     * Loaded by setPaymentSpinner in the same order as the spinner entries, so spinner position i
     * matches paymentTypes.get(i).
     */
    List<PaymentTypeInfo> paymentTypes = new ArrayList<>();
    ArrayAdapter<String> paymentModeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_vendor_invoice_payment, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        // Pans the window instead of resizing it when the keyboard opens, so the bottom payment
        // dialog's fields stay visible.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before the lines below, which all dereference stockTransaction; without a
        // "stock_transaction" argument it stays null and the next line throws.
        getBundle();
        paymentList = stockTransaction.getPaymentList();
        setAdapter();

        ((TextView) rootView.findViewById(R.id.tv_total_amount_left)).setText(getString(R.string.amount_due) + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(stockTransaction.getAmountLeft(), CommonUtils.ROUNDING_NUMBER));
        ((TextView) rootView.findViewById(R.id.tv_payment_amount_paid)).setText(getString(R.string.amount_paid) + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(stockTransaction.getAmountPaid(), CommonUtils.ROUNDING_NUMBER));
        ((TextView) rootView.findViewById(R.id.vendor_name)).setText(getString(R.string.vendor) + ": " + stockTransaction.getVendorName());
        ((TextView) rootView.findViewById(R.id.vendor_invoice_no)).setText(getString(R.string.invoice_no) + stockTransaction.getInvoiceNumber());
        ((TextView) rootView.findViewById(R.id.po_id)).setText(getString(R.string.purchase_order_id) + stockTransaction.getPurchaseOrderID());
        ((TextView) rootView.findViewById(R.id.tv_payment_amount_due)).setText(getString(R.string.invoice_amount) + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(stockTransaction.getAmountDue(), CommonUtils.ROUNDING_NUMBER));

        // Exact double comparison: the add button hides only when amount left is exactly 0, and
        // taskCompleted repeats this check after each successful request.
        if (stockTransaction.getAmountLeft() == 0)
        {
            rootView.findViewById(R.id.add_payment).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Consumes clicks so they don't reach the views behind this layout
            }
        });

        rootView.findViewById(R.id.add_payment).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null argument opens the dialog in add mode; an OrderPayment opens it in edit
                // mode.
                showDialogForPayment(null);
            }
        });

        return rootView;
    }

    public void getBundle()
    {
        if (getArguments() != null)
        {
            stockTransaction = (StockTransaction) getArguments().getSerializable("stock_transaction");
        }
    }

    public void setAdapter()
    {
        invoiceAdapter = new POInvoicePaymentAdapter(activity, paymentList, layoutInflater, this, stockTransaction);
        ((RecyclerView) rootView.findViewById(R.id.invoice_payment_listview)).setAdapter(invoiceAdapter);
        ((RecyclerView) rootView.findViewById(R.id.invoice_payment_listview)).setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onInvoiceClick(OrderPayment paymentData)
    {
    }

    /**
     * Returns true if any dialog field differs from the stored payment, comparing text
     * case-insensitively and only when paymentData is non-null. The amount is compared with
     * String.valueOf(double): the dialog pre-fills 200.0 as "200.0", so leaving it counts as
     * unchanged, while retyping it as "200" counts as changed.
     */
    public boolean checkChangesMade(OrderPayment paymentData, Dialog dialog)
    {
        if (paymentData != null)
        {
            // Compares the spinner's display name with the stored payment type, which
            // getSelectedPaymentMode sets to the type's key.
            if (!((Spinner) dialog.findViewById(R.id.payment_mode_spinner)).getSelectedItem().toString().equalsIgnoreCase(StringUtils.checkNull(paymentData.getPaymentType())))
            {
                return true;
            } else if (!((EditText) dialog.findViewById(R.id.payment_et_amount)).getText().toString().equalsIgnoreCase(String.valueOf(paymentData.getAmount())))
            {
                return true;
            } else if (!((EditText) dialog.findViewById(R.id.payment_et_remrks)).getText().toString().equalsIgnoreCase(String.valueOf(paymentData.getTransactionID())))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the search and calendar items, which are only there when the host's menu has them,
     * hence the null checks.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem ic_calender = menu.findItem(R.id.action_calender);

        if (ic_calender != null)
        {
            ic_calender.setVisible(false);
        }

        if (searchItem != null)
        {
            searchItem.setVisible(false);
        }
    }

    public void showDialogForPayment(final OrderPayment selectedPaymentData)
    {
        selectedPayment = selectedPaymentData;
        paymentDialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        paymentDialog.getWindow().setGravity(Gravity.BOTTOM);
        paymentDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        paymentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_invoice_payment, null);
        paymentDialog.setContentView(view);
        // Must run before setSelectedInfoSpinner, which relies on the paymentTypes list filled
        // here.
        setPaymentSpinner(paymentDialog);

        // Edit mode: change the header and pre-fill mode, amount and remark from the existing
        // payment.
        if (selectedPayment != null)
        {
            ((TextView) paymentDialog.findViewById(R.id.payment_header)).setText(R.string.edit_invoice_payment);
            setSelectedInfoSpinner(selectedPayment, paymentDialog);
            ((TextView) paymentDialog.findViewById(R.id.payment_et_amount)).setText("" + selectedPayment.getAmount());
            ((TextView) paymentDialog.findViewById(R.id.payment_et_remrks)).setText(selectedPayment.getTransactionID());
        }

        paymentDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                paymentDialog.dismiss();
            }
        });

        paymentDialog.findViewById(R.id.payment_done_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Reset on each tap so an insert sends previousPaidAmount 0 and an abandoned
                    // edit leaves no stale value.
                    previousPaidAmount = 0;

                    // The checks run in order: empty, zero, then, for a new payment, more than the
                    // amount left. The first failure marks the field and stops, so no request is sent.
                    if (((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString().length() == 0)
                    {
                        ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.enter_amount));
                        return;
                    } else if (StringUtils.parseDouble(((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()) == 0)
                    {
                        ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.enter_valid_amount));
                        return;
                    } else if (selectedPayment == null && StringUtils.parseDouble(((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()) > stockTransaction.getAmountLeft())
                    {
                        ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.wrong_amount_msg));
                        return;
                    }

                    if (selectedPayment != null)
                    {
                        // An edit may raise the amount by at most what is still owed: with an old
                        // amount of 200 and 300 left, anything above 500 is rejected.
                        if (StringUtils.parseDouble(((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()) > (selectedPayment.getAmount() + stockTransaction.getAmountLeft()))
                        {
                            ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.enter_valid_amount));
                        } else
                        {
                            // If nothing changed, the dialog just closes and no request is sent.
                            if (checkChangesMade(selectedPayment, paymentDialog))
                            {
                                previousPaidAmount = selectedPayment.getAmount();
                                // Round-trips through Gson to get a separate copy, so the payment
                                // shown in the list keeps its old values until the update
                                // succeeds.
                                editedPayment = GsonFactory.getGson().fromJson(GsonFactory.getGson().toJson(selectedPayment), OrderPayment.class);
                                editedPayment.setAmount(StringUtils.parseDouble(((TextView) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()));
                                editedPayment.setTransactionID(((TextView) paymentDialog.findViewById(R.id.payment_et_remrks)).getText().toString());
                                String paymentMode = ((Spinner) paymentDialog.findViewById(R.id.payment_mode_spinner)).getSelectedItem().toString();
                                // Stores the type key, not the display name, and also sets the
                                // payment's account fields.
                                editedPayment.setPaymentType(getSelectedPaymentMode(paymentMode, editedPayment));
                                editedPayment.setUserID(DatabaseHelper.getsInstance(QBApp.getInstance()).getLoggedInUserID());
                                createJson(editedPayment, "update");
                            } else
                            {
                                paymentDialog.dismiss();
                            }
                        }
                    } else
                    {
                        if (StringUtils.parseDouble(((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()) > stockTransaction.getAmountLeft())
                        {
                            ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.enter_valid_amount));
                        } else
                        {
                            // Lowers the stored last vendor-invoice payment ID by one each time a
                            // new payment is built.
                            int newPaymentID = AppPreferences.getLastVendorInvoicePaymentID(activity);
                            AppPreferences.saveLastVendorInvoicePaymentID(activity, newPaymentID - 1);
                            selectedPayment = new OrderPayment();
                            selectedPayment.setAmount(StringUtils.parseDouble(((TextView) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()));
                            selectedPayment.setTransactionID(((TextView) paymentDialog.findViewById(R.id.payment_et_remrks)).getText().toString());
                            String paymentMode = ((Spinner) paymentDialog.findViewById(R.id.payment_mode_spinner)).getSelectedItem().toString();
                            selectedPayment.setPaymentType(getSelectedPaymentMode(paymentMode, selectedPayment));
                            selectedPayment.setUserID(DatabaseHelper.getsInstance(QBApp.getInstance()).getLoggedInUserID());
                            // This date is replaced, since createJson sets order time to the
                            // current time before sending.
                            selectedPayment.setOrderTime(CommonUtils.getCurrentDate());
                            selectedPayment.setPurchaseOrderID(stockTransaction.getPurchaseOrderID());
                            selectedPayment.setUserID(DatabaseHelper.getsInstance(QBApp.getInstance()).getLoggedInUserID());
                            createJson(selectedPayment, "insert");
                        }
                    }
                } catch (Exception e)
                {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
        paymentDialog.show();
    }


    /**
     * Wraps one payment in an Invoice2 for this invoice's single purchase order, with total paid
     * equal to that payment's amount. It posts the result under the key "AddVendor" to the edit
     * URL for "update" and to the credit-settlement URL otherwise. The response arrives in
     * taskCompleted.
     */
    public void createJson(OrderPayment newPaymentData, String requestMethod)
    {
        // Saved so taskCompleted can tell which kind of request its response belongs to.
        requestType = requestMethod;
        // Also overwrites the order time on selectedPayment or editedPayment, because the caller's
        // object is changed directly.
        newPaymentData.setOrderTime(CommonUtils.getCurrentTime());
        newPaymentData.setUserID(DatabaseHelper.getsInstance(activity).getLoggedInUserID());
        Invoice2 vendorPaymentInfo = new Invoice2();
        List<String> poIdList = new ArrayList<>();
        poIdList.add(stockTransaction.getPurchaseOrderID());
        vendorPaymentInfo.setPurchaseOrderIDArray(poIdList);
        vendorPaymentInfo.setBillSettledTimeLocal(CommonUtils.getCurrentDateTime());
        vendorPaymentInfo.setSourceID(stockTransaction.getSourceID());
        vendorPaymentInfo.setSourceType(stockTransaction.getSourceType());
        vendorPaymentInfo.setVendorID(stockTransaction.getVendorID());
        vendorPaymentInfo.setVendorName(stockTransaction.getVendorName());
        vendorPaymentInfo.setVendorAccountID(stockTransaction.getVendorAccountID());
        vendorPaymentInfo.setVendorAccountName(stockTransaction.getVendorAccountName());
        vendorPaymentInfo.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        vendorPaymentInfo.setTimezone(StoreDbUtils.getStoreInfo().getTimezone());
        vendorPaymentInfo.setTotalAmountPaid(newPaymentData.getAmount());
        vendorPaymentInfo.setPosDate(CommonUtils.getCurrentDate());

        List<OrderPayment> orderPaymentInfoList = new ArrayList<>();
        orderPaymentInfoList.add(newPaymentData);
        vendorPaymentInfo.setPaymentList(orderPaymentInfoList);

        Gson gson = GsonFactory.getGson();
        String bodyJson = gson.toJson(vendorPaymentInfo);
        //url
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> jsonBody = new HashMap<>();
        // The same key is used in the URL map and the body map so PostDataAsyncTask can pair each
        // URL with its body.
        jsonBody.put("AddVendor", bodyJson);
        if (requestMethod.equalsIgnoreCase("update"))
        {
            request.put("AddVendor", ApiUrls.getEditVendorInvoicePaymentUrl());
            new PostDataAsyncTask(getActivity(), this, getString(R.string.updating_payment), true).execute(request, jsonBody);
        } else
        {
            request.put("AddVendor", ApiUrls.getPurchaseCreditSettlement());
            new PostDataAsyncTask(getActivity(), this, getString(R.string.adding_payment), true).execute(request, jsonBody);
        }
    }


    /**
     * Reloads payment types for every dialog; if loading throws, the previous paymentTypes list
     * stays, which is empty for the first dialog.
     */
    public void setPaymentSpinner(Dialog dialog)
    {
        try
        {
            paymentTypes = PaymentTypeDao.getPaymentTypes();
        } catch (Exception e)
        {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        // A local list of display names that hides the paymentList field inside this method.
        List<String> paymentList = new ArrayList<>();
        for (PaymentTypeInfo paymentType : paymentTypes)
        {
            paymentList.add(paymentType.getPaymentTypeDisplayName());
        }

        paymentModeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, paymentList);
        ((Spinner) dialog.findViewById(R.id.payment_mode_spinner)).setAdapter(paymentModeAdapter);
    }

    /**
     * Selects the spinner row whose key matches the payment's type; if none match, the spinner
     * stays at its first entry.
     */
    public void setSelectedInfoSpinner(OrderPayment data, Dialog dialog)
    {
        for (int i = 0; i < paymentTypes.size(); i++)
        {
            if (paymentTypes.get(i).getKey().equalsIgnoreCase(data.getPaymentType()))
            {
                ((Spinner) dialog.findViewById(R.id.payment_mode_spinner)).setSelection(i);
                break;
            }
        }
    }

    /**
     * Maps a spinner display name back to its payment type key and copies that type's account ID
     * and name onto resp. If no display name matches, it returns payMode unchanged and leaves the
     * account fields as they were.
     */
    public String getSelectedPaymentMode(String payMode, OrderPayment resp)
    {
        String paymentKey = payMode;
        for (int i = 0; i < paymentTypes.size(); i++)
        {
            if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase(payMode))
            {
                resp.setAccountId(paymentTypes.get(i).getAccount().getAccountID());
                resp.setAccountName(paymentTypes.get(i).getAccount().getAccountName());
                paymentKey = paymentTypes.get(i).getKey();
                break;
            }
        }
        return paymentKey;
    }


    /**
     * Receives the PostDataAsyncTask result for the last createJson call. On 404 or 422 an
     * insert's selectedPayment is cleared so the next Done builds a new payment, while an edit
     * keeps it so the user can retry. Otherwise a valid response is applied according to
     * requestType.
     */
    @Override
    public void taskCompleted(boolean result, HashMap<Integer, String> response, String message)
    {
        try
        {
            if (ErrorHelper.getStatusCode(response) == 404)
            {
                if (!requestType.equalsIgnoreCase("update"))
                {
                    selectedPayment = null;
                }
                a_2.make(getActivity(), getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(response) == 422)
            {
                if (!requestType.equalsIgnoreCase("update"))
                {
                    selectedPayment = null;
                }
                // Shows the server's "message" from the 422 body when there is one, and a generic
                // error otherwise.
                JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                if (jsonObject != null && jsonObject.has("message"))
                {
                    CommonUtils.showToast(getActivity(), jsonObject.getString("message"));
                } else
                {
                    CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(response))
            {
                if (requestType.equalsIgnoreCase("update"))
                {
                    a_2.make(getActivity(), getActivity().getString(R.string.vendor_invoice_payment_updated), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    // Example: paid 500, edit from 200 to 300 gives 500 − 200 + 300 = 600; with a
                    // gross bill of 1000 the amount left becomes 400.
                    stockTransaction.setAmountPaid(stockTransaction.getAmountPaid() - previousPaidAmount + editedPayment.getAmount());
                    stockTransaction.setAmountLeft(stockTransaction.getGrossBill() - stockTransaction.getAmountPaid());
                    // Matches by reference, so only the exact object opened in the dialog is
                    // replaced by its edited copy.
                    for (int i = 0; i < paymentList.size(); i++)
                        if (paymentList.get(i) == selectedPayment)
                            paymentList.set(i, editedPayment);
                    refreshFirstPaymentAmount();
                    ((TextView) rootView.findViewById(R.id.tv_payment_amount_paid)).setText(getString(R.string.amount_paid) + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(stockTransaction.getAmountPaid(), CommonUtils.ROUNDING_NUMBER));
                    paymentDialog.dismiss();
                    invoiceAdapter.notifyDataSetChanged();
                    ((PurchaseOrderActivity) getActivity()).updatePayment(stockTransaction);
                } else
                {
                    JSONObject responseJson = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    // An insert counts as saved only when the body has "status" equal to "true";
                    // otherwise the dialog stays open and the payment is dropped.
                    if (responseJson.has("status") && responseJson.getString("status").equalsIgnoreCase("true"))
                    {
                        // Adds the new payment on top of the paid total, then derives the amount
                        // left from the gross bill, e.g. 1000 − (500 + 200) = 300.
                        stockTransaction.setAmountPaid(stockTransaction.getAmountPaid() + selectedPayment.getAmount());
                        stockTransaction.setAmountLeft(stockTransaction.getGrossBill() - stockTransaction.getAmountPaid());
                        paymentList.add(selectedPayment);
                        ((TextView) rootView.findViewById(R.id.tv_payment_amount_paid)).setText(getString(R.string.amount_paid) + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(stockTransaction.getAmountPaid(), CommonUtils.ROUNDING_NUMBER));
                        refreshFirstPaymentAmount();
                        invoiceAdapter.notifyDataSetChanged();
                        // Puts the updated list back on the transaction before handing it to the
                        // activity.
                        stockTransaction.setPaymentList(paymentList);
                        ((PurchaseOrderActivity) getActivity()).updatePayment(stockTransaction);
                        a_2.make(getActivity(), getActivity().getString(R.string.vendor_invoice_payment_saved), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        paymentDialog.dismiss();
                    } else
                    {
                        selectedPayment = null;
                        a_2.make(getActivity(), getActivity().getString(R.string.error_in_sending), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                }
                // Hides the add button once nothing is owed, after either kind of success.
                if (stockTransaction.getAmountLeft() == 0)
                {
                    rootView.findViewById(R.id.add_payment).setVisibility(View.GONE);
                }
                // Clears the dialog's payment once any valid response is handled, so the next
                // dialog starts fresh.
                selectedPayment = null;
            }
        } catch (Exception e)
        {
            // Any failure while applying the response also clears selectedPayment and is only
            // logged.
            selectedPayment = null;
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean result, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> methodResponseMap)
    {
    }

    /**
     * Sets the amount of the first payment in paymentList to the invoice's current amount left. If
     * paymentList is empty, get(0) throws, and the caller's catch logs the exception.
     */
    private void refreshFirstPaymentAmount()
    {
        OrderPayment purchasePayment = paymentList.get(0);
        if (purchasePayment != null)
        {
            purchasePayment.setAmount(stockTransaction.getAmountLeft());
        }
    }
}
