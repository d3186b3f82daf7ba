/*
 * Callbacks for how a payment ended or whether it is still awaiting confirmation.
 */
package com.jx885.library.pay;

public interface PayResultListener {

    void onPaySuccess();

    void onPayFailure();

    void onPayConfirming();
}
