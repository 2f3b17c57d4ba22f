// Stand-in for the UMP FormError (com.google.android.ump is not served): an error with a message,
// as passed to the consent failure listeners (which this stand-in never calls).
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
