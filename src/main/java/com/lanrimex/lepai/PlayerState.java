/*
 * Playback states: the play handler waits for idle, then sets preparing.
 */
package com.lanrimex.lepai;

enum PlayerState
{
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED;
}
