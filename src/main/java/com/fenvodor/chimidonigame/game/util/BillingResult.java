package com.fenvodor.chimidonigame.game.util;

/**
 * Outcome of a billing operation: the store's response code and a message saying what it means.
 */
public class BillingResult {
    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        // Only RESULT_OK counts as success; every other code is a failure.
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response: " + response + ")";
    }
}
