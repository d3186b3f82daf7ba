/*
 * Checks how HttpParam builds a form. Fields come out sorted by name with sig last, and sig is the
 * upper-case MD5 of the signed name=value pairs joined with no separator, followed by the two
 * strings given to the constructor.
 */
package com.jx885.library.http.network;

import static org.junit.Assert.assertEquals;

import com.jx885.library.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class HttpParamTest {

    @Test
    public void signedFormIsSortedAndSignsOnlyTheSignedKeys() {
        HttpParam param = new HttpParam("axjkproxy", "secret");
        param.addParams("userId", "7");
        param.addParams("amount", 100);
        // false keeps remark in the form but out of the signature.
        param.addParams("remark", "note", false);

        FormBody body = (FormBody) param.getParamsPost();

        assertEquals(4, body.size());
        assertEquals("amount", body.name(0));
        assertEquals("remark", body.name(1));
        assertEquals("userId", body.name(2));
        assertEquals("sig", body.name(3));
        // The signed text is amount=100userId=7 followed by axjkproxysecret: sorted, unseparated,
        // and without remark.
        assertEquals(HttpUtils.getStringMD5toUpperCase("amount=100userId=7axjkproxysecret"), body.value(3));
        assertEquals(32, body.value(3).length());
        assertEquals(body.value(3).toUpperCase(), body.value(3));
    }

    @Test
    public void unsignedFormCarriesNoSig() {
        // With the no-argument constructor, no sig field is added at all.
        HttpParam param = new HttpParam();
        param.addParams("phone", Common.doNullStr(null));

        FormBody body = (FormBody) param.getParamsPost();

        for (int i = 0; i < body.size(); i++) {
            assertEquals(false, "sig".equals(body.name(i)));
        }
    }
}
