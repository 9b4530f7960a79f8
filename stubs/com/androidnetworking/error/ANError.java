/* Part of the Fast Android Networking replacement (see com/androidnetworking/AndroidNetworking.java). */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    /** The HTTP status of an error response, 0 when no response arrived. */
    public int getErrorCode() {
        return errorCode;
    }

    /** The body of an error response, null when no response arrived. */
    public String getErrorBody() {
        return errorBody;
    }

    /** "responseFromServerError", "connectionError", "parseError" or "requestCancelledError". */
    public String getErrorDetail() {
        return errorDetail;
    }
}
