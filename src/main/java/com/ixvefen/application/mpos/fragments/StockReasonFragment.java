/*
 * Lets the user choose why stock is being added (new stock, purchase order, requisition or stock
 * transfer) and, for the last three, fetches the referenced document from the server before moving
 * on. The radio group controls which ID input is visible. The next button checks that input and
 * starts a PostDataAsyncTask with this fragment as callback, so the reply arrives in
 * taskCompleted. That method picks the branch by comparing the identifier with each endpoint URL,
 * parses the body into requisitionData or transaction, and fills productList. It then asks the
 * hosting AddStockActivity to show the review step, and the parsed document stays readable through
 * getTransaction and getRequisitionData.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.RequisitionStore;
import com.ixvefen.application.mpos.database.StockTransactionStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Requisition;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StockReasonFragment extends Fragment
    implements PostDataAsyncTask.OnTaskCompleted {

  private View rootView;
  private Activity activity;
  private Unbinder unbinder;

  /**
   * Parsed stock transaction or purchase order from the last lookup. It is set to null before a
   * requisition request and when new stock is chosen.
   */
  StockTransaction transaction;
  /**
   * Parsed requisition from the last lookup. It is set to null before a purchase order request and
   * when new stock is chosen.
   */
  Requisition requisitionData;

  /**
   * Products handed to the review step. Each successful lookup clears it and refills it with new
   * StockProduct objects built from the parsed products.
   */
  private List<StockProduct> productList = new ArrayList<>();

  /**
   * Divider views that are hidden together with the other choices when the employee may only stock
   * in through transfers.
   */
  @BindView(R.id.viewPurchaseOrder)
  View viewPurchaseOrder;

  @BindView(R.id.viewStockReceived)
  View viewStockReceived;

  @BindView(R.id.layout_purchase_order_id)
  LinearLayout layoutPurchaseOrder;

  @BindView(R.id.layout_stock_transfer_id)
  LinearLayout layoutStockTransfer;

  @BindView(R.id.layout_stock_requisition_id)
  LinearLayout layoutRequisitionID;

  @BindView(R.id.radio_group_stock_reason)
  RadioGroup radioGroupStockReason;

  @BindView(R.id.rb_purchase_order)
  RadioButton radioButtonPurchaseOrder;


  @BindView(R.id.rb_requisition)
  RadioButton radioButtonRequisition;

  @BindView(R.id.rb_stock_transfer)
  RadioButton radioButtonStockTransfer;

  @BindView(R.id.rb_new_stocks)
  RadioButton radioButtonNewStocks;

  @BindView(R.id.et_stock_transfer_id)
  EditText etStockTransferID;

  @BindView(R.id.et_purchase_order_id)
  EditText etPurchaseOderID;

  @BindView(R.id.et_stock_requisition_id)
  EditText etRequisitionID;

  @BindView(R.id.tv_stock_reason_next)
  TextView tvNext;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_stock_reason, container, false);
    activity = getActivity();
    // Bound fields stay null until this runs, so no view may be touched before onCreateView has
    // returned.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Listeners are attached first, so the setChecked call below also fires the group listener.
    // That listener already shows only the transfer layout, and the explicit visibility calls
    // after it repeat the same state.
    setupListeners();

    // Only stock transfers are allowed for this employee
    if (CommonUtils.checkPermissions("ENABLE_STOCK_IN_THROUGH_TRANSFER_ONLY",
        EmployeeStore.getLoggedInEmployee())) {
      // Hides every reason except transfer, plus their divider views, and preselects transfer so
      // the next button goes straight to a transfer lookup.
      radioButtonNewStocks.setVisibility(View.GONE);
      radioButtonPurchaseOrder.setVisibility(View.GONE);
      radioButtonRequisition.setVisibility(View.GONE);
      radioButtonStockTransfer.setVisibility(View.VISIBLE);
      viewStockReceived.setVisibility(View.GONE);
      viewPurchaseOrder.setVisibility(View.GONE);
      radioButtonStockTransfer.setChecked(true);
      layoutPurchaseOrder.setVisibility(View.GONE);
      layoutRequisitionID.setVisibility(View.GONE);
      layoutStockTransfer.setVisibility(View.VISIBLE);
    }

    applyTypeface();
  }

  private void setupListeners() {
    radioGroupStockReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Shows only the ID input that belongs to the chosen reason. New stock needs no ID, so all
        // three inputs are hidden.
        switch (checkedId) {
          case R.id.rb_new_stocks:
            layoutPurchaseOrder.setVisibility(View.GONE);
            layoutRequisitionID.setVisibility(View.GONE);
            layoutStockTransfer.setVisibility(View.GONE);
            break;
          case R.id.rb_purchase_order:
            layoutPurchaseOrder.setVisibility(View.VISIBLE);
            layoutRequisitionID.setVisibility(View.GONE);
            layoutStockTransfer.setVisibility(View.GONE);
            break;
          case R.id.rb_requisition:
            layoutPurchaseOrder.setVisibility(View.GONE);
            layoutRequisitionID.setVisibility(View.VISIBLE);
            layoutStockTransfer.setVisibility(View.GONE);
            break;
          case R.id.rb_stock_transfer:
            layoutPurchaseOrder.setVisibility(View.GONE);
            layoutRequisitionID.setVisibility(View.GONE);
            layoutStockTransfer.setVisibility(View.VISIBLE);
            break;
        }
      }
    });

    tvNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The checked button decides which lookup runs. An empty ID sets an error on its field and
        // returns without sending a request.
        if (radioGroupStockReason.getCheckedRadioButtonId() ==
            R.id.rb_purchase_order) {

          if (etPurchaseOderID.getText().toString().length() == 0) {
            etPurchaseOderID.setError(getString(R.string.enter_purchase_order_id));
            return;
          }
          submitPurchaseOrderRequest();

        } else if (radioGroupStockReason.getCheckedRadioButtonId() ==
            R.id.rb_requisition) {

          if (etRequisitionID.getText().toString().length() == 0) {
            etRequisitionID.setError(getString(R.string.enter_requisition_id));
            return;
          }
          submitRequisitionRequest();

        } else if (radioGroupStockReason.getCheckedRadioButtonId() ==
            R.id.rb_stock_transfer) {

          if (etStockTransferID.getText().toString().length() == 0) {
            etStockTransferID.setError(getString(R.string.enter_stock_transfer_id));
            return;
          }
          submitStockTransferRequest();

        } else {
          // Reached for new stock or when nothing is checked (id -1). Both parsed documents are
          // cleared and the flow moves straight to product entry, but only when the host is an
          // AddStockActivity.
          if (getActivity() instanceof AddStockActivity) {
            requisitionData = null;
            transaction = null;
            ((AddStockActivity) getActivity()).addStockProductsFragment();
          }
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    // unbind sets every bound view field back to null, so none of them may be used after this.
    if (unbinder != null) unbinder.unbind();
    super.onDestroy();
  }

  /**
   * Sends the purchase order ID and the logged-in user ID as one JSON body, stored under the same
   * "Stock" key as the URL. The reply is handled by the PO detail URL branch of taskCompleted.
   */
  private void submitPurchaseOrderRequest() {

    try {
      // Clears the requisition so that after a purchase order lookup only the transaction getter
      // returns a document.
      requisitionData = null;

      JSONObject bodyObject = new JSONObject();
      bodyObject.put("purchaseOrderID", etPurchaseOderID.getText().toString());
      bodyObject.put("userID",
          DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());

      HashMap<String, String> urls = new HashMap<>();
      urls.put("Stock", ApiUrls.getPODetailUrl());

      HashMap<String, String> params = new HashMap<>();
      params.put("Stock", bodyObject.toString());

      PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(),
          this,
          getString(R.string.fetching),
          true);

      postDataAsyncTask.execute(urls, params);

    } catch (Exception e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }
  }

  private void submitRequisitionRequest() {

    try {
      // Clears the transaction so that after a requisition lookup only the requisition getter
      // returns a document.
      transaction = null;

      JSONObject bodyObject = new JSONObject();
      bodyObject.put("requisitionID", etRequisitionID.getText().toString());
      bodyObject.put("userID",
          DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());

      HashMap<String, String> urls = new HashMap<>();
      // taskCompleted compares the identifier against this exact path, so the two strings must be
      // changed together.
      urls.put("Stock", ApiUrls.getStockUrlPath() + "/getRequisitionInfo");
      HashMap<String, String> params = new HashMap<>();
      params.put("Stock", bodyObject.toString());

      PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(),
          this,
          getString(R.string.fetching),
          true);

      postDataAsyncTask.execute(urls, params);

    } catch (Exception e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }
  }

  /**
   * Posts the typed transaction ID with the user ID; the body is built the same way as the other
   * two lookups.
   */
  private void submitStockTransferRequest() {

    try {

      JSONObject bodyObject = new JSONObject();
      bodyObject.put("transactionID", etStockTransferID.getText().toString());
      bodyObject.put("userID",
          DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());

      HashMap<String, String> urls = new HashMap<>();
      urls.put("Stock", ApiUrls.getStockTransactionUrl());

      HashMap<String, String> params = new HashMap<>();
      params.put("Stock", bodyObject.toString());

      PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(),
          this,
          getString(R.string.fetching),
          true);

      postDataAsyncTask.execute(urls, params);

    } catch (Exception e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }
  }

  private void applyTypeface() {

    // Loads the semibold font from assets on each call and applies it to all four reason buttons.
    Typeface typeface = Typeface.createFromAsset(
        getResources().getAssets(), CommonUtils.SemiBold);

    radioButtonStockTransfer.setTypeface(typeface);
    radioButtonNewStocks.setTypeface(typeface);
    radioButtonPurchaseOrder.setTypeface(typeface);
    radioButtonRequisition.setTypeface(typeface);
  }

  /**
   * Each request here puts a single URL in its map, and this callback has no body.
   */
  @Override
  public void taskCompletedWithMultipleResponse(boolean success,
      HashMap<String, HashMap<Integer, String>> multipleResponseMap,
      HashMap<String, String> responseTypesMap) {
  }

  /**
   * The status code is read from responseMap, and the body is stored under that same code. For
   * example, {200: "{...}"} gives 200, and get(200) returns the JSON text. The 404 and 422 checks
   * come before the validity check. A reply whose identifier matches none of the three endpoints
   * is dropped without a message.
   */
  @Override
  public void taskCompleted(boolean success, HashMap<Integer, String> responseMap,
      String identifier) {

    try {
      if (ErrorHelper.getStatusCode(responseMap) == 404) {

        a_2.make(getActivity(), getString(R.string.no_internet),
            getResources().getColor(R.color.colorPrimary),
            getResources().getColor(R.color.colorPrimary));

      } else if (ErrorHelper.getStatusCode(responseMap) == 422) {

        // For 422, the server's "message" is shown when the body parses and contains one;
        // otherwise a generic error is shown.
        JSONObject object = ErrorHelper.stringToJson(responseMap
            .get(ErrorHelper.getStatusCode(responseMap)));

        if (object != null && object.has("message")) {

          CommonUtils.showToast(getActivity(), object.getString("message"));

        } else {
          CommonUtils.showToast(getActivity(),
              getString(R.string.something_went_wrong));
        }
      } else if (ErrorHelper.isResponseValid(responseMap)) {

        if (identifier.equalsIgnoreCase(ApiUrls.getStockUrlPath() +
            "/getRequisitionInfo")) {

          // The list is cleared before parsing, so an invalid ID leaves it empty rather than
          // holding the previous lookup's products.
          productList.clear();

          requisitionData =
              RequisitionStore.getRequisitionDetails(ErrorHelper.stringToJson(
                  responseMap.get(ErrorHelper.getStatusCode(responseMap))));

          // An empty requisition ID in the parsed result means the ID was not found. Any exception
          // here, such as a null ID, ends in the catch block below and is only logged.
          if (requisitionData.getRequisitionID().length() != 0) {

            for (StockProduct product : requisitionData.getRequisitionProducts()) {
              // Requisition products get their cost from the local database by product ID, and the
              // display cost is set to the same value.
              product.setCostPrice(DatabaseHelper
                  .getsInstance(getActivity()).getProductCost(product.getProductID()));
              product.setDisplayCostPrice(product.getCostPrice());
              productList.add(new StockProduct(product));
            }
            openReviewFragment();

          } else {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.invalid_req_id));
          }
        } else if (identifier.equalsIgnoreCase(ApiUrls.getStockUrlPath()
            + "/getTransactionDetailsApp")) {
          productList.clear();

          transaction = StockTransactionStore.getTransactionDetail(ErrorHelper.stringToJson(
              responseMap.get(ErrorHelper.getStatusCode(responseMap))));

          // Only a positive transaction ID counts as found; zero or less shows the invalid
          // transaction message.
          if (transaction.getTransactionID() > 0) {

            for (StockProduct product : transaction.getTransactionProducts()) {
              productList.add(new StockProduct(product));
            }
            openReviewFragment();

          } else {
            CommonUtils.showToast(getActivity(),
                getActivity().getString(R.string.invalid_transaction_id));
          }
        } else if (identifier.equalsIgnoreCase(ApiUrls.getPODetailUrl())) {

          productList.clear();

          transaction = RequisitionStore.getStockTransactionData(ErrorHelper.stringToJson(
              responseMap.get(ErrorHelper.getStatusCode(responseMap))));

          // A non-empty purchase order ID means the order was found. Each product is copied.
          // Products with a non-empty purchaseOrderSubID take the ordered quantity, the sold-in
          // unit and the base price as both their actual and display values, while other products
          // are kept as parsed.
          if (transaction.getPurchaseOrderID().length() > 0) {

            for (StockProduct product : transaction.getProductsList()) {

                StockProduct srcProduct = new StockProduct(product);

                    if (!StringUtils.isEmpty(product.getPurchaseOrderSubID())) {
                      srcProduct.setQuantity(product.getQuantityOrdered());
                      srcProduct.setDisplayQuantity(product.getQuantityOrdered());
                      srcProduct.setDisplayUnitName(product.getDisplaySoldIn());
                      srcProduct.setDisplayUnitID(product.getDisplayUnitID());
                      srcProduct.setUnitID(product.getSoldInUnit());
                      srcProduct.setUnitName(product.getSoldIn());
                      srcProduct.setCostPrice(product.getProductBasePrice());
                      srcProduct.setDisplayCostPrice(product.getProductBasePrice());
                    }
                    productList.add(new StockProduct(srcProduct));
                }

            // The status check ignores case. A fulfilled order does not open the review, but
            // productList has already been refilled.
            if (!transaction.getFulfillmentStatus()
                .equalsIgnoreCase("fulfilled")) {
              openReviewFragment();
            } else {
              CommonUtils.showToast("This PO is already fulfilled");
            }

          } else {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.invalid_purchase_id));
          }
        }
      }
    } catch (Exception e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }
  }

  private void openReviewFragment() {

    // Passes the productList field object itself to the activity. Nothing happens if the host is
    // not an AddStockActivity.
    if (getActivity() instanceof AddStockActivity) {
      ((AddStockActivity) getActivity()).addReviewStockFragment(productList);

    }
  }

  /**
   * Returns the transaction or purchase order from the last lookup, or null if it was cleared or
   * never set.
   */
  public StockTransaction getTransaction() {
    return transaction;
  }

  /**
   * Returns the requisition from the last lookup, or null if it was cleared or never set.
   */
  public Requisition getRequisitionData() {
    return this.requisitionData;
  }

}
