/*
 * Two-step contract a pay module follows for PayFacade.
 */
package com.jx885.library.pay;

public interface PayFunction {

    /**
     * Reports readiness through l; PayFacade calls payOrder only after a true result.
     */
    void checkPayState(CheckStateListener l);

    void payOrder();

}
