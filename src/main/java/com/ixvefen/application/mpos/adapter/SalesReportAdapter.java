/*
 * Displays sales report rows from static lists shared by every instance, in one of two layouts
 * chosen by mode. Mode 0 shows only the billing user name, and mode 1 shows a wide row of
 * per-employee figures. Callers fill sourceList, then call applyFilter or updateList. applyFilter
 * builds displayList from sourceList and notifies every registered adapter. Registration follows
 * the RecyclerView's window attachment, so adapters off screen are not notified and one returning
 * to the window refreshes itself.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.EmployeeWiseSalesModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesReportAdapter extends RecyclerView.Adapter {
  private final int mode;
  /**
   * Raw data set from outside the adapter. It is never changed here, only read by the constructor
   * and applyFilter.
   */
  public static List<EmployeeWiseSalesModel.EmployeeWiseData> sourceList = new ArrayList<>();

  /**
   * Rows actually bound. It is shared by all instances, so filtering in one place changes what
   * every adapter shows.
   */
  private static List<EmployeeWiseSalesModel.EmployeeWiseData> displayList = new ArrayList<>();
  /**
   * Every constructed adapter is added here, removed while its RecyclerView is detached from the
   * window or when the RecyclerView drops it, and added again when the window is reattached.
   * updateList notifies each listed one.
   */
  private static List<SalesReportAdapter> adapters = new ArrayList<>();
  /**
   * Attached to the RecyclerView while this adapter is set on it, tying registration to whether
   * the list is in a window.
   */
  private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
    @Override
    public void onViewAttachedToWindow(View v) {
      // The contains check avoids a second entry for an adapter still registered, e.g. on the
      // first attach right after construction. Only a re-added adapter refreshes, because it may
      // have missed updates while detached.
      if (!adapters.contains(SalesReportAdapter.this)) {
        adapters.add(SalesReportAdapter.this);
        notifyDataSetChanged();
      }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
      adapters.remove(SalesReportAdapter.this);
    }
  };

  /**
   * Points displayList back at sourceList itself, not a copy. Building a new adapter therefore
   * drops any active filter, and later additions to sourceList appear after the next notify.
   */
  public SalesReportAdapter(int mode) {
    this.mode = mode;
    displayList = sourceList;
    adapters.add(this);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Registering the listener here means the window callbacks run only while this adapter belongs
    // to a RecyclerView.
    recyclerView.addOnAttachStateChangeListener(windowListener);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    recyclerView.removeOnAttachStateChangeListener(windowListener);
    // Also unregistered so updateList stops reaching an adapter that no RecyclerView shows.
    adapters.remove(this);
  }

  /**
   * Only notifies: the data must already be in displayList, which applyFilter or the constructor
   * set.
   */
  static public void updateList() {

    for (SalesReportAdapter salesReportAdapter : adapters) {
      salesReportAdapter.notifyDataSetChanged();
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                           int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
   // Mode is fixed at construction, so every holder of one adapter uses the same layout and
   // onBindViewHolder can cast without checking the view type.
   switch (mode) {
      case 0:
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.employeewise_sale, parent, false);
        viewHolder = new EmployeeViewHolder(v);
        break;

      case 1:
        v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.stockmoment_list, parent, false);
        viewHolder = new StockMomentViewHolder(v);
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
     switch (mode) {
      case 0:
         ((EmployeeViewHolder) holder).usernameView.setText(displayList.get(position).getBillingUsername());
         break;
      case 1:
         // View names do not match their values: openingView gets the store name, stockInView the
         // order count, and so on. Each figure falls back to "-" when null. aurView shows ATV
         // divided by UPT only when both are above zero, e.g. 500 / 2 = 250, and "-" otherwise,
         // which also avoids dividing by zero.
         EmployeeWiseSalesModel.EmployeeWiseData data = displayList.get(position);

        // With DLF integration on, the sold column is hidden; netView still shows the same net
        // sales value.
        if (AppPreferences.getEnableDlfIntegration())
          ((StockMomentViewHolder) holder).soldView.setVisibility(View.GONE);

         ((StockMomentViewHolder) holder).openingView.setText((data.getStoreName() != null) ? data.getStoreName() : "-");
        ((StockMomentViewHolder) holder).stockInView.setText((data.getOrderCount() != null) ? CommonUtils.removeLastFromDouble(data.getOrderCount()) : "-");
        ((StockMomentViewHolder) holder).transferView.setText((data.getProductCount() != null) ? CommonUtils.removeLastFromDouble(data.getProductCount()) : "-");
        ((StockMomentViewHolder) holder).soldView.setText((data.getNetSales() != null) ? CommonUtils.removeLastFromDouble(data.getNetSales()) : "-");
        ((StockMomentViewHolder) holder).stockOutView.setText((data.getDiscounts() != null) ? CommonUtils.removeLastFromDouble(data.getDiscounts()) : "-");
        ((StockMomentViewHolder) holder).validationView.setText((data.getCharges() != null) ? CommonUtils.removeLastFromDouble(data.getCharges()) : "-");
        ((StockMomentViewHolder) holder).netView.setText((data.getNetSales() != null) ? CommonUtils.removeLastFromDouble(data.getNetSales()) : "-");
        ((StockMomentViewHolder) holder).closeView.setText((data.getTaxes() != null) ? CommonUtils.removeLastFromDouble(data.getTaxes()) : "-");
        ((StockMomentViewHolder) holder).avgCostView.setText((data.getRounding() != null) ? CommonUtils.removeLastFromDouble(data.getRounding()) : "-");
        ((StockMomentViewHolder) holder).avgClosingCostView.setText((data.getGrossSales() != null) ? CommonUtils.removeLastFromDouble(data.getGrossSales()) : "-");
        ((StockMomentViewHolder) holder).taRatioView.setText((data.getVoidCount() != null) ? CommonUtils.removeLastFromDouble(data.getVoidCount()) : "-");
        ((StockMomentViewHolder) holder).inventoryDaysView.setText((data.getVoidSales() != null) ? CommonUtils.removeLastFromDouble(data.getVoidSales()) : "-");

        ((StockMomentViewHolder) holder).atvView.setText((data.getAtv() != null) ? CommonUtils.removeLastFromDouble(data.getAtv()) : "-");
        ((StockMomentViewHolder) holder).uptView.setText((data.getUpt() != null) ? CommonUtils.removeLastFromDouble(data.getUpt()) : "-");
        ((StockMomentViewHolder) holder).aurView.setText((data.getAtv() != null && data.getAtv() > 0 && data.getUpt() != null && data.getUpt() > 0) ? CommonUtils.removeLastFromDouble(data.getAtv()/data.getUpt()) : "-");


        ((StockMomentViewHolder) holder).ncSalesView.setText((data.getNCSales() != null) ? CommonUtils.removeLastFromDouble(data.getNCSales()) : "-");
        ((StockMomentViewHolder) holder).ncOrderView.setText((data.getNCCount() != null) ? CommonUtils.removeLastFromDouble(data.getNCCount()) : "-");

        break;
    }
  }

  @Override
  public int getItemCount() {
    // Counts the shared displayList, so all instances report the same size whatever their mode.
    return displayList.size();
  }


  class EmployeeViewHolder extends RecyclerView.ViewHolder {
    TextView usernameView;

    public EmployeeViewHolder(View convertView) {
      super(convertView);
      usernameView = (TextView) convertView.findViewById(R.id.textView_productNameDetails);

    }
  }

  /**
   * Holds the mode 1 row views. The constructor forces the five extra figure views and their
   * wrapper layouts visible for every row.
   */
  class StockMomentViewHolder extends RecyclerView.ViewHolder {

    TextView openingView;
    TextView stockInView;
    TextView transferView;
    TextView soldView;
    TextView stockOutView;
    TextView validationView;
    TextView netView;
    TextView closeView;
    TextView avgCostView;
    TextView avgClosingCostView;
    TextView taRatioView;
    TextView inventoryDaysView;
    TextView ncOrderView;
    TextView ncSalesView;
    TextView atvView;
    TextView uptView;
    TextView aurView;
    View ncSalesLayout,ncOrderLayout,atvLayout,uptLayout,aurLayout;

    public StockMomentViewHolder(View convertView) {
      super(convertView);

      openingView = (TextView) convertView.findViewById(R.id.textView_StockOpening);
      stockInView = (TextView) convertView.findViewById(R.id.textView_StockIn);
      transferView = (TextView) convertView.findViewById(R.id.textView_StockTransfer);
      soldView = (TextView) convertView.findViewById(R.id.textView_StockSold);
      stockOutView = (TextView) convertView.findViewById(R.id.textView_StockOut);
      validationView = (TextView) convertView.findViewById(R.id.textView_StockValidation);
      netView = (TextView) convertView.findViewById(R.id.textView_StockNet);
      closeView = (TextView) convertView.findViewById(R.id.textView_StockClose);
      avgCostView = (TextView) convertView.findViewById(R.id.textView_AvgCostPrice);
      avgClosingCostView = (TextView) convertView.findViewById(R.id.textView_AvgStockClosingCost);
      taRatioView = (TextView) convertView.findViewById(R.id.textView_TARatio);
      inventoryDaysView = (TextView) convertView.findViewById(R.id.textView_InventoryDays);

      ncOrderView = convertView.findViewById(R.id.textViewNcOrder);
      ncSalesView = convertView.findViewById(R.id.textViewNcSales);
      atvView = convertView.findViewById(R.id.textViewAtv);
      uptView = convertView.findViewById(R.id.textViewUpt);
      aurView = convertView.findViewById(R.id.textViewAUR);

      ncSalesLayout = convertView.findViewById(R.id.viewNcSales);
      ncOrderLayout = convertView.findViewById(R.id.viewNcOrder);
      atvLayout = convertView.findViewById(R.id.viewATV);
      uptLayout = convertView.findViewById(R.id.viewUPT);
      aurLayout = convertView.findViewById(R.id.viewAUR);


      ncSalesView.setVisibility(View.VISIBLE);
      ncOrderView.setVisibility(View.VISIBLE);
      atvView.setVisibility(View.VISIBLE);
      uptView.setVisibility(View.VISIBLE);
      aurView.setVisibility(View.VISIBLE);

      ncOrderLayout.setVisibility(View.VISIBLE);
      ncSalesLayout.setVisibility(View.VISIBLE);
      uptLayout.setVisibility(View.VISIBLE);
      atvLayout.setVisibility(View.VISIBLE);
      aurLayout.setVisibility(View.VISIBLE);

    }
  }

  /**
   * Matches a trimmed, lowercased pattern as a substring of the lowercased billing user name or
   * store name, e.g. "ann" matches user "Joanna". A null or empty sequence copies the whole
   * source. Either way, displayList becomes a new list and all registered adapters are notified.
   */
  public static void applyFilter(@Nullable CharSequence sequence) {

    List<EmployeeWiseSalesModel.EmployeeWiseData> newList = new ArrayList<>();

    if (sequence == null || sequence.length() == 0) {
      newList.addAll(sourceList);
    } else {
      String filterPattern = sequence.toString().toLowerCase().trim();


      for (EmployeeWiseSalesModel.EmployeeWiseData str : sourceList) {


        if (str.getBillingUsername().toLowerCase().contains(filterPattern) || str.getStoreName().toLowerCase().contains(filterPattern)) {
          newList.add(str);
        }
      }
    }
    // Replaced with a fresh list, so later changes to sourceList no longer show until the filter
    // runs again or a new adapter is built.
    displayList = newList;
    updateList();
  }


}
