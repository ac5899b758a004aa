// Stand-in for the maker's network library (not served anywhere): a request's result.
package com.rustybrick.network.requests;

import android.content.Context;

public class RequestResult {
    private final String errorMessage;

    /** errorMessage says what failed, or is null for a result without error. */
    protected RequestResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getErrorMessage(Context context) {
        return errorMessage;
    }
}
