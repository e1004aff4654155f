// Stand-in for CountryPicker (com.mukesh.countrypicker, JitPack only): the ISO 3166 countries the platform knows
// (java.util.Locale), sorted by English name, and a dialog listing them that reports the chosen one.
package com.mukesh.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPicker {
    private final Context context;
    private final OnCountryPickerListener listener;
    private final List<Country> countries = new ArrayList<>();

    private CountryPicker(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code, new Locale("", code).getDisplayCountry(Locale.ENGLISH)));
        }
        countries.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
    }

    public List<Country> getAllCountries() {
        return countries;
    }

    /** The country with this English name (case ignored), or null. */
    public Country getCountryByName(String name) {
        for (Country country : countries) {
            if (country.getName().equalsIgnoreCase(name)) return country;
        }
        return null;
    }

    public Country getCountryByISO(String code) {
        for (Country country : countries) {
            if (country.getCode().equalsIgnoreCase(code)) return country;
        }
        return null;
    }

    public void showDialog(FragmentManager fragmentManager) {
        PickerDialog dialog = new PickerDialog();
        dialog.picker = this;
        dialog.show(fragmentManager, "CountryPicker");
    }

    public static class PickerDialog extends DialogFragment {
        CountryPicker picker;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (picker == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            String[] names = new String[picker.countries.size()];
            for (int i = 0; i < names.length; i++) names[i] = picker.countries.get(i).getName();
            return new AlertDialog.Builder(requireContext())
                    .setItems(names, (d, which) -> {
                        if (picker.listener != null) picker.listener.onSelectCountry(picker.countries.get(which));
                    })
                    .create();
        }
    }

    public static class Builder {
        private Context context;
        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
