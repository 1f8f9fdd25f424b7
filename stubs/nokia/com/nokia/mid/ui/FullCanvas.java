package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone's own Nokia UI library, which no registry serves: a Canvas that takes
 * the whole screen, so the soft keys reach keyPressed as -6 and -7.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
