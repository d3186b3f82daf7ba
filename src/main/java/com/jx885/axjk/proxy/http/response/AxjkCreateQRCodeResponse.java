/*
 * Carries a BeanQRCodeUrl as reply data; the nested class holds two separate strings, qrcode and
 * xcxQrCode, each read and written independently of the other.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

public class AxjkCreateQRCodeResponse extends BaseJavaResponse {
    public BeanQRCodeUrl data;

    public BeanQRCodeUrl getData() {
        return data;
    }

    public void setData(BeanQRCodeUrl data) {
        this.data = data;
    }

    /**
     * Static, so an instance exists on its own without any enclosing AxjkCreateQRCodeResponse.
     */
    public static class BeanQRCodeUrl {
        private String qrcode;
        private String xcxQrCode;

        public String getXcxQrCode() {
            return xcxQrCode;
        }

        public void setXcxQrCode(String xcxQrCode) {
            this.xcxQrCode = xcxQrCode;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }
    }
}
