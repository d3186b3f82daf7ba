/*
 * Callback that carries a yes/no result from a pay-state check.
 */
package com.jx885.library.pay;

public interface CheckStateListener {
    void checkState(boolean state);
}
