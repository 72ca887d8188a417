// Stand-in for Fast Android Networking's ANError (not served by any registry).
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
