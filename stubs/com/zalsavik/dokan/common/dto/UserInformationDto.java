// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// the Dokan user of this device.
package com.zalsavik.dokan.common.dto;

public class UserInformationDto {
    private final String userId;

    public UserInformationDto(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
