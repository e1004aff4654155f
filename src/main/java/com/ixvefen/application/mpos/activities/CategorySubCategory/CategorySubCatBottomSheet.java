/*
 * Builds and shows a bottom dialog where the user filters by product type and then picks a
 * category or subcategory, reporting the choice through OnCategorySelectListener. showDialog
 * inflates the layout, binds the views and creates a presenter with this object attached as its
 * view. The overridden view methods are how that presenter builds the list, shows the type buttons
 * and refreshes the rows. Type buttons ask the presenter to fetch categories for their type.
 * Picking a row passes the presenter's current product type along with the selection and then
 * closes the dialog. The fields set in showDialog must exist before anything else runs.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CategorySubCategory.Adapter.CategorySubCatAdapter;
import com.ixvefen.application.mpos.activities.CategorySubCategory.Presenter.CatSubCatPresenter;
import com.ixvefen.application.mpos.activities.CategorySubCategory.View.CatSubCatView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.RadioButton;

import java.util.ArrayList;

public class CategorySubCatBottomSheet implements CatSubCatView {

  @BindView(R.id.rv_cat_sub_cat) RecyclerView rvCategoryRecyclerView;
  @BindView(R.id.rb_all_items) RadioButton rbAllItems;
  @BindView(R.id.rb_products) RadioButton rbProducts;
  @BindView(R.id.rb_services) RadioButton rbServices;
  @BindView(R.id.rb_combo) RadioButton rbCombos;
  @BindView(R.id.crossIcon) ImageView crossIcon;
  CategorySubCatAdapter adapter;

  Dialog dialog;
  Context context;
  View contentView;
  LayoutInflater inflater;
  Unbinder unbinder;
  CatSubCatPresenter<CatSubCatView> presenter;
  OnCategorySelectListener listener;
  public interface OnCategorySelectListener {
    void onCategorySelected(String productType, Category category, SubCategory subCategory);
  }


  /**
   * The window is pinned to the bottom, full width and wrap height, with a transparent background.
   * On tablet layouts its attributes are then replaced by CommonUtils sizing with a 0.5 factor.
   * setUp runs before show, so the presenter is initialised before the dialog appears.
   */
  public void showDialog(Context context, LayoutInflater inflater,
      OnCategorySelectListener listener,ArrayList<String> productTypeList) {
    this.context = context;
    this.inflater = inflater;
    this.listener = listener;
    contentView = inflater.inflate(R.layout.cat_sub_cat_bottom_sheet, null);

    dialog = new Dialog(context, R.style.AppTheme_Dialog_NoFloating);
    dialog.getWindow()
        .setGravity(Gravity.BOTTOM);
    dialog.getWindow()
        .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    dialog.getWindow()
        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(contentView);
    setUp(contentView,productTypeList);
    if(context.getResources().getBoolean(R.bool.isTabLayout)) {
      dialog.getWindow().setAttributes(
          CommonUtils.getDialogSizeWithHeightInRight(dialog,context,0.5));
    }
    dialog.setOnShowListener((DialogInterface.OnShowListener) this::onDialogShown);
    dialog.show();
  }

  private void onDialogShown(DialogInterface di) {
    dialog.show();
  }


  public void setUp(View view,ArrayList<String> productTypeList) {
    unbinder = ButterKnife.bind(this, view);
    presenter = new CatSubCatPresenter<>(context, QBApp.getInstance()
        .getDataManager());
    presenter.onAttach(this);
    presenter.initData(productTypeList);
    crossIcon.setOnClickListener(this::onCrossIconClicked);
  }


  private void onCrossIconClicked(View view) {
    dismissDialog();
  }

  /**
   * The adapter keeps the list returned by getAllCategory. refreshList only re-notifies this
   * adapter, so the rows show whatever that held list contains at that moment.
   */
  @Override public void initializeRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    adapter = new CategorySubCatAdapter(presenter.getAllCategory(),
        this::onCategoryItemSelected,context);
    rvCategoryRecyclerView.setAdapter(adapter);
    rvCategoryRecyclerView.setLayoutManager(layoutManager);
  }

  /**
   * subCategory is null when a category without children was tapped. The listener is called before
   * the dialog closes.
   */
  private void onCategoryItemSelected(Category category,SubCategory subCategory){
    listener.onCategorySelected(presenter.getProductType(),category,subCategory);
    dismissDialog();
  }

  /**
   * Only types present in the list get a visible button and a click handler, matched without
   * regard to case. Unknown strings are skipped, duplicates just repeat the same setup, and
   * buttons for absent types keep the visibility set in the layout.
   */
  @Override public void setUpProductTypeLayout(ArrayList<String> productTypeList) {
    for(String productType : productTypeList) {
      if(productType.equalsIgnoreCase("ALL")) {
        rbAllItems.setVisibility(View.VISIBLE);
        rbAllItems.setOnClickListener(this::onAllItemsClicked);
      }
      if(productType.equalsIgnoreCase("OTHER")) {
        rbProducts.setVisibility(View.VISIBLE);
           rbProducts.setOnClickListener(this::onProductsClicked);
      }
      if(productType.equalsIgnoreCase("SERVICE")) {
        rbServices.setVisibility(View.VISIBLE);
        rbServices.setOnClickListener(this::onServicesClicked);
      }
      if(productType.equalsIgnoreCase("COMBO")) {
        rbCombos.setVisibility(View.VISIBLE);
        rbCombos.setOnClickListener(this::onCombosClicked);
      }
    }
  }


  private void onAllItemsClicked(View view) {
     presenter.fetchCategory("ALL",false);
  }

  /**
   * The products button is wired to the "OTHER" type string, as in setUpProductTypeLayout.
   */
  private void onProductsClicked(View view) {
    presenter.fetchCategory("OTHER",false);
  }

  private void onServicesClicked(View view) {
    presenter.fetchCategory("SERVICE",false);
  }

  private void onCombosClicked(View view) {
    presenter.fetchCategory("COMBO",false);
  }


  /**
   * The guard lets both the cross icon and a selection call this without acting on a dialog that
   * was never created or is already closed.
   */
  private void dismissDialog() {
    if(dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  private void notifyAdapterDataChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override public void refreshList() {
    // Posting queues the notify on the view's UI thread, so refreshList can be called from another
    // thread or while the list is mid-layout.
    rvCategoryRecyclerView.post((Runnable) this::notifyAdapterDataChanged);
  }
}
