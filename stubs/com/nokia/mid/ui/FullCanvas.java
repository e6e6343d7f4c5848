// Stand-in for the Nokia UI API's FullCanvas, which no registry here serves. It is written from
// its one caller, GameStart: a Canvas that covers the whole screen, so the game draws everywhere
// and gets both soft keys (-6, -7) as key codes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
