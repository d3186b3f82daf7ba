/*
 * Holds the city name and city code from the location reply, both kept as text.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * The city the IP location service reports.
 */
public class AddressResponse {
    private String city;
    private String cityCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
