/*
 * Shows the products of one combo option group, with a name, category, quantity and plus, minus
 * and modifier controls on each row. The adapter does not change quantities or the list itself.
 * Every click is forwarded to the listener together with the product and the single shared
 * ComboGroup2. The caller has to apply the change and notify the adapter before new values appear.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.ComboGroup2;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.views.IconView;

import java.util.List;

public class ComboProductAdapter extends RecyclerView.Adapter<ComboProductAdapter.ComboProductViewHolder>{

    private List<Product> products;

    private ComboBoxItemListener listener;

    private LayoutInflater inflater;

    /**
     * One option group shared by every row. It is passed back unchanged with each callback so the
     * listener knows which group the product belongs to.
     */
    private ComboGroup2 options;

    public ComboProductAdapter(List<Product> products, ComboBoxItemListener listener, LayoutInflater inflater, ComboGroup2 options) {
        this.products = products;
        this.listener = listener;
        this.inflater = inflater;
        this.options = options;
    }

    @Override
    public ComboProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.combo_box_product_snippet, parent, false);
        return new ComboProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComboProductViewHolder holder, int position) {
        final Product product = products.get(position);
        holder.nameText.setText(product.getProductName());
        holder.extrasText.setText(product.getCategoryName());
        // Shows one less than the stored quantity, and as a double, so a stored quantity of 3.0
        // displays as "2.0".
        holder.quantityText.setText(String.valueOf(product.getQuantity() - 1.0));

        // Only reports the click. The row's quantity text stays stale until the listener updates
        // the product and triggers a rebind.
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductAdditionClicked(product, options);
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductMinusClicked(product, options);
            }
        });

        // The modifiers text itself is the tap target for editing modifiers.
        holder.modifiersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditModifierClicked(product, options);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ComboProductViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView extrasText;
        private final TextView modifiersText;
        private final IconView minusButton;
        private final TextView quantityText;
        private final IconView plusButton;

        public ComboProductViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_name);
            extrasText = (TextView) view.findViewById(R.id.item_extras);
            modifiersText = (TextView) view.findViewById(R.id.tv_modifiers);
            minusButton = (IconView) view.findViewById(R.id.bt_minus);
            quantityText = (TextView) view.findViewById(R.id.tv_quantity);
            plusButton = (IconView) view.findViewById(R.id.bt_plus);
        }
    }

    /**
     * Each callback receives the clicked product and the adapter's shared option group.
     */
    public interface ComboBoxItemListener {
        void onProductAdditionClicked(Product product, ComboGroup2 options);
        void onProductMinusClicked(Product product, ComboGroup2 options);
        void onEditModifierClicked(Product product, ComboGroup2 options);
    }
}
