/*
 * Bottom-sheet dialog that lists remarks as check boxes in a RecyclerView and collects the ticked
 * names as strings in selectedRemarks. The first remark acts as an all entry: ticking it selects
 * every name, and unticking it clears the list. Done stays disabled until the list is non-empty,
 * then passes the list to the listener with "सब" replaced by "All". Callers must call
 * setRemarkList before setAllSecleted, because setAllSecleted walks the remark list.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Remark;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class RemarkSelectorDialog extends BottomSheetDialog {

    @BindView(R.id.rcv_brand)
    RecyclerView rcvBrand;
    @BindView(R.id.tv_category)
    TextView tvCartegory;
    @BindView(R.id.tv_done)
    TextView tvDone;
    private RemarkAdapter adapter;
    private Listener listener;
    private List<Remark> remarks;
    /**
     * Holds remark names rather than Remark objects; the adapter rebuilds every row's check state
     * from this list.
     */
    private List<String> selectedRemarks = new ArrayList<>();
    /**
     * While this is true, every bound row is shown checked; any user tap resets it to false.
     */
    private boolean allSelected;

    public RemarkSelectorDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.remark_selector_dialog, null, false);
        ButterKnife.bind(this, view);
        setContentView(view);
        rcvBrand.setLayoutManager(new LinearLayoutManager(getContext()));
        tvDone.setText(context.getString(R.string.done));
    }

    @OnClick(R.id.tv_done)
    void tappedDone() {
        // Without a listener, Done does nothing, not even dismiss.
        if (listener != null) {
            // Only the first occurrence is rewritten, in place, so its position in the list is
            // kept.
            if (selectedRemarks.contains("सब")) {
                int idx = selectedRemarks.indexOf("सब");
                selectedRemarks.set(idx, "All");
            }
            listener.onDone(selectedRemarks);
            dismiss();
        }
    }

    @OnClick(R.id.iv_close)
    void tappedClose() {
        // Unlike Done, close dismisses the dialog even when no listener is set.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public RemarkSelectorDialog setRemarkList(List<Remark> remarks, Listener listener) {
        this.listener = listener;
        this.remarks = remarks;
        loadRemarks(remarks);
        return this;
    }

    private void loadRemarks(List<Remark> remarks) {
        this.remarks = remarks;
        // Each call creates a fresh adapter over the same selectedRemarks list, so earlier
        // selections survive a reload.
        adapter = new RemarkAdapter(getContext(), remarks);
        rcvBrand.setAdapter(adapter);
        tvDone.setAlpha(selectedRemarks.size() != 0 ? 1f : 0.5f);
        tvDone.setEnabled(selectedRemarks.size() != 0);
    }

    /**
     * Appends every remark name without clearing the list first. With four remarks and nothing
     * selected, the list ends with four entries; a later call adds four more.
     */
    public void setAllSecleted(boolean isAllSecleted) {
        allSelected = isAllSecleted;
        for (Remark remark : remarks) {
            selectedRemarks.add(remark.getRemark());
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        tvDone.setAlpha(selectedRemarks.size() != 0 ? 1f : 0.5f);
        tvDone.setEnabled(selectedRemarks.size() != 0);
    }

    public interface Listener {
        void onDone(List<String> remarks);

        default void onCancel() {
        }
    }

    class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.ItemViewHolder> {

        private Context context;
        private List<Remark> remarks;

        public RemarkAdapter(Context context, List<Remark> brandList) {
            this.context = context;
            this.remarks = brandList;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spinner_check, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Remark remark = remarks.get(position);
            holder.checkBox.setText(remark.getRemark());

            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not run the handler of the remark it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedRemarks.contains("" + remark.getRemark()));
            if (allSelected) {
                holder.checkBox.setChecked(true);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    allSelected = false;
                    if (checked) {
                        // Ticking row 0 replaces the list with every remark name, including row
                        // 0's own text.
                        if (position == 0) {
                            selectedRemarks.clear();
                            for (Remark remarkItem : remarks) {
                                selectedRemarks.add("" + remarkItem.getRemark());
                            }
                        } else {
                            // Take five remarks (the all entry plus four) with three names already
                            // ticked. Ticking the fourth brings the size to 4, which equals 5 - 1,
                            // so the label is inserted at index 0, giving 5 entries. The label is
                            // "सब" when row 0's text is exactly that, and "All" otherwise.
                            selectedRemarks.add("" + remark.getRemark());
                            // every item but the leading "all" entry is now selected
                            if (selectedRemarks.size() == remarks.size() - 1)
                                selectedRemarks.add(0, remarks.get(0).getRemark().equals("सब") ? "सब" : "All");
                        }
                    } else {
                        if (position == 0) {
                            selectedRemarks.clear();
                        } else {
                            // Unticking any other row first drops the all label from the front,
                            // because the set is no longer complete.
                            if (selectedRemarks.get(0).equalsIgnoreCase("All") || selectedRemarks.get(0).equalsIgnoreCase("सब")) {
                                selectedRemarks.remove(0);
                            }
                            selectedRemarks.remove("" + remark.getRemark());
                        }
                    }

                    remark.setSelected(checked);
                    tvDone.setAlpha(selectedRemarks.size() != 0 ? 1f : 0.5f);
                    tvDone.setEnabled(selectedRemarks.size() != 0);
                    // Every row is rebound because a tap on row 0, or completing the set, changes
                    // the check state of other rows.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return remarks.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            public ItemViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.checkbox);
            }
        }
    }
}
