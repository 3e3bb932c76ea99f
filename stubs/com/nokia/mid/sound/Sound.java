// Plain stand-in for the device's Nokia sound API (no registry serves it, and the phone's tone
// player is the device itself): it keeps the tone data and plays nothing.
package com.nokia.mid.sound;

public class Sound {
    private final byte[] data;

    /**
     * Ignores type, which Nokia's Sound uses.
     */
    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
