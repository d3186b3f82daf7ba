/*
 * Checked failure a doInBackground may throw; AsyncTaskManager reports it with HTTP_ERROR and the
 * exception's message as the result.
 */
package com.jx885.library.http.network;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
