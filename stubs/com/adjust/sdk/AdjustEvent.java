// Stand-in for the Adjust SDK's AdjustEvent (com.adjust.sdk:adjust-android), not used from Maven
// Central here. One event to track, named by its event token.
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    @Override
    public String toString() {
        return "AdjustEvent{" + eventToken + "}";
    }
}
