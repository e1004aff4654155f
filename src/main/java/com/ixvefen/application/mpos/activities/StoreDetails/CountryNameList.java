/*
 * Presents the countries list of LocaleCurrency entries as a list of their country strings,
 * reading through to it on every call.
 */
package com.ixvefen.application.mpos.activities.StoreDetails;

import com.ixvefen.application.mpos.models.LocaleCurrency;

import java.util.AbstractList;
import java.util.List;

class CountryNameList extends AbstractList<String> {
    List<LocaleCurrency> countries;

    @Override
    public int size() {
        return countries.size();
    }

    @Override
    public String get(int index) {
        return countries.get(index).getmCountry();
    }
}
