/*
 * Lets the user view and edit the business (chain) profile, then saves it to the server and to the
 * local database. On view creation it loads the stored chain from ChainReceiptSync into the form
 * and hides the India-only tax fields for other countries. It also wires a city search dialog, a
 * currency dialog and a logo picker. Saving validates the form and compares it with the stored
 * record through isChangesMade. It then copies the form into chain, serializes it to JSON and
 * posts it through PostDataAsyncTask. taskCompleted writes the same values into the listChains
 * table, saves or deletes the logo file and returns to the host screen. The logo path runs:
 * permission check, selection dialog, camera (request 1) or gallery (request 10), UCrop,
 * compression, and finally imageBitmap.
 */
package com.ixvefen.application.mpos.fragments;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BusinessProfileActivity;
import com.ixvefen.application.mpos.activities.StartupActivity;
import com.ixvefen.application.mpos.adapter.CurrencyListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CityResponse;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.FileUtils2;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own callback for both the currency list adapter (onCurrencySelect) and the
 * post task (taskCompleted), so results land back in the fields below.
 */
public class ChainInfoFragment extends Fragment implements CurrencyListAdapter.OnCurrencySelectListener, PostDataAsyncTask.OnTaskCompleted {

  @BindView(R.id.iv_chain_logo) ImageView ivChainLogo;
  @BindView(R.id.iv_default_image) ImageView ivDefaultImage;
  @BindView(R.id.et_company_name) EditText etCompanyName;
  @BindView(R.id.et_brand_name) EditText etBrandName;
  @BindView(R.id.et_tin_number) EditText etTinNumber;
  @BindView(R.id.et_cin_number) EditText etCinNumber;
  @BindView(R.id.et_gst_number) EditText etGstNumber;
  @BindView(R.id.et_service_tax_no) EditText etServiceTaxNumber;
  @BindView(R.id.et_fassai_no) EditText etFassaiNo;
  @BindView(R.id.et_address1) EditText etAddress1;
  @BindView(R.id.et_address2) EditText etAddress2;
  @BindView(R.id.et_state) EditText etState;
  @BindView(R.id.tv_city) TextViewSemiBold tv_city;
  @BindView(R.id.et_pincode) EditText etPincode;
  @BindView(R.id.et_contact_info) EditText etPhone;
  @BindView(R.id.et_email) EditText etEmail;
  @BindView(R.id.tv_chain_done) TextView mSaveChangeButton;
  @BindView(R.id.layout_city) LinearLayout layout_city;
  @BindView(R.id.layout_image) RelativeLayout layoutImage;
  @BindView(R.id.input_layout_company_name) TextInputLayout inputLayoutCompanyName;
  @BindView(R.id.input_layout_email) TextInputLayout inputLayoutEmail;
  @BindView(R.id.input_layout_contact) TextInputLayout inputLayoutContact;
  @BindView(R.id.et_country) EditText etCountry;
  @BindView(R.id.inputLayoutCin) TextInputLayout inputLayoutCin;
  @BindView(R.id.inputLayoutTin) TextInputLayout inputLayoutTin;
  @BindView(R.id.layout_fssai_number) TextInputLayout inputLayoutFssaiNo;
  @BindView(R.id.tv_tin_label) TextView tvTin;
  @BindView(R.id.tv_cin_label) TextView tvCin;
  @BindView(R.id.textViewFssaiNo) TextView textViewFssaiNo;
  @BindView(R.id.textInputLayoutGstNumber) TextInputLayout textInputLayoutGstNumber;
  @BindView(R.id.textViewGstNumber) TextView textViewGstNumber;
  @BindView(R.id.tv_currency_select)
  TextView tvCurrency;
  /**
   * Set to true when a logo is picked or removed; it makes isChangesMade report a change and lets
   * saveChainInfo encode imageBitmap.
   */
  private boolean imageChanged;
  /**
   * Source file for the compressor; first the picked or captured file, then replaced by the UCrop
   * output before customCompressImage reads it.
   */
  private File imageFile;
  /**
   * Holds either the stored logo decoded by loadChainImage or the freshly compressed pick; it is
   * uploaded only when imageChanged is also true.
   */
  private Bitmap imageBitmap;
  private View rootView;
  private TextView countryCodeView;
  private Activity activity;
  Chain chain;
  /**
   * Shown on the currency label until setChainInfo replaces it with the stored code or one derived
   * from the country.
   */
  private String currencyCode = "INR", imagePath;
  CurrencyListAdapter currencyAdapter;
  /**
   * Comes only from the stored currencyOnBill or from a currency pick, so it can remain null when
   * neither exists.
   */
  private String currencySymbol;
  /**
   * Filled on a background thread by CountryLoadTask and handed to the currency adapter.
   */
  private List<com.mukesh.countrypicker.Country> countries;
  private LayoutInflater layoutInflater;
  /**
   * Camera output location; it must be kept here because the capture intent writes to this URI and
   * onActivityResult reads it back for request 1.
   */
  private Uri imageUri;
  /**
   * Country sent to the server and written locally; taken from the stored chain, then overwritten
   * from etCountry at save time.
   */
  String countryName = "";
  /*Permission Related*/
  private int resultOk = Activity.RESULT_OK;
  /**
   * All three must be granted before the image selection dialog opens.
   */
  private String[] permissions = new String[]{
      READ_EXTERNAL_STORAGE,
      WRITE_EXTERNAL_STORAGE,
      CAMERA
  };
  Unbinder unbinder;
  /**
   * Shared by the city and currency dialogs; opening one replaces the reference, so each dismiss
   * acts on the most recently opened dialog.
   */
  Dialog dialog;
  /**
   * Marks that the user chose to remove the logo; it clears the sent image location and deletes
   * the stored logo folder after a successful save.
   */
  boolean logoRemoved;
  /**
   * Used to list all countries for the currency dialog and to look up a country by name when no
   * currency code is stored.
   */
  com.mukesh.countrypicker.CountryPicker countryPicker;

