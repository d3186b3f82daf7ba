/*
 * A callback carrying results as varargs. Callers shown pass one result, or nothing on failure.
 */
package com.jx885.library.util;

public interface ICallBack {
    void onCallBack(Object... objects);
}
