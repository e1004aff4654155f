/*
 * Shows the validation products from the "validation_remarks" argument in a list where the user
 * enters remarks, and posts the whole remarks object as JSON when done is tapped. readArguments
 * must run before setupRecyclerView, which reads the products from remarks. SubmitRemarksTask
 * sends the request off the main thread and retries once with a refreshed token on 401 or 403. On
 * success it asks StockCountActivity to remove this fragment.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.StockCountActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.inventoryAdapter.ValidationFormAdapter;
import com.ixvefen.application.mpos.models.ValidationRemarks;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.h.a.a.a.a_2;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class StockRemarksFragment extends Fragment {

  private View rootView;
  private Activity activity;
  private Unbinder unbinder;
  /**
   * Set only from the arguments. Without them it stays null, and setupRecyclerView then fails when
   * it dereferences it.
   */
  private ValidationRemarks remarks;
  private LayoutInflater layoutInflater;
  private ValidationFormAdapter adapter;

  @BindView(R.id.validation_form_list)
  RecyclerView validationRemarksListview;

  @BindView(R.id.validation_done)
  TextView validationDone;

  @BindView(R.id.validation_cancel)
  TextView validationCancel;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment_stock_remarks, container, false);
    activity = getActivity();
    unbinder = ButterKnife.bind(this, rootView);
    // Kept so the adapter can inflate its rows with the same inflater as the fragment.
    this.layoutInflater = inflater;
    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Order matters: remarks must be read before the list and the done handler use it.
    readArguments();
    setupRecyclerView();
    setupDoneButton();
  }

  private void readArguments() {
    if (getArguments() != null) {
      remarks = (ValidationRemarks) getArguments().getSerializable("validation_remarks");
    }
  }

  private void setupRecyclerView() {

    adapter = new ValidationFormAdapter(getActivity(), remarks.getValidationProducts(), layoutInflater);
    validationRemarksListview.setAdapter(adapter);
    validationRemarksListview.setLayoutManager(new LinearLayoutManager(getActivity()));
  }

  private void setupDoneButton() {

    validationDone.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // With an empty product list the tap does nothing. Otherwise the adapter must report that
        // remarks were entered before anything is sent.
        if (remarks.getValidationProducts().size() > 0) {
          if (adapter.isRemarksAdded()) {
            // The whole remarks object, products included, is serialized as the request body.
            String jsonString = GsonFactory.getGson().toJson(remarks);
            new SubmitRemarksTask().execute(jsonString);
          } else {
            CommonUtils.showToast(getActivity(), getString(R.string.enter_remarks));
          }
        }
      }
    });
  }

  @Override public void onDestroy() {
    if (unbinder != null) unbinder.unbind();
    super.onDestroy();
  }

  class SubmitRemarksTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

    BusyDialog progressDialog;

    @Override protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = CommonUtils
          .showProgressDialog(getActivity(), "");
    }

    /**
     * responseMap stays null if the first post throws. A failed retry replaces the first response.
     */
    @Override protected HashMap<Integer, String> doInBackground(String... params) {

      HashMap<Integer, String> responseMap=null;
      try{
      String jsonString = params[0];

      String url = ApiUrls.getStockUrlPath() + "/updateValidationRemarks";
      responseMap = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(),
          jsonString);
      // Refresh the token and retry once when the request is not authorised
      if (ErrorHelper.getStatusCode(responseMap) == HttpURLConnection.HTTP_FORBIDDEN
          || ErrorHelper.getStatusCode(responseMap) == HttpURLConnection.HTTP_UNAUTHORIZED) {

        ApiUrls.setOAuthToken();

        // Only one retry is made; whatever this second call returns goes to onPostExecute.
        responseMap = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(),
            jsonString);
      }
      }catch(Exception e){
        ErrorHelper.LogE("StockRemarksFragment", "Submitting remarks failed: " + e);
      }
      return responseMap;
    }

    @Override protected void onPostExecute(HashMap<Integer, String> response) {
      super.onPostExecute(response);

      // The dialog is hidden before the result is checked, so it closes on both success and
      // failure.
      CommonUtils.hideProgressDialog(getActivity(), progressDialog);

      if (ErrorHelper.isResponseValid(response)) {

        // The fragment may have been detached while the request ran. In that case getActivity
        // gives no host, so both outcomes are skipped.
        if (isAdded()) {
          a_2.make(getActivity(),
              getActivity().getString(R.string.remarks_submitted),
              getActivity().getResources().getColor(R.color.colorPrimary),
              getActivity().getResources().getColor(R.color.colorPrimary));

          ((StockCountActivity)getActivity()).removeFragment();
        }
      } else {
        if (isAdded()) {
          a_2.make(getActivity(),
              getActivity().getString(R.string.remarks_failed),
              getActivity().getResources().getColor(R.color.colorPrimary),
              getActivity().getResources().getColor(R.color.colorPrimary));
        }
      }
    }
  }
}
