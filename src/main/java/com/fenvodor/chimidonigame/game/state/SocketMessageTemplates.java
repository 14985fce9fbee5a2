package com.fenvodor.chimidonigame.game.state;

/**
 * Kept by the game screen beside its socket; the messages themselves are built from the command
 * DTOs (dto/command), so this holds nothing of its own.
 */
public class SocketMessageTemplates {
}
