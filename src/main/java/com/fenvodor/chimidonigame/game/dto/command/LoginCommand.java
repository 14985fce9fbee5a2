/*
 * Login request DTO tagged with the HELLO action and carrying the player's name, balance, coins,
 * app and device details. Every setter stores one field and returns this, so callers build the
 * whole command in one chain before it is serialized. The JSON keys are fixed by @SerializedName
 * and mix styles (lower case, camelCase, PascalCase), so each key must be kept exactly as written.
 */
package com.fenvodor.chimidonigame.game.dto.command;

import com.fenvodor.chimidonigame.game.dto.socket.SocketRequestDto;

import com.google.gson.annotations.SerializedName;

public class LoginCommand extends SocketRequestDto<LoginCommand> {
    public LoginCommand() {
        // Runs before any setter, so the action can't be left unset.
        setAction("HELLO");
    }

    @SerializedName("firstname") private String firstName;

    public LoginCommand setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    @SerializedName("lastname") private String lastName;

    public LoginCommand setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    @SerializedName("debugstring") private String debugString;

    public LoginCommand setDebugString(String debugString) {
        this.debugString = debugString;
        return this;
    }

    /**
     * Balance is sent as a string while coins is sent as an int; each keeps its own type in the
     * JSON.
     */
    @SerializedName("balance") private String balance;

    public LoginCommand setBalance(String balance) {
        this.balance = balance;
        return this;
    }

    /**
     * Unset int fields such as this one are sent as 0, not left out.
     */
    @SerializedName("buildNumber") private int buildNumber;

    public LoginCommand setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
        return this;
    }

    @SerializedName("coins") private int coins;

    public LoginCommand setCoins(int coins) {
        this.coins = coins;
        return this;
    }

    /**
     * This key and the two below start with a capital letter, unlike the rest of the payload.
     */
    @SerializedName("AppVersion") private String appVersion;

    public LoginCommand setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    @SerializedName("AndroidVersion") private int androidVersion;

    public LoginCommand setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
        return this;
    }

    @SerializedName("DeviceName") private String deviceName;

    public LoginCommand setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    /**
     * Sent as an int flag, not a boolean; its range is not checked here.
     */
    @SerializedName("haslife") private int hasLife;

    public LoginCommand setHasLife(int hasLife) {
        this.hasLife = hasLife;
        return this;
    }
}
