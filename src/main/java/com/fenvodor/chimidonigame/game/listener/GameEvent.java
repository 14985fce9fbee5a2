/*
 * Empty marker interface with no methods; types implement it only to be grouped as game events.
 */
package com.fenvodor.chimidonigame.game.listener;

public interface GameEvent {
}
