/*
 * Shows a lens product's power choices as one labelled spinner per power type and sends the chosen
 * values as an inventory check. onCreateView inflates and binds the layout and, when online, asks
 * the server for the product's power types. A successful reply goes to populateSpinners, which
 * adds one spinner row per type to llLensKartDynamic. Each spinner records its selection in
 * selectedPowers under its row's label, and the check button reads that map in checkInventory to
 * build the request. The product given to the constructor supplies the productID for both
 * requests, and the chain ID comes from AppPreferences.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hosting activity must be a MainActivity, because the back, showProgress and hideProgress
 * calls cast getActivity() to it.
 */
public class LensKartFragment extends Fragment {

    public static String TAG = "LensKartFragment";

    @BindView(R.id.iv_back)
    ImageView ivBack;

    // Unbinder
    private Unbinder unbinder;

    private View rootView;

    @BindView(R.id.recyclerViewLensData)
    RecyclerView recyclerViewLensData;

    @BindView(R.id.ll_lensKartDynamic)
    LinearLayout llLensKartDynamic;

    @BindView(R.id.textViewCheckInventory)
    TextView textViewCheckInventory;

    /**
     * Maps a row's label text to the item chosen in it, for example "Sph" to "-1.25". A later
     * selection under the same label overwrites the earlier one, and choosing None leaves any
     * earlier entry in place.
     */
    private HashMap<String, String> selectedPowers = new HashMap<>();
    /**
     * Collects the text of every power value offered across all spinners, in the order the values
     * are added.
     */
    private List<String> powerOptions = new ArrayList<>();

    private Product product;
    private LayoutInflater layoutInflater;
    // Last spinner added to the dynamic layout
Spinner spinner;

