package com.fenvodor.chimidonigame.game.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One inbox message. Parcelable so a list of them can be handed to the inbox screen; the creator
 * reads the fields back in the order writeToParcel writes them.
 */
public class NotificationDto implements Parcelable {
    public static final Parcelable.Creator<NotificationDto> CREATOR = new NotificationDtoCreator();

    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;

    /**
     * Package-private so the creator can rebuild an instance; title must be read first, then
     * message.
     */
    NotificationDto(Parcel in) {
        title = in.readString();
        message = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the Parcel
        // constructor.
        dest.writeString(title);
        dest.writeString(message);
    }
}
