/*
 * Boots K_SpaceWarrior through start or toMenu, sends key presses with press and then polls with
 * waitFor or waitUntil, because the game changes state on its own thread rather than inside the
 * key handler. Tests that write state or call private collision methods first freeze play with the
 * right soft key and wait for the current tick to end, so the game thread cannot overwrite the
 * values mid-tick. The @After hook clears the thread field once each test is done.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts K_SpaceWarrior headless in MicroEmulator, drives its GameStart with the phone's key codes
 * and reads the game's private state back by reflection.
 */
public class GameStartTest {

    /**
     * Raw key codes handed to keyPressed and keyReleased; the two soft keys are -6 and -7, and END
     * is the key the splash test uses to close the MIDlet.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7, END = -11;
    /**
     * Values of GameStart's game_state field; the main menu shares WAIT with other screens, which
     * is why waitForMenu also checks state_menu.
     */
    private static final int WAIT = -1, LOGO = 0, PLAY = 3, SCORE = 5, MANUAL = 6, OPENING = 7, HELP = 9,
            INTRO = 11, ABOUT = 12, SUB_HELP = 13, SUB_MANUAL = 15, SUB_ABOUT = 16, SUB_INTRO = 17, RULE = 18,
            SUB_RULE = 20;

    /**
     * Both fields are replaced by every call to start, so a restart inside a test points all
     * helpers at the new game.
     */
    private MIDlet midlet;
    private GameStart game;

    /**
     * A polled check that may throw, so lambdas can read fields by reflection.
     */
    interface Condition {
        boolean holds() throws Exception;
    }

    @After
    public void stopGameThread() throws Exception {
        // game is still null if start failed before the canvas appeared, so the reflective write
        // is skipped then.
        if (game != null) set("thread", null);
    }

    @Test
    public void startShowsTheSplashScreensThenTheMenuAndEndKeyEndsTheMidlet() throws Exception {
        start();
        waitFor("state_logo", true);
        assertEquals(LOGO, get("game_state"));
        assertEquals(true, get("state_mlogo"));
        assertEquals(true, get("state_clogo"));
        // FIRE on the splash screens leads to the main menu.
        press(FIRE);
        waitForMenu();
        endsTheMidlet(END);
    }

    @Test
    public void menuCursorMovesAndWrapsAtBothEnds() throws Exception {
        toMenu();
        // The cursor starts at 40; each DOWN adds 23 (63, 86, 109, 132), and one more DOWN wraps
        // back to 40.
        for (int y : new int[] { 63, 86, 109, 132, 40 }) {
            press(DOWN);
            waitForMenu();
            assertEquals(y, get("cursor_y"));
        }
        // UP from the top row wraps to the bottom row, 132.
        press(UP);
        waitForMenu();
        assertEquals(132, get("cursor_y"));
    }

    @Test
    public void newGamePlaysTheOpeningAndALaterStartGoesStraightToStageOne() throws Exception {
        // Each key that leaves the opening, several times: the game thread must keep running.
        int[] keys = { FIRE, SOFT1, Canvas.KEY_NUM0, FIRE, SOFT1, Canvas.KEY_NUM0 };
        // Restarts the MIDlet for every key, because only the first new game of a run plays the
        // opening.
        for (int key : keys) {
            stopGameThread();
            toMenu();
            press(FIRE);
            assertEquals(OPENING, get("game_state"));
            waitFor("open_move_state", 4);
            press(key);
            waitFor("game_state", PLAY);
            Thread.sleep(100);
            assertTrue(((Thread) get("thread")).isAlive());
            assertEquals(1, get("game_stage"));
        }
        // After leaving to the menu, stage, lives, shields, power and score are set to non-default
        // values so the next new game can be seen to reset them.
        leaveToMainMenu();
        set("game_stage", 3);
        set("life_count", 1);
        set("shield_count", 0);
        set("power_up", 2);
        set("score", 900);
        // No opening this time: FIRE goes straight to PLAY with stage 1, 3 lives, 2 shields, power
        // 0 and score 0.
        press(FIRE);
        waitFor("game_state", PLAY);
        assertEquals(1, get("game_stage"));
        assertEquals(3, get("life_count"));
        assertEquals(2, get("shield_count"));
        assertEquals(0, get("power_up"));
        assertEquals(0, get("score"));
    }

