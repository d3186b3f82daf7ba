/*
 * Starts a WeiXin payment through one WeiXinPay instance shared by every facade. A payment runs in
 * two steps: the module checks its pay state, and only a true result leads to payOrder. The latest
 * facade's listener receives the results.
 */
package com.jx885.library.pay;

import com.jx885.library.pay.weixin.WeiXinPay;
import com.jx885.library.pay.weixin.WeiXinPayConfig;

public class PayFacade {

    /**
     * Static, so the module, its listener and its config outlive any single facade.
     */
    private static WeiXinPay weiXinPay;

    /**
     * The shared instance reports to the listener of the latest facade.
     */
    public PayFacade(PayResultListener listener) {
        if (weiXinPay == null) {
            weiXinPay = new WeiXinPay(listener);
        } else {
            weiXinPay.setListener(listener);
        }
    }

    /**
     * Stores the config on the shared instance before the check, so the check and payOrder both
     * see this config.
     */
    public void pay(WeiXinPayConfig config) {
        weiXinPay.setConfig(config);
        pay(weiXinPay);
    }

    private void pay(final PayFunction payModule) {
        payModule.checkPayState(new CheckStateListener() {
            @Override
            public void checkState(boolean s) {
                // A false result ends the payment here without further calls.
                if (s)
                    payModule.payOrder();
            }
        });
    }


}
