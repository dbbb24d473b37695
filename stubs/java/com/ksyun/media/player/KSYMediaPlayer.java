// Stand-in for the KSY player's KSYMediaPlayer: LiveActivity declares one but never makes it, and
// only starts, pauses and releases it behind null checks; there is no playback device, so these
// do nothing.
package com.ksyun.media.player;

public class KSYMediaPlayer {

    public void start() {
    }

    public void pause() {
    }

    public void release() {
    }
}
