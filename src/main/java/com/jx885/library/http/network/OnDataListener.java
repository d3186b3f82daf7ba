/*
 * Each request ends in at most one of onSuccess or onFailure; a cancelled request ends in neither.
 */
package com.jx885.library.http.network;

/**
 * A request run by AsyncTaskManager: doInBackground on a worker thread, the result on the main
 * thread.
 */
public interface OnDataListener {

    Object doInBackground(int requestCode, String parameter) throws HttpException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int errorCode, Object result);
}
