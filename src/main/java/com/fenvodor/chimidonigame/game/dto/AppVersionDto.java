/*
 * Gson fills this version reply from JSON; both version fields stay text and are turned into ints
 * by NumberUtils.parseInt on every getter call.
 */
package com.fenvodor.chimidonigame.game.dto;

import com.fenvodor.chimidonigame.game.util.NumberUtils;
import com.google.gson.annotations.SerializedName;

public class AppVersionDto extends BaseResponseDto {
    @SerializedName("version")
    private String version;
    @SerializedName("forceUpdateVersion")
    private String forceUpdateVersion;
    @SerializedName("url")
    private String url;

    /**
     * Parses the "forceUpdateVersion" field.
     */
    public int getForceUpdateCode() {
        return NumberUtils.parseInt(forceUpdateVersion);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Same conversion as getForceUpdateCode, applied to the "version" field.
     */
    public int getVersionCode() {
        return NumberUtils.parseInt(version);
    }
}
