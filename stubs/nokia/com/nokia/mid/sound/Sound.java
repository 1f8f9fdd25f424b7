package com.nokia.mid.sound;

/**
 * Stand-in for the phone's own Nokia UI library. It plays nothing: it keeps its gain, its
 * listener and whether it is playing.
 */
public class Sound {
    private int gain;
    private boolean playing;
    private SoundListener listener;

    public Sound(byte[] data, int type) {
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loops) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }
}