    @Test
    public void playMovesTheShipShootsEnemiesAndSpendsAShield() throws Exception {
        toMenu();
        newGame();
        int x = (Integer) get("player_x");
        press(LEFT);
        // Waits for a move of more than 10 pixels instead of counting ticks, since the ship moves
        // on the game thread while the key is held.
        waitUntil(() -> (Integer) get("player_x") < x - 10);
        release(LEFT);
        // steadyX checks that the ship stops once the key is released and returns the x it stopped
        // at.
        int left = steadyX();
        press(RIGHT);
        waitUntil(() -> (Integer) get("player_x") > left + 10);
        release(RIGHT);
        steadyX();

        // Waits until some enemy's x reads 500, the value a shot enemy is moved to in the
        // collision test, and the score has reached at least 10.
        waitUntil(() -> Arrays.stream((int[]) get("enemy_x")).anyMatch(ex -> ex == 500)
                && (Integer) get("score") >= 10);

        // UP spends a shield at once: the count drops from 2 to 1, and it stays 1 after
        // shield_check turns off again.
        press(UP);
        assertEquals(1, get("shield_count"));
        assertEquals(true, get("shield_check"));
        waitFor("shield_check", false);
        assertEquals(1, get("shield_count"));
    }

    @Test
    public void clearingEachStageStartsTheNextAndStageFiveEndsTheGame() throws Exception {
        toMenu();
        newGame();
        for (int stage = 1; stage <= 5; stage++) {
            assertEquals(stage, get("game_stage"));
            // The score is set only before the last stage, so 300 is the value that becomes the
            // high score when the game ends.
            if (stage == 5) set("score", 300);
            // Setting both henemy_count entries to 1 is how the test clears a stage.
            setAt("henemy_count", 0, 1);
            setAt("henemy_count", 1, 1);
            // Stage 5 shows no clear screen; the loop stops and the game-over path follows.
            if (stage == 5) break;
            waitFor("game_state", WAIT);
            assertEquals(true, get("state_clear"));
            press(FIRE);
            waitFor("game_state", PLAY);
        }
        waitFor("state_over", true);
        waitFor("game_state", WAIT);
        // After game over the high score holds 300, the run's values are back at their new-game
        // defaults, and the game thread keeps running.
        assertEquals(300, get("hiscore"));
        assertEquals(1, get("game_stage"));
        assertEquals(3, get("life_count"));
        assertEquals(2, get("shield_count"));
        assertEquals(0, get("power_up"));
        assertEquals(50, get("p_hp"));
        assertTrue(((Thread) get("thread")).isAlive());
        press(FIRE);
        waitForMenu();
    }

    @Test
    public void gameOverSavesTheHighScoreAndContinueNoLongerResumes() throws Exception {
        toMenu();
        newGame();
        leaveToMainMenu();
        press(FIRE);
        waitFor("game_state", PLAY);
        // loseLastLife(150) ends the game with a score of 150, which becomes the high score.
        loseLastLife(150);
        assertEquals(150, get("hiscore"));
        press(FIRE);
        waitForMenu();
        // The row at 63 is the continue item; after a game over, FIRE there leaves the game on the
        // main menu.
        moveMenuTo(63);
        press(FIRE);
        assertEquals(WAIT, get("game_state"));
        assertEquals(true, get("state_menu"));
    }

