/*
 * Two ways to build a picker city: from a comma-separated text line, or from its three parts.
 */
package com.jx885.axjk.proxy.ui.pickercity;

import com.jx885.axjk.proxy.model.bodydto.CityDto;

/**
 * A city of the picker: an entry of the server's region list, which is parsed straight into this
 * class, or one the screen makes itself.
 */
public class PickCityBean extends CityDto {

    /**
     * From a "name,pinyin,code" line of the picker_cities array, e.g. "北京,beijing,110000".
     */
    public PickCityBean(String csvLine) {
        // The line needs at least a name and a pinyin, or parts[1] throws. split drops trailing
        // empty strings, so "name,pinyin," also yields two parts and an empty code.
        String[] parts = csvLine.split(",");
        setRegionShortName(parts[0]);
        setPinyin(parts[1]);
        setRegionCode(parts.length > 2 ? parts[2] : "");
    }

    public PickCityBean(String regionShortName, String pinyin, String regionCode) {
        setRegionShortName(regionShortName);
        setPinyin(pinyin);
        setRegionCode(regionCode);
    }
}
