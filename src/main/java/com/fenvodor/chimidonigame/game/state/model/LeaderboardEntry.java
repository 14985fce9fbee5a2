package com.fenvodor.chimidonigame.game.state.model;

/**
 * One ranked row: the player's shown name, the balance text as the caller formatted it, and the
 * avatar drawable.
 */
public class LeaderboardEntry {
    private String username;
    private String balance;
    private int avatar;

    /**
     * Immutable after construction; the balance is kept as formatted text and shown as given.
     */
    public LeaderboardEntry(String username, String balance, int avatar) {
        this.username = username;
        this.balance = balance;
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getBalance() {
        return balance;
    }

    public int getAvatar() {
        return avatar;
    }
}
