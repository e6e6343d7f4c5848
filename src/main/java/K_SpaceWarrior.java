/*
 * Starts the game: the first startApp creates a single GameStart canvas and shows it, later calls
 * leave it alone, pauseApp does nothing and destroyApp ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class K_SpaceWarrior extends MIDlet {

    private GameStart game;

    public void startApp() {
        if (game == null) {
            game = new GameStart(this);
            Display.getDisplay(this).setCurrent(game);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
