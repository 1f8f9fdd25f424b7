package com.nokia.mid.sound;

/**
 * Stand-in for the phone's own Nokia UI library, which no registry serves. It plays nothing.
 */
public class Sound {

    public Sound(byte[] data, int type) {
    }

    public void setGain(int gain) {
    }

    /**
     * Nokia's Sound plays the tone here; this stub plays nothing.
     */
    public void play(int loops) {
    }

    public void stop() {
    }

    public void setSoundListener(SoundListener listener) {
    }
}
