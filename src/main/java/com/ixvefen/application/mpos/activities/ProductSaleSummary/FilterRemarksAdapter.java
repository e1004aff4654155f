/*
 * Spinner adapter that shows each remark as a check-box row, except the first row, which is drawn
 * as placeholder text. The closed spinner and its drop-down both render through getCustomView.
 * When the user ticks or unticks a box, the remark's selected flag and the shared selectedRemarks
 * list are updated. The whole list then goes to the listener unless it has become empty. The
 * updating flag marks check changes made by the code so they are not treated as user input.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.List;

public class FilterRemarksAdapter extends ArrayAdapter<Remark> {

    private Context context;
    private List<Remark> remarks;
    private Listener listener;
    private List<String> selectedRemarks;
    private boolean updating;
    /**
     * A row shows as checked when its remark text occurs anywhere in this string, even if its own
     * selected flag is false. With "Damaged, Expired", the rows "Damaged" and "Expired" are both
     * checked.
     */
    private String filterText;
    private Spinner spinner;

    protected FilterRemarksAdapter() {
        super(null, 0);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * A recycled row reuses the holder stored in its tag, so findViewById and the font setup run
     * only for newly inflated rows.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_check, null, false);
            holder = new ViewHolder();
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            holder.placeholderText = convertView.findViewById(R.id.tv_placeholder);
            holder.placeholderLayout = convertView.findViewById(R.id.view_placeholder);
            holder.doneText = convertView.findViewById(R.id.tv_done);
            holder.checkBox.setTypeface(ResourcesCompat.getFont(getContext(), R.font.gothamrounded_medium));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Remark remark = remarks.get(position);
        // A recycled row still carries the check listener of the remark it showed before. The flag
        // stops the setChecked calls below from writing into that older remark.
        updating = true;
        if(filterText.contains(remark.getRemark())){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(remark.isSelected());
        }
        updating = false;
        // Row 0 hides its check box and shows the remark text as a placeholder, so the user cannot
        // tick it.
        if (position == 0) {
            holder.placeholderLayout.setVisibility(View.VISIBLE);
            holder.placeholderText.setText(remark.getRemark());
            holder.checkBox.setVisibility(View.GONE);
            holder.placeholderText.setOnTouchListener((v, event) -> onPlaceholderTouch(v, event));
        } else {
            holder.placeholderLayout.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        holder.checkBox.setText(remark.getRemark());
        holder.checkBox.setOnCheckedChangeListener((v, checked) -> onRemarkChecked(remark, v, checked));
        return convertView;
    }

    private boolean onPlaceholderTouch(View v, MotionEvent event) {
        // On press, the spinner reopens 200 ms later; returning false leaves the touch unconsumed,
        // so normal handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            spinner.postDelayed(this::clickSpinner, 200);
        return false;
    }

    private void clickSpinner() {
        spinner.performClick();
    }

    private void onRemarkChecked(Remark remark, CompoundButton compoundButton, boolean checked) {
        if (!updating) {
            remark.setSelected(checked);
            // The same name can be added more than once, and remove drops only its first
            // occurrence.
            if (checked)
                selectedRemarks.add("" + remark.getRemark());
            else
                selectedRemarks.remove("" + remark.getRemark());
            // When the last box is unticked, the remark stays deselected but the listener is not
            // called, so the caller keeps the previous list.
            if (selectedRemarks.isEmpty()) {
                CommonUtils.showToast("Select At Least One Remarks");
                return;
            }
            listener.onSelected(selectedRemarks);
        }
    }

    public interface Listener {
        void onSelected(List<String> remarks);
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private TextView placeholderText;
        private TextView doneText;
        private LinearLayout placeholderLayout;
    }
}
