/*
 * Android Parcelable.Creator that rebuilds NotificationDto objects from a Parcel and allocates
 * typed arrays for them, as the platform requires when unparcelling.
 */
package com.fenvodor.chimidonigame.game.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationDtoCreator implements Parcelable.Creator<NotificationDto> {
    @Override
    public NotificationDto createFromParcel(Parcel in) {
        return new NotificationDto(in);
    }

    @Override
    public NotificationDto[] newArray(int size) {
        return new NotificationDto[size];
    }
}
