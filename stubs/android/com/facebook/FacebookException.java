// Stand-in for the Facebook SDK (sign-in service), written for this project: a sign-in failure.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
