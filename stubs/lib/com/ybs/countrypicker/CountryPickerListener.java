// Stand-in for the country picker (not served).
package com.ybs.countrypicker;

/**
 * Stand-in for the country picker's com.ybs.countrypicker.CountryPickerListener (not served): told the country the
 * user tapped in CountryPicker.
 */
public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
