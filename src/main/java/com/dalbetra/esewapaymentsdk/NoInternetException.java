package com.dalbetra.esewapaymentsdk;

import java.io.IOException;

// Custom exception for no internet connection
public final class NoInternetException extends IOException {
    /**
     * The message is fixed, and no cause or custom text is set.
     */
    @Override
    public String getMessage() {
        return "No internet connection";
    }
}
