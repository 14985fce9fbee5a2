// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// a paid order and the coins it bought.
package com.zalsavik.dokan.common.dto;

public class OrderInformationDto {
    private final String token;
    private final int coin;

    public OrderInformationDto(String token, int coin) {
        this.token = token;
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }

    @Override
    public String toString() {
        return "OrderInformationDto{" + token + ", coin=" + coin + "}";
    }
}
