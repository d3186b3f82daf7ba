/*
 * One city entry with its code, short name and pinyin, all kept as text.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * One city of the region list.
 */
public class CityDto {
    private String regionCode;
    private String regionShortName;
    /**
     * Kept as given, so any sorting or grouping by letter must be done by the caller.
     */
    private String pinyin;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionShortName() {
        return regionShortName;
    }

    public void setRegionShortName(String regionShortName) {
        this.regionShortName = regionShortName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
