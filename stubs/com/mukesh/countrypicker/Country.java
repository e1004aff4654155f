// Stand-in for CountryPicker (com.mukesh.countrypicker, JitPack only): a country by ISO 3166 alpha-2 code and name.
package com.mukesh.countrypicker;

public class Country {
    private final String code;
    private final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