    /**
     * The product must be set before onCreateView, since fetchLensPowers and checkInventory both
     * read its productID.
     */
    public LensKartFragment(Product product) {
        this.product = product;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lens_kart, container, false);
        // Binding must happen before setupListeners and before any reply reaches populateSpinners,
        // because both use the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // For spinner
        this.layoutInflater = inflater;
        // Check for internet connection and call API
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            // The request starts only when a connection is present. Otherwise no rows are ever
            // added, spinner stays null, and checkInventory can only prompt for a value.
            fetchLensPowers();
        } else {
            CommonUtils.showToast("No Internet Connection");
        }

        // Listeners are attached whether or not the fetch started; the call above returns before
        // any reply arrives.
        setupListeners();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep unbind from running twice, which would throw because the
        // binding has already cleared its target.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        textViewCheckInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at click time, since it may have changed after the
                // view was created.
                if (CommonUtils.isConnectedToInternet(getActivity())) {
                    checkInventory();
                } else {
                    CommonUtils.showToast("No Internet Connection");
                }
            }
        });
    }

    // API call to get powers
    private void fetchLensPowers() {
        // The progress indicator is shown before the call is enqueued, and each exit path (a
        // reply, a failure, or an exception while building the call) hides it again.
        try {
            ((MainActivity) getActivity()).showProgress("Loading . . .", true);
            JsonObject param = new JsonObject();
            param.addProperty("productID", product.getProductID());

            Call<JsonObject> responseCall =
                    ApiServiceFactory2.getClientAPIService().getLensKartPowers(AppPreferences.getChainID(getContext()), param);

            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                    try {
                        ((MainActivity) getActivity()).hideProgress();

                        // Only 200 and 201 count as success, and the body must also carry a status
                        // of true before any rows are built. Any other case shows a toast instead.
                        if (response.code() == 200 || response.code() == 201) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                populateSpinners(response.body());
                            } else {
                                CommonUtils.showToast("No data to display");
                            }
                        } else {
                            CommonUtils.showToast(getContext().getString(R.string.something_went_wrong));
                        }
                    } catch (Exception ex) {
                        // Any exception here is only logged, including one thrown part-way through
                        // populateSpinners, so rows already added stay on screen.
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                    // The failure's own message becomes the toast text.
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } catch (final Exception ex) {
            ((MainActivity) getActivity()).hideProgress();
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    // Method to populate spinner
    private void populateSpinners(JsonObject jsonObject) {
        // Expects data.powerTypeList to be an array of objects, each with an optional label and an
        // optional powerDataList. If data or powerTypeList is missing, nothing is added. Each pass
        // adds one row even when the row has no values to offer.
        if (jsonObject.has("data")) {
            if (jsonObject.get("data").getAsJsonObject().has("powerTypeList")) {
                JsonArray powerTypeListArray = jsonObject.get("data").getAsJsonObject().get("powerTypeList").getAsJsonArray();
                for (int i = 0; i < powerTypeListArray.size(); i++) {
                    // Inflating with a null parent drops the root's layout attributes, so the row
                    // takes default parameters when it is added to llLensKartDynamic.
                    View dynamicSpinnerView = layoutInflater.inflate(R.layout.dynamic_spinnerview, null);

                    // Reassigned on every pass, so after the loop this field refers only to the
                    // last row's spinner.
                    spinner = dynamicSpinnerView.findViewById(R.id.spinner_dynamicData);
                    TextView textView_spinnerTitle = dynamicSpinnerView.findViewById(R.id.textView_spinnerTitle);

                    JsonObject object = powerTypeListArray.get(i).getAsJsonObject();

                    if (object.has("label")) {
                        textView_spinnerTitle.setText(object.get("label").getAsString());
                    }

                    if (object.has("powerDataList")) {
                        JsonArray powerDataList = object.get("powerDataList").getAsJsonArray();
                        // An empty powerDataList makes get(0) throw, which ends the loop;
                        // onResponse then catches and logs the exception.
                        JsonObject powerObject = powerDataList.get(0).getAsJsonObject();

                        // Only the first entry of powerDataList is used to fill the spinner

                        if (powerObject.has("value")) {
                            JsonArray powers = powerObject.get("value").getAsJsonArray();
                            List<String> spinnerItems = new ArrayList<>();
                            // "None" sits at position 0, so each spinner starts with no power
                            // chosen. For example, values [-0.5, -1.0] give the items None, -0.5,
                            // -1.0.
                            spinnerItems.add("None");
                            for (int j = 0; j < powers.size(); j++) {
                                // JsonElement.toString returns the value's JSON text, so numbers
                                // appear as written while a JSON string keeps its surrounding
                                // quotes.
                                String power = powers.get(j).toString();
                                spinnerItems.add(power);
                                powerOptions.add(powers.get(j).toString());
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                    getActivity(),
                                    R.layout.spinner_item_black,
                                    spinnerItems
                            );

                            spinner.setAdapter(adapter);
                        }
                    }

                    llLensKartDynamic.addView(dynamicSpinnerView);

                    // The listener reads the spinner from parent and the label from this pass's
                    // own textView_spinnerTitle. Each row therefore reports under its own label,
                    // even though the spinner field has moved on to a later row.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing None, including the automatic first selection when the
                            // spinner is laid out, adds nothing to the map.
                            if (!parent.getSelectedItem().equals("None")) {
                                selectedPowers.put(textView_spinnerTitle.getText().toString(), parent.getSelectedItem().toString());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }
    }

    // API call to check inventory for the selected power
    private void checkInventory() {
        // Only the last-added spinner decides whether a value has been chosen; a null spinner
        // means no rows were built.
        if (spinner == null || spinner.getSelectedItem() == null
                || spinner.getSelectedItem().toString().equalsIgnoreCase("none")){
            CommonUtils.showToast("Please Select Value");
        }else {
            JsonObject param = new JsonObject();

            JsonObject objectLeft = new JsonObject();
            JsonObject objectRight = new JsonObject();

            // Both eyes get the same shape, with empty ap, axis, cyl and pd. sph is added only
            // when a row labelled exactly "Sph" has a chosen value; otherwise the key is absent.
            // For example, {"Sph" -> "-1.25"} gives each side
            // {"ap":"","axis":"","cyl":"","pd":"","sph":"-1.25"}.
            param.addProperty("powerType", "contact_lens");
            param.addProperty("index", 0);

            objectLeft.addProperty("ap", "");
            objectLeft.addProperty("axis", "");
            objectLeft.addProperty("cyl", "");
            objectLeft.addProperty("pd", "");
            if (selectedPowers.get("Sph") != null) {
                objectLeft.addProperty("sph", selectedPowers.get("Sph"));
            }

            objectRight.addProperty("ap", "");
            objectRight.addProperty("axis", "");
            objectRight.addProperty("cyl", "");
            objectRight.addProperty("pd", "");
            if (selectedPowers.get("Sph") != null) {
                objectRight.addProperty("sph", selectedPowers.get("Sph"));
            }

            param.add("left", objectLeft);
            param.add("right", objectRight);
            param.addProperty("productID", product.getProductID());

            // The chain ID is read here with the activity as context, whereas fetchLensPowers uses
            // getContext().
            Call<JsonObject> responseCall =
                    ApiServiceFactory2.getClientAPIService().checkLensKartInventory(AppPreferences.getChainID(getActivity()), param);

            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });

        }

    }

}
