/*
 * Carries the non-200 status code received by Http.execute.
 */
package com.velvero.net;

import org.apache.http.HttpStatus;

public class HttpResponseException extends Exception {
    private int statusCode = HttpStatus.SC_OK;

    public HttpResponseException(int statusCode) {
        this.statusCode = statusCode;
    }
}
