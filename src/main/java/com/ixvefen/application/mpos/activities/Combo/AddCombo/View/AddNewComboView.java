/*
 * Declares what a combo-editing screen exposes beyond MVPView: reads of the entered name, price,
 * barcode, initial and colour code, the price-inclusive flag, the chosen bitmap and whether it
 * changed, plus updates for errors, toolbar, lists, image saving and closing.
 */
package com.ixvefen.application.mpos.activities.Combo.AddCombo.View;

import android.graphics.Bitmap;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Product;

public interface AddNewComboView extends MVPView {

    void updateView(Product comboProduct);

    void refreshProductSetList(Boolean isVisible);

    String getComboName();

    String getComboProductPrice();

    Boolean getPriceInclusive();

    void updateComboList();

    void setComboNameError(String message);

    void setComboPriceError(String message);

    void setUpToolbar(Product comboProduct);

    void closeFragment();

    void updateCatSubCatText(String catSubCatText);

    void saveComboImage(int fbFileId);

    Bitmap getBitmap();

    boolean isImageChanged();

    void startSyncService();

    void initializeProductSetRecyclerView();

    String getComboBarcode();

    String getProductInitial();

    String getColorCode();
}
