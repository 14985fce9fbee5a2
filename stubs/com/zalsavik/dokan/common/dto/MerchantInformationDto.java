// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// the merchant (this app) as the Dokan service knows it; its keyword names its shop page.
package com.zalsavik.dokan.common.dto;

public class MerchantInformationDto {
    private final String keyword;

    public MerchantInformationDto(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
