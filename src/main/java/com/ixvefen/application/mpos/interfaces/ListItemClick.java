/*
 * Generic single-method click callback, typed by the model class of the list.
 */
package com.ixvefen.application.mpos.interfaces;

public interface ListItemClick<Model> {
    void onItemClick(Model item);
}
