/*
 * Shows home-screen menu options as tiles in a RecyclerView and passes taps back to a listener
 * supplied by the caller. The constructor stores the context, the option list and the listener.
 * onCreateViewHolder inflates one of two tile layouts, chosen by StringUtils.isPinePos(), and
 * onBindViewHolder hands each EnabledName to OptionViewHolder.setData. That method picks the icon,
 * label, sub-heading and backgrounds from the option's string resource id, then wires a tap on the
 * tile to onOptionClick. The device checks and the AppPreferences package id are read again on
 * every bind, so a change to them appears when tiles are next bound.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.EnabledName;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used on every bind to load drawables, strings, colours and the isTabLayout boolean resource.
     */
    Context context;
    /**
     * Called from handleClick with no null check, so the constructor must receive a non-null
     * listener.
     */
    onItemClick clickListener;
    /**
     * Held by reference, not copied, so the caller's changes to this list show up in getItemCount
     * and onBindViewHolder.
     */
    ArrayList<EnabledName> items;

    /**
     * Holds the views of one tile and restyles them for whichever option RecyclerView binds to it.
     */
    private class OptionViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView iconView;
        LinearLayout mainLayout;
        TextView nameText;
        FrameLayout parentLayout;
        TextView subHeadingText;
        ImageView versionTagView;
        /**
         * These three defaults are read from the freshly inflated layout, before any bind has
         * changed it.
         */
        private final Drawable defaultCardBackground;
        private final Drawable defaultMainBackground;
        private final ColorStateList defaultNameColors;

        public OptionViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.iv_option_image);
            this.nameText = (TextView) view.findViewById(R.id.tv_option_name);
            this.parentLayout = (FrameLayout) view.findViewById(R.id.parent);
            this.versionTagView = (ImageView) view.findViewById(R.id.version_tag);
            this.mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);
            this.subHeadingText = (TextView) view.findViewById(R.id.tv_sub_heading);
            this.cardView = (CardView) view.findViewById(R.id.card_view);
            // setData restores these before styling, so a holder reused from a quick_bill tile
            // does not keep its blue card, null main background or white text.
            this.defaultCardBackground = this.cardView.getBackground();
            this.defaultMainBackground = this.mainLayout.getBackground();
            this.defaultNameColors = this.nameText.getTextColors();
        }

        /**
         * Only backgrounds and the name colour are reset here. The icon, label and sub-heading are
         * set by the matching case alone, so an id with no case keeps whatever an earlier bind
         * left in those views.
         */
        public void setData(final EnabledName option) {
            this.cardView.setBackground(this.defaultCardBackground);
            this.mainLayout.setBackground(this.defaultMainBackground);
            this.nameText.setTextColor(this.defaultNameColors);
            // Options are told apart by the string resource id from getNameID(), not by position
            // in the list.
            switch (option.getNameID()) {
                case R.string.accept_payment:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.accept_payment));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.accept_payment));
                    // The other cases use View.INVISIBLE, which keeps the sub-heading's space so
                    // tile heights stay equal.
                    this.subHeadingText.setVisibility(View.VISIBLE);
                    this.subHeadingText.setText("(Without Products&Inventory)");
                    break;
                case R.string.billing:
                    // When isPinePos() is true the icon is home_billing; otherwise it is sell, and
                    // the white rounded background below applies.
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(StringUtils.isPinePos() ? R.drawable.home_billing : R.drawable.sell));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.billing));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    // On isPinePos() devices the main layout keeps the default background restored
                    // at the top of setData; on other devices it gets white rounded corners.
                    if (!StringUtils.isPinePos()) {
                        this.mainLayout.setBackground(ContextCompat.getDrawable(HomeAdapter.this.context, R.drawable.white_rounded_corners));
                        break;
                    }
                    break;
                case R.string.customers:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(StringUtils.isPinePos() ? R.drawable.home_customers : R.drawable.customer));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.customers));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    if (!StringUtils.isPinePos()) {
                        this.mainLayout.setBackground(ContextCompat.getDrawable(HomeAdapter.this.context, R.drawable.white_rounded_corners));
                        break;
                    }
                    break;
                case R.string.inventory:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(StringUtils.isPinePos() ? R.drawable.home_inventory : R.drawable.inventory));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.inventory));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    if (!StringUtils.isPinePos()) {
                        this.mainLayout.setBackground(ContextCompat.getDrawable(HomeAdapter.this.context, R.drawable.white_rounded_corners));
                        break;
                    }
                    break;
                case R.string.khata:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(StringUtils.isPinePos() ? R.drawable.home_khata_book : R.drawable.catalogue));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.khata));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    if (!StringUtils.isPinePos()) {
                        this.mainLayout.setBackground(ContextCompat.getDrawable(HomeAdapter.this.context, R.drawable.white_rounded_corners));
                        break;
                    }
                    break;
                case R.string.qb_estore:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(StringUtils.isPinePos() ? R.drawable.home_estore : R.drawable.estore_icon));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.qb_estore));
                    this.subHeadingText.setVisibility(View.VISIBLE);
                    // Uses the resource-id overload of setText, unlike the literal string in the
                    // accept_payment case.
                    this.subHeadingText.setText(R.string.online_store);
                    if (!StringUtils.isPinePos()) {
                        this.mainLayout.setBackground(ContextCompat.getDrawable(HomeAdapter.this.context, R.drawable.white_rounded_corners));
                        break;
                    }
                    break;
                case R.string.quick_bill:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.quick_bill));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.quick_bill));
                    // The blue card and white text apply only when the isTabLayout resource is
                    // true. The tablet icon additionally needs isImark(); otherwise the quick_bill
                    // icon set just above stays.
                    if (HomeAdapter.this.context.getResources().getBoolean(R.bool.isTabLayout)) {
                        if (StringUtils.isImark()) {
                            this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.quick_bill_tablet));
                        }
                        this.cardView.setBackground(ContextCompat.getDrawable(HomeAdapter.this.context, R.drawable.blue_rounded_corner));
                        this.nameText.setTextColor(ContextCompat.getColor(HomeAdapter.this.context, R.color.white));
                    }
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    // Clears the main layout background on every device type, unlike the cases
                    // that set white rounded corners only off isPinePos().
                    this.mainLayout.setBackground(null);
                    break;
                // Reports, settle_batch and support leave the main layout with its restored
                // default background.
                case R.string.reports:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.reports));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.reports));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    break;
                // This id shows the same setup label, icon and background as the R.string.setup
                // case, so the two render identically.
                case R.string.setting:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.setup));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.setup));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    if (!StringUtils.isPinePos()) {
                        this.mainLayout.setBackground(ContextCompat.getDrawable(HomeAdapter.this.context, R.drawable.white_rounded_corners));
                        break;
                    }
                    break;
                case R.string.settle_batch:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.home_pinelabs_settle_batch));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.settle_batch));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    break;
                case R.string.setup:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.setup));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.setup));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    if (!StringUtils.isPinePos()) {
                        this.mainLayout.setBackground(ContextCompat.getDrawable(HomeAdapter.this.context, R.drawable.white_rounded_corners));
                        break;
                    }
                    break;
                case R.string.support:
                    this.iconView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.home_pinlabs_support));
                    this.nameText.setText(HomeAdapter.this.context.getString(R.string.support));
                    this.subHeadingText.setVisibility(View.INVISIBLE);
                    break;
            }
            // The version tag is only shown on the inventory option of Pine Labs devices
            if (!StringUtils.isPinePos() || option.getNameID() != R.string.inventory) {
                // GONE, not INVISIBLE, so a hidden tag takes no space in the tile.
                this.versionTagView.setVisibility(View.GONE);
            } else {
                this.versionTagView.setVisibility(View.VISIBLE);
                // A package id of -1 leaves the tag visible with whatever image it already holds;
                // 3 swaps in the inventory_pro image; any other value, such as 2, hides the tag.
                if (AppPreferences.getPackageId() != -1) {
                    if (AppPreferences.getPackageId() != 3) {
                        this.versionTagView.setVisibility(View.GONE);
                    } else {
                        this.versionTagView.setImageDrawable(HomeAdapter.this.context.getDrawable(R.drawable.inventory_pro));
                    }
                }
            }
            option.isEnabled();
            // The listener is replaced on each bind so the lambda captures the option now shown,
            // not one from an earlier use of this holder.
            this.parentLayout.setOnClickListener(view -> OptionViewHolder.this.handleClick(option, view));
        }

        /**
         * The tapped view is not used; only the bound option is passed on.
         */
        private void handleClick(EnabledName enabledName, View view) {
            HomeAdapter.this.clickListener.onOptionClick(enabledName);
        }
    }

    /**
     * Callers implement this to receive the option whose tile was tapped.
     */
    public interface onItemClick {
        void onOptionClick(EnabledName optionsModel);
    }

    /**
     * None of the arguments is checked here, and a null list fails later in getItemCount.
     */
    public HomeAdapter(Context context, ArrayList<EnabledName> items, onItemClick clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view-type argument is ignored, so there is a single holder type. Both layouts must
        // contain every id the holder constructor looks up, since it reads backgrounds and colours
        // from them right away.
        return new OptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(StringUtils.isPinePos() ? R.layout.item_home_option_pinelabs : R.layout.item_home_option, viewGroup, false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates OptionViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((OptionViewHolder) viewHolder).setData(this.items.get(i));
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so adapter notifications must follow any
        // change the caller makes to it.
        return this.items.size();
    }
}