    @Test
    public void pauseMenuMovesClosesOpensHelpLeavesResumesAndExits() throws Exception {
        toMenu();
        newGame();
        press(SOFT1);
        assertEquals(true, get("pause"));
        assertEquals(70, get("cursorSub_y"));
        // The pause cursor starts at 70, steps by 23 to 139 and wraps back to 70; UP from 70 wraps
        // to 139.
        for (int y : new int[] { 93, 116, 139, 70 }) {
            press(DOWN);
            assertEquals(y, get("cursorSub_y"));
        }
        press(UP);
        assertEquals(139, get("cursorSub_y"));
        // DOWN from 139 wraps to 70, the first item, and SOFT1 there closes the pause menu.
        press(DOWN);
        press(SOFT1);
        assertEquals(false, get("pause"));

        press(SOFT1);
        // DOWN moves to 93, the help item, which opens SUB_HELP.
        press(DOWN);
        press(SOFT1);
        assertEquals(SUB_HELP, get("game_state"));
        helpPages(SUB_HELP, SUB_INTRO, SUB_RULE, SUB_MANUAL, SUB_ABOUT);
        // Leaving the help pages returns to play with the pause menu still open.
        press(SOFT2);
        assertEquals(PLAY, get("game_state"));
        assertEquals(true, get("pause"));

        set("score", 420);
        int x = (Integer) get("player_x");
        // From the help item one DOWN reaches 116, the item that leaves to the main menu; continue
        // at 63 then resumes unpaused, with the score and ship position kept.
        press(DOWN);
        press(SOFT1);
        waitForMenu();
        moveMenuTo(63);
        press(FIRE);
        assertEquals(PLAY, get("game_state"));
        assertEquals(false, get("pause"));
        assertEquals(420, get("score"));
        assertEquals(x, get("player_x"));

        press(SOFT1);
        // UP from 70 wraps to 139, and SOFT1 on that item ends the MIDlet.
        press(UP);
        endsTheMidlet(SOFT1);
    }

    @Test
    public void rightSoftKeyFreezesAndReleasesPlay() throws Exception {
        toMenu();
        newGame();
        freeze();
        int[] frozen = positions();
        Thread.sleep(300);
        // While frozen, no enemy or bullet y changes for 300 ms; after SOFT2 the positions must
        // change again.
        assertArrayEquals(frozen, positions());
        press(SOFT2);
        assertEquals(false, get("game_pause"));
        waitUntil(() -> !Arrays.equals(frozen, positions()));
    }

    @Test
    public void helpFromTheMainMenuOpensEachPageAndReturns() throws Exception {
        toMenu();
        // 86 is the help row of the main menu.
        moveMenuTo(86);
        press(FIRE);
        assertEquals(HELP, get("game_state"));
        helpPages(HELP, INTRO, RULE, MANUAL, ABOUT);
        press(SOFT2);
        waitForMenu();
    }

    @Test
    public void highScoreIsStoredAndReadBackByTheNextStart() throws Exception {
        // The file record store keeps the high score across the two starts in this test.
        toMenu("--rms", "file");
        // Adding 300 to the stored high score makes this score beat it.
        int score = (Integer) get("hiscore") + 300;
        newGame();
        loseLastLife(score);
        assertEquals(score, get("hiscore"));
        RecordStore rs = RecordStore.openRecordStore("skybird", false);
        byte[] b = rs.getRecord(1);
        rs.closeRecordStore();
        assertTrue(b[0] > 0);
        // The record holds the score as high byte times 255 plus low byte; for example 300 is
        // stored as 1 and 45, since 1*255+45 = 300. The high byte is non-zero because the score is
        // at least 300.
        assertEquals(score, (b[0] & 0xff) * 255 + (b[1] & 0xff));

        // A fresh start must read the saved value back from the store.
        stopGameThread();
        toMenu("--rms", "file");
        assertEquals(score, get("hiscore"));
        // 109 is the high-score row.
        moveMenuTo(109);
        press(FIRE);
        assertEquals(SCORE, get("game_state"));
        waitFor("state_score", true);
        press(SOFT2);
        waitForMenu();
    }

    @Test
    public void hitsDependOnPowerWenemyKillsDropPickupsAndTheLastHitCostsALife() throws Exception {
        toMenu();
        newGame();
        freeze();
        for (int power = 0; power <= 1; power++) {
            set("power_up", power);
            setAt("enemy2_x", 0, 100);
            setAt("enemy2_y", 0, 100);
            // With power 0 the loop runs once: the first hit leaves enemy2 at y 100 and the second
            // sends it to 500. With power 1 the loop is skipped, so a single hit kills it.
            for (int hit = power; hit < 1; hit++) {
                shoot("bullet_enemy2_boom", 0);
                assertEquals(100, at("enemy2_y", 0));
            }
            shoot("bullet_enemy2_boom", 0);
            assertEquals(500, at("enemy2_y", 0));
        }

        set("power_up", 0);
        // Places bullet 5 on the boss at (100,100); boss1_pattern registers the hit and lowers
        // hp[2] from 5 to 4.
        setAt("hp", 2, 5);
        setAt("henemy_x", 0, 100);
        setAt("henemy_y", 0, 100);
        setAt("bullet_x", 5, 100);
        setAt("bullet_y", 5, 100);
        call("boss1_pattern");
        assertEquals(4, at("hp", 2));
        // Both wenemy ships have 1 hp and die from one hit each; between them they drop a power
        // and a shield pickup at the ship's x of 100.
        for (int ship = 0; ship <= 1; ship++) {
            setAt("hp", ship, 1);
            setAt("wenemy_x", ship, 100);
            setAt("wenemy_y", ship, 100);
            shoot("bullet_wenemy_boom", ship);
        }
        assertEquals(true, get("power"));
        assertEquals(100, get("power_x"));
        assertEquals(true, get("shield"));
        assertEquals(100, get("shield_x"));

        // One ram costs 10 hp (50 to 40); a ram at 10 hp ends the life, resets p_hp to 50 and,
        // once play resumes, lowers the lives from 3 to 2.
        ram();
        assertEquals(40, get("p_hp"));
        set("p_hp", 10);
        ram();
        assertEquals(true, get("game_over"));
        assertEquals(50, get("p_hp"));
        press(SOFT2);
        waitFor("game_over", false);
        assertEquals(2, get("life_count"));
    }