  public ChainInfoFragment() {  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * The order of steps matters. Views must be bound before any field is touched. countryPicker
   * must exist before setChainInfo, because its currency fallback looks the country up through the
   * picker.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layoutInflater = inflater;
    activity = this.getActivity();
    rootView = inflater.inflate(R.layout.fragment_chain_info, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    countryCodeView = rootView.findViewById(R.id.country_code_picker);

    tvCurrency.setText(currencyCode);
    setupImageLayout();
    // Compared case-insensitively, so any registered country other than India hides the TIN and
    // CIN labels, fields and layouts.
    if (!ChainReceiptSync.getChainInfo().getRegAddCountry().equalsIgnoreCase("India")) {
      tvTin.setVisibility(View.GONE);
      tvCin.setVisibility(View.GONE);
      etTinNumber.setVisibility(View.GONE);
      etCinNumber.setVisibility(View.GONE);
      inputLayoutCin.setVisibility(View.GONE);
      inputLayoutTin.setVisibility(View.GONE);
    }
    // The picker is used only for lookups; its pick listener does nothing.
    countryPicker = new com.mukesh.countrypicker.CountryPicker.Builder()
            .with(getActivity())
            .listener(ChainInfoFragment::onCountryPicked)
            .build();

    // Registering a listener makes the root layout clickable, so taps on empty space are consumed
    // here with no effect.
    rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                 }
             }
    );

    rootView.findViewById(R.id.tv_currency_select).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showCurrencyDialog();
          }
        }
    );
    // Fills the form from the stored chain; this also overwrites the "INR" label set above when a
    // code is stored or can be derived.
    setChainInfo();
    mSaveChangeButton.setOnClickListener(view -> saveChainInfo(view));
    // Phone and email are re-validated on every keystroke, so their error hints appear and clear
    // while typing.
    etPhone.addTextChangedListener(new FieldValidationWatcher(etPhone));
    etEmail.addTextChangedListener(new FieldValidationWatcher(etEmail));
    showSearchCity();
    return rootView;
  }

  private static void onCountryPicked(com.mukesh.countrypicker.Country country) {}

    /**
     * Checks run in a fixed order: connectivity, then a non-empty city, then the four validators.
     * The validators are joined with &&, so each one runs only after all earlier ones pass, and
     * only the first failing field shows its error.
     */
    private void saveChainInfo(View view) {
      if (CommonUtils.isConnectedToInternet(getActivity())) {
        if (!TextUtils.isEmpty(tv_city.getText().toString())) {
          if (validateCompanyName() && validatePhone() && validateEmail() && validateFssai()) {
            // Saving is blocked only when both the currency code and the country name are empty.
            if (StringUtils.isEmpty(currencyCode) && StringUtils.isEmpty(countryName)) {
              com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.enter_country_name), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
              return;
            }
            // With nothing changed, no request is sent; the user is simply taken back, as handled
            // in the else branch.
            if (isChangesMade()) {
              // An empty country text, or one containing "Demo Country", is saved as "India".
              countryName = etCountry.getText().toString();
              if(StringUtils.isEmpty(countryName) || countryName.contains("Demo Country")){
                countryName = "India";
              }
              // Removal clears the image location first. A bitmap picked afterwards (imageChanged
              // true, imageBitmap set) then overwrites it with base64 JPEG data, so a new pick
              // wins over a removal.
              if (logoRemoved) {
                chain.setImageLocation("");
              }
              if (imageBitmap != null && imageChanged) {
                chain.setImageLocation(CommonUtils.getEncoded64ImageStringFromBitmap(imageBitmap));
                chain.setImageType("jpg");
              }
              chain.setCompanyName(etCompanyName.getText().toString());
              chain.setBrandName(etBrandName.getText().toString());
              chain.setTinNumber(etTinNumber.getText().toString());
              chain.setCinNumber(etCinNumber.getText().toString());
              chain.setServiceTaxNumber(etServiceTaxNumber.getText().toString());
              chain.setBrandFSSAINo(etFassaiNo.getText().toString());
              chain.setGstNumber(etGstNumber.getText().toString());
              chain.setRegAddLine1(etAddress1.getText().toString());
              chain.setRegAddLine2(etAddress2.getText().toString());
              chain.setRegAddCountry(countryName);
              chain.setCurrency(currencyCode);
              chain.setCurrencyCode(currencyCode);
              chain.setCurrencyOnBill(currencySymbol);
              chain.setRegAddState(etState.getText().toString());
              chain.setRegAddCity(tv_city.getText().toString());
              chain.setRegAddPincode(etPincode.getText().toString());
              chain.setBrandEmail(etEmail.getText().toString());
              chain.setBrandPhone(etPhone.getText().toString());
              // Flags the basic profile as filled in; the accounting setting is taken from
              // preferences rather than from this form.
              chain.setBasicInfoUpdated(true);
              chain.setEnableAccounting(AppPreferences.getEnableAccount());
              // The URL map and the body map share the key "Chain", which pairs each URL with its
              // payload in PostDataAsyncTask. The outcome arrives in taskCompleted.
              String jsonInfo = GsonFactory.getGson().toJson(chain);
              HashMap<String, String> urlMap = new HashMap<String, String>();
              urlMap.put("Chain", ApiUrls.getChainInfoUpdateUrl());
              HashMap<String, String> postDataMap = new HashMap<String, String>();
              postDataMap.put("Chain", jsonInfo);
              new PostDataAsyncTask(getActivity(), ChainInfoFragment.this, getString(R.string.updating_chain_info_msg), true
              ).execute(urlMap, postDataMap);
            } else {
              // Any host other than BusinessProfileActivity is cast to StartupActivity and sent on
              // to the store screen.
              if (activity != null && activity instanceof BusinessProfileActivity) {
                ((BusinessProfileActivity) activity).onBackPressed();
              } else {
                ((StartupActivity) getActivity()).showStoreFragment();
              }
            }
          }
        } else {
          CommonUtils.showToast(getString(R.string.please_select_state));
        }
      }else {
        CommonUtils.showToast(getActivity().getString(R.string.no_internet));
      }
    }
  /**
   * The city field is not typed into directly; tapping its layout opens the search dialog.
   */
  public void showSearchCity(){
    layout_city.setOnClickListener(view -> showCityDialog(view));
  }
  /**
   * Opens a bottom-anchored, full-width dialog that reuses the currency list layout for a live
   * city search. Each edit of the search text sends a city request, and the response refills the
   * suggestion list. Picking a suggestion fills both the city and the state.
   */
  private void showCityDialog(View v) {
    View view = getLayoutInflater().inflate(R.layout.dialog_currency_list, null);
    dialog = new Dialog(requireContext(), R.style.AppTheme_Dialog_NoFloating);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(view);
    dialog.show();
    ImageView ivCancel = view.findViewById(R.id.iv_cancel);
    ImageView ivDelete = view.findViewById(R.id.iv_search_cross);
    ((TextView) view.findViewById(R.id.et_item_search)).setHint(getString(R.string.enter_city));
    DelayAutoCompleteTextView et_search = view.findViewById(R.id.et_item_search);
    ProgressBar pg_search = view.findViewById(R.id.search_progressbar);
    ImageView ivDetail = view.findViewById(R.id.iv_search_cross);
    TextViewSemiBold tvGeneralHeader = view.findViewById(R.id.tv_general_header);
    tvGeneralHeader.setText(R.string.select_city);
    ivCancel.setOnClickListener(view2 -> dismissCityDialog(view2));
    ivDelete.setOnClickListener((view2) -> clearSearchText(et_search, view2));
    // Both lists are filled from the same city entries in the same order, so position pos in the
    // adapter and in stateList describe the same city.
    List<String> cityList = new ArrayList<>();
    List<String> stateList = new ArrayList<>();
    // The adapter is backed by cityList, so adapter.add and adapter.clear also change that list.
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireActivity(), R.layout.spinner_item_black, cityList);
    // The dropdown is widened to the full screen width so long city names are not cut off.
    Point size = new Point();
    requireActivity().getWindowManager().getDefaultDisplay().getSize(size);
    int width = size.x;
    et_search.setDropDownWidth(width);
    et_search.setAdapter(adapter);
    et_search.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
    et_search.setLoadingIndicator(pg_search ,ivDetail);
    et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // This guard skips setting the state if the lists fell out of step, for example when a
        // clear happened between the response and the tap.
        if (stateList.size() > pos) {
          etState.setText(stateList.get(pos));
        }
        tv_city.setText(adapterView.getItemAtPosition(pos).toString());
        dialog.dismiss();
      }
    });
    ivDetail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        et_search.setText("");
      }
    });
    et_search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }
      @Override
      public void afterTextChanged(Editable editable) {
        // A request is sent on every change, including clearing the field. The country filter is
        // the in-memory countryName when hosted by WelcomeActivity, and the stored chain's country
        // otherwise.
        ApiServiceFactory2.getClientAPIService().getCityResponse(new CityResponse.CityRequest(et_search.getText().toString().trim(), getActivity() instanceof WelcomeActivity ? countryName : chain.getRegAddCountry())).enqueue(new Callback<CityResponse>() {
          @Override
          public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
            try {
              // Both lists are emptied before refilling to keep their indices aligned. A
              // non-success response, a false status or an empty city list leaves the suggestions
              // empty.
              stateList.clear();
              adapter.clear();
              if (response.isSuccessful()) {
                assert response.body() != null;
                if (Boolean.TRUE.equals(response.body().getStatus()) && !response.body().getCities().isEmpty()) {
                  for(int i=0;i < response.body().getCities().size();i++) {
                    stateList.add(response.body().getCities().get(i).getState());
                    adapter.add(response.body().getCities().get(i).getCity());
                  }
                  adapter.notifyDataSetChanged();
                }
              }
            }catch (Exception e){
              // Any exception while reading the body, such as a null body or null city list, shows
              // a generic error toast instead of crashing.
              CommonUtils.showToast(getString(R.string.something_went_wrong));
            }
          }
          @Override
          public void onFailure(Call<CityResponse> call, Throwable t) {
            // On a network failure, old suggestions are cleared so stale cities cannot be picked,
            // and the failure message is shown.
            stateList.clear();
            adapter.clear();
            CommonUtils.showToast(t.getMessage());
          }
        });
      }
    });
    dialog.show();
  }
  private void dismissCityDialog(View view) {
    dialog.dismiss();
  }
  /**
   * Clears the search box; the clicked view is not used.
   */
  private static void clearSearchText(DelayAutoCompleteTextView et_location, View view) {
    et_location.setText("");
  }
  /**
   * The logo area starts hidden; when shown, a tap begins the permission check that leads to the
   * image dialog.
   */
  private void setupImageLayout() {
    layoutImage.setVisibility(View.GONE);
    layoutImage.setOnClickListener(view -> onImageLayoutClick(view));
  }

  private void onImageLayoutClick(View view) {  checkPermission(); }

  /**
   * A name made only of spaces counts as empty. On success the error is disabled, which removes
   * both the message and its reserved space.
   */
  private boolean validateCompanyName() {
    if (etCompanyName.getText().toString().trim().isEmpty()) {
      inputLayoutCompanyName.setError(getString(R.string.err_company_name));
      focusView(etCompanyName);
      return false;
    } else {
      inputLayoutCompanyName.setErrorEnabled(false);
    }
    return true;
  }

  /**
   * Compares each form field with the stored chain, case-insensitively, after checkNull. For
   * example, a stored "acme" and a typed "ACME" count as unchanged. Currency code, country text
   * and a new or removed logo are also checked. With no stored chain it always reports no change.
   */
  public boolean isChangesMade() {
    if (chain != null) {
      if (!etCompanyName.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getCompanyName()))) return true;
      if (!etBrandName.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getBrandName()))) return true;
      if (!etTinNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getTinNumber()))) return true;
      if (!etCinNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getCinNumber()))) return true;
      if (!etServiceTaxNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getServiceTaxNumber()))) return true;
      if (!etFassaiNo.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getBrandFSSAINo()))) return true;
      if (!etGstNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getGstNumber()))) return true;
      if (!etAddress1.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddLine1()))) return true;
      if (!etAddress2.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddLine2()))) return true;
      if (!etPhone.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getBrandPhone()))) return true;
      if (!etEmail.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getBrandEmail()))) return true;
      if (!tv_city.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddCity()))) return true;
      if (!etState.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddState()))) return true;
      if (!etPincode.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddPincode()))) return true;
      if (!currencyCode.equalsIgnoreCase(StringUtils.checkNull(chain.getCurrencyCode()))) return true;
      if (!etCountry.getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddCountry()))) return true;
      if (imageChanged) return true;
    }
    return false;
  }

  /**
   * The keyboard is forced open only if the view actually took focus.
   */
  private void focusView(View view) {
    if (view.requestFocus()) { activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  /**
   * Reads the stored chain and copies it into the form. FSSAI and GST fields are hidden unless the
   * country is India, and a stored country locks the country field. Each field is written only
   * when the stored value is non-empty, so empty values keep whatever the layout shows. If no
   * currency code is stored, one is derived from the country through the picker. If the picker
   * knows no country by that name, the "INR" default remains.
   */
  public void setChainInfo() {
    chain = ChainReceiptSync.getChainInfo();
    if (chain != null)
      if (!chain.getRegAddCountry().equalsIgnoreCase("India")) {
        textViewFssaiNo.setVisibility(View.GONE);
        textViewGstNumber.setVisibility(View.GONE);
        etFassaiNo.setVisibility(View.GONE);
        etGstNumber.setVisibility(View.GONE);
        inputLayoutFssaiNo.setVisibility(View.GONE);
        textInputLayoutGstNumber.setVisibility(View.GONE);
      }
    if(!StringUtils.isEmpty(chain.getRegAddCountry())){
      etCountry.setEnabled(false);
    }
    if (chain != null) {
      if(!StringUtils.isEmpty(chain.getRegAddCountry())){
        countryName = chain.getRegAddCountry();
      }
      countryCodeView.setText(chain.getRegAddCountry());
      if (!StringUtils.isEmpty(chain.getCompanyName()))
        etCompanyName.setText(chain.getCompanyName());
      if (!StringUtils.isEmpty(chain.getBrandName()))
        etBrandName.setText(chain.getBrandName());
      if (!StringUtils.isEmpty(chain.getTinNumber()))
        etTinNumber.setText(chain.getTinNumber());
      if (!StringUtils.isEmpty(chain.getCinNumber()))
        etCinNumber.setText(chain.getCinNumber());
      if(!StringUtils.isEmpty(chain.getRegAddCountry())){
        countryName = chain.getRegAddCountry();
      }
      if(!StringUtils.isEmpty(chain.getCurrencyOnBill())){
        currencySymbol = chain.getCurrencyOnBill();
      }
      if (!StringUtils.isEmpty(chain.getRegAddLine1()))
        etAddress1.setText(chain.getRegAddLine1());
      if (!StringUtils.isEmpty(chain.getRegAddLine2()))
        etAddress2.setText(chain.getRegAddLine2());
      if (!StringUtils.isEmpty(chain.getRegAddPincode()))
        etPincode.setText(chain.getRegAddPincode());
      if (!StringUtils.isEmpty(chain.getRegAddCity()))
        tv_city.setText(chain.getRegAddCity());
      if (!StringUtils.isEmpty(chain.getRegAddCity()))
        tv_city.setText(chain.getRegAddCity());
      if (!StringUtils.isEmpty(chain.getRegAddState()))
        etState.setText(chain.getRegAddState());
      if (!StringUtils.isEmpty(chain.getBrandPhone()))
        etPhone.setText(chain.getBrandPhone());
      if (!StringUtils.isEmpty(chain.getBrandEmail()))
        etEmail.setText(chain.getBrandEmail());
      if (!StringUtils.isEmpty(chain.getServiceTaxNumber()))
        etServiceTaxNumber.setText(chain.getServiceTaxNumber());
      if (!StringUtils.isEmpty(chain.getGstNumber()))
        etGstNumber.setText(chain.getGstNumber());
      if (!StringUtils.isEmpty(chain.getBrandFSSAINo()))
        etFassaiNo.setText(chain.getBrandFSSAINo());
      etCountry.setText(chain.getRegAddCountry());

      if (!StringUtils.isEmpty(chain.getCurrencyCode())){
        currencyCode = chain.getCurrencyCode();
        ((TextView) rootView.findViewById(R.id.tv_currency_select)).setText(currencyCode);
      } else {
        com.mukesh.countrypicker.Country storedCountry = countryPicker.getCountryByName(countryName);
        if (storedCountry != null) {
          currencyCode = com.ixvefen.application.mpos.utils.CommonUtils.getCurrencyCode(storedCountry.getCode()).getCurrencyCode();
        }
        ((TextView) rootView.findViewById(R.id.tv_currency_select)).setText(currencyCode);
      }
      loadChainImage();
    }
  }

  /**
   * Only single-response posts are sent from this fragment, so the multi-response callback has
   * nothing to do.
   */
  @Override
  public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> resultData, HashMap<String, String> urlMap) {

  }

  /**
   * Mirrors the posted values into the listChains row whose chainID matches. The keys are the
   * table's column names, and the country is the normalized countryName from saveChainInfo. The
   * logo is not stored here; taskCompleted handles it as a file. A database failure is only
   * logged, so the server and local copies can then differ.
   */
  public void updateChainInfo() {
    ContentValues values = new ContentValues();
    values.put("companyName", etCompanyName.getText().toString());
    values.put("brandName", etBrandName.getText().toString());
    values.put("tinNumber", etTinNumber.getText().toString());
    values.put("cinNumber", etCinNumber.getText().toString());
    values.put("serviceTaxNumber", etServiceTaxNumber.getText().toString());
    values.put("brandFSSAINo", etFassaiNo.getText().toString());
    values.put("gstNumber", etGstNumber.getText().toString());
    values.put("currencyCode", currencyCode);
    values.put("currency", currencyCode);
    values.put("currencyOnBill", currencySymbol);
    values.put("regAddLine1", StringUtils.checkNull(etAddress1.getText().toString()));
    values.put("regAddLine2", StringUtils.checkNull(etAddress2.getText().toString()));
    values.put("regAddCity", StringUtils.checkNull(tv_city.getText().toString()));
    values.put("regAddState", StringUtils.checkNull(etState.getText().toString()));
    values.put("regAddCountry", countryName);
    values.put("regAddPincode", StringUtils.checkNull(etPincode.getText().toString()));
    values.put("brandEmail", StringUtils.checkNull(etEmail.getText().toString()));
    values.put("brandPhone", StringUtils.checkNull(etPhone.getText().toString()));
    try {
      DatabaseHelper.getsInstance(QBApp.getInstance()).update(
          "listChains", values
          , "chainID = ?"
          , new String[]{"" + chain.getChainID()});
    } catch (Exception e) {
      ErrorHelper.LogD("Exception",e.getMessage());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Validation has two tiers. Failing the general phone pattern shows the field error and focuses
   * the field. Passing it clears the error, and CommonUtils.isPhoneNumberValid then decides the
   * final result without setting an error here.
   */
  private boolean validatePhone() {
    String phone = etPhone.getText().toString().trim();
    if (phone.isEmpty() || !isValidPhone(phone)) {
      inputLayoutContact.setError(getString(R.string.err_msg_mobile));
      focusView(etPhone);
      return false;
    } else {
      inputLayoutContact.setErrorEnabled(false);
    }
    return CommonUtils.isPhoneNumberValid(getActivity(), phone);
  }

  /**
   * Uses Android's loose phone pattern, which accepts digits mixed with common separators.
   */
  private boolean isValidPhone(String phone) {
    return android.util.Patterns.PHONE.matcher(phone).matches();
  }

  /**
   * An empty or malformed email shows the error and focuses the field; a valid one clears the
   * error.
   */
  private boolean validateEmail() {
    String email = etEmail.getText().toString().trim();
    if (email.isEmpty() || !isValidEmail(email)) {
      inputLayoutEmail.setError(getString(R.string.err_msg_email));
      focusView(etEmail);
      return false;
    } else {
      inputLayoutEmail.setErrorEnabled(false);
    }
    return true;
  }

  /**
   * FSSAI is optional: an empty value passes. Otherwise only the length is checked, not the
   * characters. For example, "12345" has length 5 and fails, while any 14-character value passes.
   */
  private boolean validateFssai() {
    String fassai = etFassaiNo.getText().toString().trim();
    if (!fassai.isEmpty() && fassai.length() != 14) {
      inputLayoutFssaiNo.setError("Fssai Licence no. should be 14 digit long");
      focusView(etFassaiNo);
      return false;
    } else {
      inputLayoutFssaiNo.setErrorEnabled(false);
    }
    return true;
  }

  /**
   * The explicit empty check keeps the pattern match from running on empty input.
   */
  private static boolean isValidEmail(String email) {
    return !TextUtils.isEmpty(email) &&
        android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  /**
   * Builds the currency dialog and starts CountryLoadTask on the thread pool to fill it. Until the
   * task creates currencyAdapter, search text is ignored because the filter is only applied when
   * the adapter exists.
   */
  public void showCurrencyDialog() {
    dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    dialog.setContentView(R.layout.dialog_currency_list);
    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    new CountryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    TextWatcher tWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {}
      @Override
      public void onTextChanged(CharSequence s, int start,
                                int before, int count) {}
      @Override
      public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (currencyAdapter != null) {
          currencyAdapter.getFilter().filter(text);
        }
      }
    };
    ((TextView) dialog.findViewById(R.id.et_item_search)).addTextChangedListener(tWatcher);
    dialog.show();
  }

  /**
   * The currency code and bill symbol both come from the picked country's code. They are shown on
   * the label, and the shared dialog is closed.
   */
  @Override
  public void onCurrencySelect(com.mukesh.countrypicker.Country country) {
    Currency curr = CommonUtils.getCurrencyCode(country.getCode());
    currencyCode = curr.getCurrencyCode();
    currencySymbol = curr.getSymbol();
    ((TextView) rootView.findViewById(R.id.tv_currency_select)).setText(currencyCode);
    dialog.dismiss();
  }

  /**
   * A 404 status shows a no-internet dialog and reloads chain from storage, discarding the values
   * saveChainInfo copied into it. A valid response applies the save locally, publishes the
   * currency symbol and a changes flag app-wide, updates the logo file and leaves the screen. Any
   * other response shows an error and returns. Exceptions are only logged.
   */
  @Override
  public void taskCompleted(boolean success, HashMap<Integer, String> responseMap, String value) {
    try {
      if (ErrorHelper.getStatusCode(responseMap) == 404) {
        AlertDialogWindow.showDialog(getActivity(), getString(R.string.error), getString(R.string.no_internet), R.drawable.ic_error_black_24dp);
        chain = ChainReceiptSync.getChainInfo();
      } else if ((ErrorHelper.isResponseValid(responseMap))) {
        updateChainInfo();
        AlertDialogWindow.showDialog(getActivity(), getString(R.string.success_msg), getString(R.string.chain_info_update), R.drawable.success_image);
        QBApp.getInstance().setCurrencySymbol(currencySymbol);
        QBApp.getInstance().setChanges(true);
        if (logoRemoved){
          // A removed logo deletes the whole chain image folder on external storage. Otherwise a
          // newly picked bitmap is saved under the chain ID; because these branches are exclusive,
          // a removal blocks saving a later pick.
          CommonUtils.deleteDirectory(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/QueueBuster/Chain/"));
        } else  if(imageBitmap != null && imageChanged)
          CommonUtils.saveChainImage(imageBitmap,chain.getChainID());

        // Only the BusinessProfileActivity host is refreshed and closed after a successful save.
        if (activity != null && activity instanceof BusinessProfileActivity) {
          hideKeyBoard();
          ((BusinessProfileActivity) activity).updateChainData();
          ((BusinessProfileActivity) activity).onBackPressed();
        }
      } else {
        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.error_in_updating_cahin), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        return;
      }
    } catch (Exception e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }
  }

  /**
   * Releases the ButterKnife view bindings when the fragment is destroyed.
   */
  @Override
  public void onDestroy() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroy();
  }

  /**
   * Without all permissions, the request is made with code 1. onRequestPermissionsResult does not
   * reopen the dialog, so after granting, the user taps the logo again.
   */
  public void checkPermission() {
    if (!hasPermissions(getActivity(), permissions)) {
      ActivityCompat.requestPermissions(getActivity(), permissions, 1);
    } else {
      showImageSelectionDialog();
    }
  }

  /**
   * Returns true below Android M, where permissions are granted at install, and also when the
   * context or list is null. Otherwise every listed permission must be granted.
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
      for (String permission : permissions) {
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
      return true;
    }
    return true;
  }

  /**
   * Only the first grant result is read, and it is not acted on.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 1:
        if (grantResults.length > 0) {
          int writePermission = grantResults[0];
        }
        break;
    }
  }

  /**
   * Runs only if an app can handle image capture. The photo is written to a temp file exposed
   * through the FileProvider authority, and its URI is kept in imageUri for request 1. If the file
   * cannot be created, nothing is launched and no message is shown.
   */
  private void launchCamera() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
      File photoFile = null;
      try {
        photoFile = createImageFile();
      } catch (IOException ex) {
      }
      if (photoFile != null) {
        imageUri = FileProvider.getUriForFile(getActivity(), "com.ixvefen.application.mpos.provider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePictureIntent, 1);
      }
    }
  }

  /**
   * Compresses the cropped file to at most 440x440 PNG and shows it in the logo view. The image is
   * loaded with no memory caching, so a file rewritten at the same path is never served from
   * cache. The compressed file is decoded into imageBitmap, which is what saveChainInfo uploads.
   * Without an imageFile, a "choose an image" message is shown instead.
   */
  public void customCompressImage() {
    if (imageFile == null) {
      showError(activity.getString(R.string.choose_an_image));
    } else {
      try {
        File compressedImageFile = new id.zelory.compressor.Compressor(getActivity())
            .setMaxWidth(440)
            .setMaxHeight(440)
            .setQuality(100)
            .setCompressFormat(Bitmap.CompressFormat.PNG)
            .compressToFile(imageFile);
        ivDefaultImage.setVisibility(View.GONE);
        ivChainLogo.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(Uri.fromFile(new File(compressedImageFile.getAbsolutePath()))).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivChainLogo);
        Picasso.with(getActivity()).load(Uri.fromFile(new File(compressedImageFile.getAbsolutePath()))).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivChainLogo);
        imageBitmap = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
        Picasso.with(getActivity()).load(Uri.fromFile(new File(compressedImageFile.getAbsolutePath()))).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivChainLogo);
        imageBitmap = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
      } catch (IOException e) {
        ErrorHelper.LogD("Exception",e.getMessage());
        showError(e.getMessage());
      }
    }
  }

  /**
   * Shows the message as a toast in the host activity.
   */
  public void showError(String errorMessage) {
    com.ixvefen.application.mpos.utils.CommonUtils.showToast(getActivity(), errorMessage);
  }

  /**
   * Looks up the stored WEBP logo by chain ID and displays it with Glide, skipping the memory
   * cache. The same URI is also decoded into imageBitmap. If that throws, for example when no logo
   * file exists, the default image is shown instead. imageChanged stays false, so a loaded logo is
   * not re-sent on save.
   */
  private void loadChainImage() {
    try {
      Uri mUri = ImageStorageManager.getInstance()
          .getImageFromStorage(String.valueOf(chain.getChainID()), GlobalEnum.ImageExtensions.WEBP, GlobalEnum.ImageTypesToStore.ChainImage);
      Glide.with((Fragment) this)
          .load(mUri)
          .fitCenter()
          .placeholder(R.drawable.default_image)
          .error(R.drawable.default_image)
          .skipMemoryCache(true)
          .into(ivChainLogo);

      imageBitmap = MediaStore.Images.Media.getBitmap(
          com.ixvefen.application.mpos.app.QBApp.getInstance().getContentResolver(), mUri);
      if (imageBitmap != null) {
        ivChainLogo.setVisibility(View.VISIBLE);
        ivDefaultImage.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      ivChainLogo.setVisibility(View.GONE);
      ivDefaultImage.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The name follows the pattern JPEG_yyyyMMdd_HHmmss_ with a unique suffix added by
   * createTempFile. Locale.ENGLISH keeps the digits ASCII on every device. The file lives in the
   * app's own external pictures folder.
   */
  public File createImageFile() throws IOException {
    // Create an image file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    File image = File.createTempFile(imageFileName, /* prefix */
        ".jpg", /* suffix */
        storageDir /* directory */);
    imagePath = image.getAbsolutePath();
    return image;
  }

  /**
   * Handles three results. Request 1 is the camera: the stored imageUri is used because the
   * capture result carries no data URI. Request 10 is the gallery: the URI comes from data.
   * UCrop's request code is the crop result, which is compressed. imageChanged is set when the
   * pick returns, before the crop finishes.
   */
  @Override
  public void onActivityResult(final int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try {
      if (requestCode == 1 && resultCode == resultOk) {
        if (imageUri != null) {
          imageChanged = true;
          imageFile = FileUtils2.from(getActivity(), imageUri);
          startCrop(imageUri);
        } else {
          CommonUtils.showToast(getActivity(), getString(R.string.unable_to_load));
        }
      } else if (requestCode == 10 && resultCode == resultOk) {
        if (data.getData() != null) {
          imageChanged = true;
          imageFile = FileUtils2.from(getActivity(), data.getData());
          startCrop(data.getData());
        } else {
          CommonUtils.showToast(getActivity(), getString(R.string.unable_to_load));
        }
      } else if (requestCode == UCrop.REQUEST_CROP && resultCode == resultOk && data != null) {
        Uri resultUri = UCrop.getOutput(data);
        imageFile = FileUtils2.from(getContext(), resultUri);
        customCompressImage();
      }
    } catch (FileNotFoundException e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    } catch (IOException e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }
  }

  /*image select*/
  private void showImageSelectionDialog() {
    View view = getLayoutInflater().inflate(R.layout.dialog_image_selection, null);
    final Dialog imageDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
    imageDialog.getWindow().setGravity(Gravity.BOTTOM);
    imageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    imageDialog.setContentView(view);
    imageDialog.show();
    imageDialog.setCanceledOnTouchOutside(false);
    view.findViewById(R.id.layout_choose_photo).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10);
        imageDialog.dismiss();
      }
    });
    view.findViewById(R.id.layout_take_photo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        launchCamera();
        imageDialog.dismiss();
      }
    });
    view.findViewById(R.id.layout_remove_photo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Removal is local until save. It clears imageBitmap, shows the default image and sets
        // logoRemoved, which later empties the sent image location and deletes the stored folder.
        imageChanged = true;
        imageBitmap = null;
        ivChainLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_image));
        ivChainLogo.setVisibility(View.GONE);
        ivDefaultImage.setVisibility(View.VISIBLE);
        logoRemoved = true;
        imageDialog.dismiss();
      }
    });

    imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
      }
    });
  }

  /**
   * Guarded so it does nothing once the fragment is detached or its view is gone.
   */
  public void hideKeyBoard() {
    if(isAdded() && getView() != null) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
  }

  /**
   * Reads the display name of a content URI from the first row of the OpenableColumns query, then
   * closes the cursor.
   */
  private static String getFileName(ContentResolver cursor, Uri uri) {
    Cursor returnCursor = cursor.query(uri, null, null, null, null);
    assert returnCursor != null;
    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
    returnCursor.moveToFirst();
    String fileName = returnCursor.getString(nameIndex);
    returnCursor.close();
    return fileName;
  }

  /**
   * The crop output goes into the app cache under the source's display name; getName keeps only
   * the last path part. Cropping is fixed to a 1:1 square at quality 80. The result returns to
   * this fragment's onActivityResult with UCrop's request code.
   */
  private void startCrop(@NonNull Uri uri) {
    String destinationFileName = getFileName(getActivity().getContentResolver(), uri);
    Uri resultUri = Uri.fromFile(new File(getActivity().getCacheDir(), new File(destinationFileName).getName()));
    UCrop.Options options = new UCrop.Options();
    options.setCompressionQuality(80);
    options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.blue));
    options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    options.setActiveControlsWidgetColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    options.withAspectRatio(1, 1);
    UCrop.of(uri, resultUri).withOptions(options).start(getActivity(), this);
  }

  /**
   * Re-runs the matching validator after each edit, dispatching on the watched view's ID. Views
   * other than phone and email are ignored.
   */
  private class FieldValidationWatcher implements TextWatcher {

    private View targetView;

    private FieldValidationWatcher(View targetView) {
      this.targetView = targetView;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    public void afterTextChanged(Editable editable) {

      switch (targetView.getId()) {

        case R.id.et_contact_info:
          validatePhone();
          break;

        case R.id.et_email:
          validateEmail();
          break;
      }
    }
  }

  /**
   * Loads the filtered country list off the main thread while the dialog's progress bar is
   * visible. onPostExecute builds the currency adapter with this fragment as the selection
   * listener. If loading throws, the previous countries value is returned, which is null on first
   * use.
   */
  class CountryLoadTask extends AsyncTask<String, Void, List<com.mukesh.countrypicker.Country>> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      dialog.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    }

    @Override
    protected List<com.mukesh.countrypicker.Country> doInBackground(String... params) {
      try {
        countries = CommonUtils.getFilteredCountryList(countryPicker.getAllCountries());
      } catch (Exception e) {
      }
      return countries;
    }

    @Override
    protected void onPostExecute(List<com.mukesh.countrypicker.Country> result) {
      super.onPostExecute(result);
      dialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
      currencyAdapter = new CurrencyListAdapter(activity, countries, layoutInflater, ChainInfoFragment.this);
      ((ListView) dialog.findViewById(R.id.currency_listview)).setAdapter(currencyAdapter);
    }
  }
}
