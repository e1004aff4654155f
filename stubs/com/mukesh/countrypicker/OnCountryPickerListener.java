// Stand-in for CountryPicker (com.mukesh.countrypicker, JitPack only): selection callback.
package com.mukesh.countrypicker;

public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
