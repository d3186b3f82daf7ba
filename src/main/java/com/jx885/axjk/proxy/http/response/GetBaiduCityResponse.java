/*
 * Maps a nested content, address_detail, city reply without extending BaseJavaResponse; because
 * the inner getters are package-private, getCity is how code in other packages reads the city.
 */
package com.jx885.axjk.proxy.http.response;

import java.io.Serializable;

public class GetBaiduCityResponse implements Serializable {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Returns null instead of throwing when content or address_detail is missing; a complete chain
     * whose city was never set also yields null.
     */
    public String getCity() {
        if (getContent() == null || getContent().getAddress_detail() == null) {
            return null;
        }
        return getContent().getAddress_detail().getCity();
    }

    public static class ContentBean {
        private AddressDetailBean address_detail;

        public void setAddress_detail(AddressDetailBean address_detail) {
            this.address_detail = address_detail;
        }

        AddressDetailBean getAddress_detail() {
            return address_detail;
        }

        public static class AddressDetailBean {
            private String city;

            String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }
    }
}
