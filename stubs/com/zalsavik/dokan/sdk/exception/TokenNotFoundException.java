// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// thrown when the app has no Dokan merchant token (manifest meta-data com.zalsavik.dokan.sdk.TOKEN).
package com.zalsavik.dokan.sdk.exception;

public class TokenNotFoundException extends Exception {
    public TokenNotFoundException(String message) {
        super(message);
    }
}