    @Test
    public void pickupsStopAtFiveShieldsAndPowerTwoAndExtrasScore() throws Exception {
        toMenu();
        newGame();
        freeze();
        set("enemy_count", 4);
        set("score", 0);
        // Round one starts at the caps (5 shields, power 2), so both pickups score 100 each and
        // the score goes from 0 to 200. Round two starts one below each cap, so both pickups raise
        // their stock and the score stays 200.
        int[][] stocks = { { 5, 2 }, { 4, 1 } };
        for (int[] stock : stocks) {
            set("shield_count", stock[0]);
            set("power_up", stock[1]);
            drop("shield");
            drop("power");
            // Unfreezes so the game thread collects both pickups, then freezes again before the
            // next round writes state.
            press(SOFT2);
            waitFor("shield", false);
            waitFor("power", false);
            freeze();
            assertEquals(5, get("shield_count"));
            assertEquals(2, get("power_up"));
            assertEquals(200, get("score"));
        }
    }

    /**
     * The system class loader option loads the MIDlet from the test classpath, so the canvas can
     * be cast to the same GameStart class that the reflection helpers use.
     */
    private void start(String... options) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(options));
        args.addAll(Arrays.asList("--appclassloader", "system", "K_SpaceWarrior"));
        Headless.main(args.toArray(new String[0]));
        midlet = MIDletBridge.getCurrentMIDlet();
        assertTrue(midlet instanceof K_SpaceWarrior);
        // The canvas is set in startApp, which may run after Headless.main returns, so the test
        // polls for it.
        waitUntil(() -> Display.getDisplay(midlet).getCurrent() instanceof GameStart);
        game = (GameStart) Display.getDisplay(midlet).getCurrent();
    }

    private void toMenu(String... options) throws Exception {
        start(options);
        waitFor("state_logo", true);
        press(FIRE);
        waitForMenu();
    }

    private void waitForMenu() throws Exception {
        waitUntil(() -> get("game_state").equals(WAIT) && get("state_menu").equals(true));
    }

    /**
     * y must be one of the menu rows (40, 63, 86, 109, 132); this loop has no timeout of its own
     * and relies on the cursor wrapping to reach the row.
     */
    private void moveMenuTo(int y) throws Exception {
        while (!get("cursor_y").equals(y)) {
            press(DOWN);
            waitForMenu();
        }
    }

    /**
     * The first FIRE on the top menu item starts the opening; the second leaves it once
     * open_move_state is 4.
     */
    private void newGame() throws Exception {
        press(FIRE);
        waitFor("open_move_state", 4);
        press(FIRE);
        waitFor("game_state", PLAY);
    }

    /**
     * SOFT1 opens pause at 70, two DOWNs reach 116, and SOFT1 there leaves to the main menu.
     */
    private void leaveToMainMenu() throws Exception {
        press(SOFT1);
        press(DOWN);
        press(DOWN);
        press(SOFT1);
        waitForMenu();
    }

    private void helpPages(int help, int... pages) throws Exception {
        for (int i = 0; i < pages.length; i++) {
            if (i > 0) {
                press(DOWN);
                // Each DOWN moves the help cursor 24 down from 80: 104, 128, 152, then 176 for the
                // fifth page.
                assertEquals(80 + 24 * i, get("cursorHelp_y"));
            }
            waitFor("state_submenu", true);
            press(FIRE);
            assertEquals(pages[i], get("game_state"));
            if (i == 0) waitFor("state_intro", true);
            press(SOFT2);
            assertEquals(help, get("game_state"));
            waitFor("state_submenu", true);
        }
    }

    private void endsTheMidlet(int key) throws Exception {
        // No settle here, because the MIDlet is being destroyed; the test instead waits for
        // MIDletBridge to report a different current MIDlet.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    private void freeze() throws Exception {
        press(SOFT2);
        assertEquals(true, get("game_pause"));
        // endOfTick makes sure the tick that was running when the pause came in has finished
        // before the caller writes state.
        endOfTick();
    }

    private void loseLastLife(int score) throws Exception {
        // One life and 10 hp mean a single ram ends the game, and the score is written first so it
        // is the value saved.
        freeze();
        set("life_count", 1);
        set("p_hp", 10);
        set("score", score);
        ram();
        press(SOFT2);
        waitFor("state_over", true);
        waitFor("game_state", WAIT);
    }

    private void ram() throws Exception {
        // Puts enemy 0 exactly on the ship, then runs the collision check directly instead of
        // waiting for one to happen in play.
        setAt("enemy_x", 0, get("player_x"));
        setAt("enemy_y", 0, get("player_y"));
        call("player_enemy_boom", 0);
    }

    private void shoot(String collision, int target) throws Exception {
        // Bullet 0 goes to (100,100), the point where the tests place their targets.
        setAt("bullet_x", 0, 100);
        setAt("bullet_y", 0, 100);
        call(collision, 0, target);
    }

    /**
     * The pickup appears 4 pixels above the ship's y, so the next tick after unfreezing collects
     * it.
     */
    private void drop(String pickup) throws Exception {
        set(pickup, true);
        set(pickup + "_x", get("player_x"));
        set(pickup + "_y", (Integer) get("player_y") - 4);
    }

    /** Waits until the game thread sleeps between two ticks, so the tick it was in is done. */
    private void endOfTick() throws Exception {
        Thread thread = (Thread) get("thread");
        // TIMED_WAITING is taken to mean the loop is in its sleep between ticks.
        waitUntil(() -> thread.getState() == Thread.State.TIMED_WAITING);
    }

    private int steadyX() throws Exception {
        endOfTick();
        int x = (Integer) get("player_x");
        Thread.sleep(100);
        assertEquals(x, get("player_x"));
        return x;
    }

    private int[] positions() throws Exception {
        // Concatenates enemy and bullet y values so a single array comparison tells whether
        // anything moved.
        int[] enemies = (int[]) get("enemy_y"), bullets = (int[]) get("bullet_y");
        int[] all = Arrays.copyOf(enemies, enemies.length + bullets.length);
        System.arraycopy(bullets, 0, all, enemies.length, bullets.length);
        return all;
    }

    private void press(int key) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
        settle();
    }

    private void release(int key) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
        settle();
    }

    /** Waits until the event thread has handled every key sent before. */
    private void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void waitFor(String name, Object value) throws Exception {
        waitUntil(() -> get(name).equals(value));
    }

    private void waitUntil(Condition condition) throws Exception {
        // Polls every 5 ms for up to 20 s; the condition is checked before the deadline, so a
        // condition that already holds never fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private Field field(String name) throws Exception {
        // getDeclaredField finds only fields declared on GameStart itself, including private ones.
        Field f = GameStart.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private Object get(String name) throws Exception {
        return field(name).get(game);
    }

    private void set(String name, Object value) throws Exception {
        field(name).set(game, value);
    }

    private Object at(String name, int i) throws Exception {
        // java.lang.reflect.Array works on any primitive array, so int[] and boolean[] fields
        // share these helpers.
        return Array.get(get(name), i);
    }

    private void setAt(String name, int i, Object value) throws Exception {
        // An Integer value is unwrapped when stored into an int[].
        Array.set(get(name), i, value);
    }

    private void call(String name, int... args) throws Exception {
        // Builds an all-int signature, so only private methods whose parameters are all int can be
        // called.
        Class<?>[] types = new Class<?>[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = args[i];
        }
        Method m = GameStart.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(game, values);
    }
}
