/*
 * Reports a product pick together with quantity, price, discount, tax rate, row position, notes,
 * code and an int.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.Product;

public interface ProductItemClickListener {

    void onProductClick(Product product,double qty,double price,double discount,double taxrate,int productpos,String notes,String code,int desPrice);
}
