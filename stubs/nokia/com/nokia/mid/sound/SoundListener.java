package com.nokia.mid.sound;

/**
 * Stand-in for the phone's own Nokia UI library: told when a Sound changes state.
 */
public interface SoundListener {

    void soundStateChanged(Sound sound, int event);
}
