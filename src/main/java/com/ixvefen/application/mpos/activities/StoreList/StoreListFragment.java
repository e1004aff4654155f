/*
 * Shows the stores from the login response in a searchable list and lets the user pick one to
 * register this device against. setUp binds the views, creates the presenter and passes it the
 * fragment arguments. setAdapter, called with the login response, builds the list and decides
 * whether the add-store action is shown. The done button sends the selected store to the
 * presenter. When client credentials come back, generateAccessToken sends the host WelcomeActivity
 * either to the business screen or to close the store step. The navigation actions act only when
 * the host is a WelcomeActivity.
 */
package com.ixvefen.application.mpos.activities.StoreList;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.StoreList.Adapter.StoreListAdapter;
import com.ixvefen.application.mpos.activities.StoreList.StoreListPresenter.StoreListPresenterImpl;
import com.ixvefen.application.mpos.activities.StoreList.StoreListView.StoreListView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.LoginResponse;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class StoreListFragment extends BaseFragment2 implements StoreListView {
    public static String TAG = "StoreListFragment";
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.tv_done)
    TextView tvSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.add_new_store)
    TextView addNewStore;
    @BindView(R.id.store_list)
    RecyclerView storeListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
     /**
      * Holds the ButterKnife binding made in setUp. onDestroyView releases it and nulls it so that
      * a later view creation can bind again.
      */
     private Unbinder unbinder;
    private View rootView;
    /**
     * Created only in setAdapter, and the search and done listeners dereference it, so they rely
     * on setAdapter having run.
     */
    private StoreListAdapter adapter;
    /**
     * Kept from onCreateView and handed to the adapter.
     */
    private LayoutInflater layoutInflater;
    private StoreListPresenterImpl<StoreListFragment> presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_store_list, container, false);
        layoutInflater = inflater;
        setUp(rootView);
        // Keeps the soft keyboard from opening when the list appears. The mode from the later call
        // is the one left in place.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void setUp(View view) {
        // Views must be bound before setupListeners and setAdapter touch them.
        unbinder = ButterKnife.bind(this, view);
        presenter = new StoreListPresenterImpl<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.initData(getArguments());
        setupListeners();
        // In the onboarding host the done button reads as the continue label.
        if (getActivity() instanceof WelcomeActivity)
            tvSave.setText(getString(R.string.continue_msg));

    }

    @Override
    public void setAdapter(LoginResponse loginResponse) {
        adapter = new StoreListAdapter(getActivity(), loginResponse.getStoreList(), layoutInflater);
        storeListView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        storeListView.setLayoutManager(layoutManager);
        etSearch.setHint(getString(R.string.search_by_name));
        // The first visibility, hidden for registered devices, is always overwritten below.
        // Non-Pine devices show the action only to admins, and Pine devices always show it. For
        // example, isDeviceRegistered 1 with isAdmin 1 on a non-Pine device ends up VISIBLE.
        addNewStore.setVisibility(loginResponse.getIsDeviceRegistered() > 0 ? View.GONE : View.VISIBLE);
        if(!StringUtils.isPinePos()){
            addNewStore.setVisibility(loginResponse.getIsAdmin() >0 ? View.VISIBLE : View.GONE);
        }else addNewStore.setVisibility(View.VISIBLE);

    }

    @Override
    public void generateAccessToken(String clientID, String clientSecret) {
        if (getActivity() instanceof WelcomeActivity) {
            // If the chain's basic info is not yet updated, onboarding goes to the business screen
            // and the credentials are not passed on. A null chain, or one already updated, closes
            // the store step with the credentials.
            Chain chain = ChainReceiptSync.getChainInfo();
            if (chain != null && !chain.isBasicInfoUpdated())
                ((WelcomeActivity) getActivity()).OpenBusinessFragment(false);
            else ((WelcomeActivity) getActivity()).closeStoreFragment(clientID, clientSecret);
        }
    }

    private void setupListeners() {

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        addNewStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof WelcomeActivity)
                    ((WelcomeActivity) getActivity()).showStoreInfoFragment(presenter.getLoginResponse());

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters the adapter; the clear icon shows only while the text is
                // non-empty.
                adapter.getFilter().filter(s.toString());
                ivSearchCross.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);

            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no store is selected; the user gets a toast and the presenter is not
                // called.
                if (adapter.getSelectedStoreID() == -1) {
                    CommonUtils.showToast(getActivity(), getString(R.string.please_select_store));
                    return;
                }
                // An existing store was picked, so false is passed for the store-info flag along
                // with an empty Store.
                presenter.setDataToServer(adapter.getSelectedStoreID(), false, new Store());
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handed to the host only in WelcomeActivity; elsewhere the icon does
                // nothing.
                if (getActivity() instanceof WelcomeActivity)
                    ((WelcomeActivity) getActivity()).onBackPressed();
            }
        });
    }
}
