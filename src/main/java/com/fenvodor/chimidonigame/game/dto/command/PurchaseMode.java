/*
 * Enum with two constants, byLife and byCredit, naming the purchase modes; it declares no other
 * members.
 */
package com.fenvodor.chimidonigame.game.dto.command;

public enum PurchaseMode {
    byLife,
    byCredit
}
