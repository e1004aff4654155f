/*
 * Shows an online customer search screen whose views ButterKnife injects in onCreate. The only
 * wired action is the cross icon, which empties the search field.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

public class OnlineCustomerSearchActivity extends BaseSessionActivity {

    @BindView(R.id.auto_search_product)
    DelayAutoCompleteTextView etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.search_progressbar)
    ProgressBar searchProgressBar;
    boolean searchActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_customer_search);
        // Binding must come before setupClickListeners, which uses ivSearchCross.
        ButterKnife.bind(this);

        setupClickListeners();
    }

    private void setupClickListeners(){
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the search text to an empty string; the field itself stays in place.
                etSearch.setText("");
            }
        });
    }
}
