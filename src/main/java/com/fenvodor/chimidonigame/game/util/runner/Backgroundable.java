package com.fenvodor.chimidonigame.game.util.runner;

/**
 * Does the functions run in background.
 */

public interface Backgroundable {
}
