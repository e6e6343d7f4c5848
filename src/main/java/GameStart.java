/*
 * Runs a full-screen vertical shooter: run() sleeps 10 ms, calls the method for the current
 * game_state, then repaints and waits for the paint. Every screen method draws into one off-screen
 * image through g, and paint() only copies that image to the display. keyPressed and keyReleased
 * run on the event thread and steer the game by rewriting game_state, the cursor positions and
 * flags that the loop reads on its next pass. In play, stage() resets a stage; each tick then
 * draws with describe() and advances with a game_stageN method, whose pattern methods move objects
 * and call the hit tests. The high score is kept in a record store, read in menu() and written by
 * scoreset().
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Game objects live in fixed slots of parallel coordinate and flag arrays and are never created
 * during play. A slot is taken out of play by moving its coordinates off screen, to values such as
 * -50, 200, 300, 500 or -500, where the bounds checks in describe() skip drawing it. The game
 * thread and the key callbacks both read and write these fields.
 */
class GameStart extends FullCanvas implements Runnable {

    /**
     * Starts in GAME_STATE_LOAD, so the first tick of run() calls load_image().
     */
    private int game_state = GAME_STATE_LOAD ;
    private static final int ANCHOR_TOPLEFT = Graphics.TOP | Graphics.LEFT;
    /**
     * Centres an image on the given point. Most sprites use it, so their x and y fields hold
     * sprite centres, which is what the symmetric hit boxes in the collision methods assume.
     */
    private static final int ANCHOR_CENTER  = Graphics.VCENTER | Graphics.HCENTER;

    private static int  count = 0;
    /**
     * The owning MIDlet. keyPressed calls its destroyApp when the exit choice or key -11 is used.
     */
    private             K_SpaceWarrior SpaceWarrior;

    private             Image menu_sft, pause_sft;
    private             Thread      thread;
    private             Image       offScrImage;
    private             Image       logo,power_img,cursor,fboss_damage,shield_img,shield_on,gage,gameneo;
    /**
     * Play sprites loaded once by stage() from /Image/0.png to /Image/15.png. describe() picks
     * them by index: for example 0 for the player, and 2, 11 or 12 for the player's shot at
     * power_up 0, 1 or 2.
     */
    private             Image       img[]   = new Image[16];
    /**
     * Background pieces, loaded when a new game with the opening starts from the main menu. Stage
     * 1 draws 0-3, stage 2 draws 4, stage 3 draws 5-7, stage 4 draws 8-9 and stage 5 draws 10-11;
     * Opening() draws 3.
     */
    private             Image       bg[]    = new Image[12];
    /**
     * Boss images loaded by stage(). 0 and 1 are the stage 2 boss while hp[3] is above 40 and
     * after it drops to 40, 2 is stage 3's boss, 3 and 4 are stage 4's side and centre parts, and
     * 5 and 6 are stage 5's centre and side parts.
     */
    private             Image       boss[]  = new Image[7];
    /**
     * Opening sprites and explosion frames. They are loaded with bg when the opening is set up and
     * dropped again at the top of stage().
     */
    private             Image       op[]    = new Image[5];
    private             Image       oboom[]  = new Image[4];
    /**
     * Graphics of offScrImage. The drawing methods write through it, so a frame is built up in the
     * buffer and reaches the display only through paint().
     */
    private             Graphics    g;
    private             Random      random;
    private             Image       pressany, pressok, gmenu, p_menu, helpmenu, keyhelp, soft1, soft2,
                                    hscore, nscore, phone, gover, asclear, gamerule, clogo, clogo2, mlogo, intro;
    /**
     * Digit images 0-9, loaded in menu() and indexed by digit value in DrawScore.
     */
    private             Image       Num[] = new Image[10];
    /**
     * Help path marker: 1 when help was opened from the main menu, 2 while the intro page opened
     * from there is shown, and 0 after returning to the menu. The -6 intro choice and the intro's
     * -7 back step test it.
     */
    private             short notify;
    /**
     * Raised together with pause when the pause menu opens, either by key -6 or by backing out of
     * the in-game help. The pause-menu choices in keyPressed act only while it is set.
     */
    boolean notice;

    /**
     * Set by a key press on the first splash screens; the busy-wait loops in mlogo() and clogo()
     * stop as soon as they see it. skip_cnt1 and skip_cnt2 form the two-level counter those loops
     * use as their timeout.
     */
    boolean skip = false;
    short skip_cnt1;
    short skip_cnt2;

    // first-time image loading flags for menu() and stage()
    boolean first_menu = true;
    boolean first_stage = true;

    private byte[] buf = new byte[10] ;

    private int                 width,height;
    /**
     * Player hit points, drawn as a red bar p_hp pixels wide. Each hit removes 10, so from 50 the
     * fifth hit reaches 0, which flags game_over and refills the bar to 50.
     */
    private int                 p_hp = 50;
    /**
     * keyPressed matches these cursor positions exactly. The main menu uses cursor_y 40, 63, 86,
     * 109 and 132 (steps of 23), the pause menu uses cursorSub_y 70, 93, 116 and 139 (steps of
     * 23), and the help menu uses cursorHelp_y 80, 104, 128 and 152 (steps of 24). A value off
     * these grids selects nothing.
     */
    private int cursor_x, cursorSub_x, cursorHelp_x;
    private int cursor_y, cursorSub_y, cursorHelp_y;
    /**
     * Centre of stage 5's main boss piece. Its side parts and its hit box are placed relative to
     * it, and it moves to -500 when destroyed.
     */
    private int fboss_center_x;
    private int fboss_center_y;
    /**
     * Centre of stage 4's boss. It is set to 300 (with y 500) when destroyed, and describe()
     * treats x 300 as gone.
     */
    private int hcenter_x;
    private int hcenter_y;
    /**
     * Stage 4 boss centre hit points, 35 at the start. While above 0, shots on the centre or on
     * either side part all reduce it. At 0, boss4_pattern lets the side parts move and take damage
     * on their own.
     */
    private int h_hp;
    private int page;

    /**
     * Shot level, 0 to 2. It selects the shot image, makes each hit do power_up+1 damage and
     * widens each shot's hit box by power_up pixels per side. Collecting a power item at level 2
     * gives 100 points instead.
     */
    private int                 power_up = 0;
    /**
     * Shield charges, 0 to 5, drawn as icons at shield_count_x. The UP action spends one; a
     * collected shield item adds one, or gives 100 points when the count is already 5.
     */
    private int                 shield_count = 2;
    /**
     * Lives, including the current one. describe() draws life_count-1 icons, so the two slots of
     * life_x cover the start value of 3.
     */
    private int                 life_count = 3;
    /**
     * Current stage, 1 to 5. stage(), describe() and run() switch on it, and keyPressed raises it
     * after a stage-clear banner.
     */
    private int                 game_stage;

    /**
     * Can drop below zero, since an escaped flyer costs 75. describe() clamps it to 0 before
     * drawing it.
     */
    private int                 score = 0;
    /**
     * bullet_count is the player shot slot to fire next. timer1 is shared by the bomber restart
     * countdown and the delay before stage_clear; timer2 and timer3 are reset on stage changes and
     * part kills.
     */
    private int                 hiscore,timer,timer1,timer2,timer3,bullet_count;
    /**
     * boom_timer counts drawn frames since explosions were shown and clears them at 2.
     * shield_timer counts play ticks of an active shield, which ends at 50.
     */
    private int                 boom_timer,shield_timer;
    /**
     * Pause menu choice, 0 to 3, taken from cursorSub_y when a select key is pressed; 4 means no
     * choice. The main menu's continue item at cursor_y 63 works only while this is 2.
     */
    int                         game_sub_menu = 4;
    private int                 player_life;
    /**
     * motion is 0, 1 or 2 for still, left or right, and plane() reads it. The *_count fields count
     * finished waves or flyer passes, and the stage methods compare them to fixed numbers to move
     * their scripts along.
     */
    private int                 motion,player_x,player_y,enemy_count,enemy2_count,wenemy1_count,wenemy2_count;
    /**
     * Number of finished rounds of the four bombers. The stage methods update the bombers only
     * while it is below 1.
     */
    private int                 shoot_boom_count;

    /**
     * stage() does not reset it, so the shot rhythm carries on across stages. run() sets it back
     * to 0 when it fires.
     */
    private int bullet_timer = 0;

    /**
     * open_move_state is Opening()'s phase, 1 to 4, where 4 means finished. keyPressed also sets
     * it to 4 when leaving a game for the menu, so later starts skip the opening. opboom is the
     * shared explosion frame, 0 to 3. The remaining fields are item positions.
     */
    private int                 open_move_state, opboom ,openingcnt,shield_x,shield_y,power_x,power_y;

    /**
     * Top-left positions of the five opening sprites, set up by keyPressed before
     * GAME_STATE_OPENING. open_move_index holds LIVE, DEAD or OUT for each sprite.
     */
    private int                 open_move_x[] = new int[5];
    private int                 open_move_y[] = new int[5];
    private int                 open_move_index[] = new int[5];

    /**
     * Stage 5 boss centre hit points, 120 at the start. Each shot removes power_up+1.
     */
    private int                 fboss_all_hp;


    /**
     * hp[0] and hp[1] belong to the two crossing flyers; they start at 5 and are refilled on
     * respawn. hp[2] and hp[3] belong to boss parts 0 and 1, which bullet_henemy_boom reaches as
     * hp[j+2]; they start at 60.
     */
    private int                 hp[]            = new int[6];
    /**
     * Second-wave enemy hit points, 2 each. At power_up 0 an enemy takes two shots; at higher
     * levels it takes one.
     */
    private int                 e2_hp[]         = new int[4];
    /**
     * Movement phase of boss part 0 and part 1. Each boss pattern gives the values its own
     * meaning, and kills or phase changes set them back to 0.
     */
    private int                 boss_st[]       = new int[2];
    /**
     * Number of times each boss part has been destroyed. Stages clear after these reach 1, and the
     * stage 5 centre kill sets both to 1 at once.
     */
    private int                 henemy_count[]  = new int[2];
    /**
     * Six player shot slots. A free slot is parked at (200, -200).
     */
    private int                 bullet_x[]      = new int[6];
    private int                 bullet_y[]      = new int[6];
    /**
     * Enemy shots in groups of three per shooter: 0-2 from flyer 0, 3-5 from flyer 1, and 6-8,
     * 9-11, 12-14 and 15-17 from bombers 0 to 3.
     */
    private int                 ebullet_x[]     = new int[30];
    private int                 ebullet_y[]     = new int[30];
    /**
     * Boss shots in two groups of three, 0-2 and 3-5, each fired from one boss part.
     */
    private int                 bbullet_x[]     = new int[6];
    private int                 bbullet_y[]     = new int[6];
    /**
     * Boss missiles in pairs, 0-1 and 2-3, placed at a boss part when its shot group is re-armed.
     */
    private int                 missile_x[]     = new int[4];
    private int                 missile_y[]     = new int[4];
    /**
     * Explosion spots. Each hit routine writes a fixed index (14 for the player's death), so
     * blasts written at different indices in one tick are all drawn.
     */
    private int                 boom_x[]        = new int[17];
    private int                 boom_y[]        = new int[17];
    /**
     * First-wave enemies, four slots. enemy[] is true while a slot is still moving down the
     * screen.
     */
    private int                 enemy_x[]       = new int[4];
    private int                 enemy_y[]       = new int[4];
    /**
     * Second-wave enemies, four slots, with the same flag rule as enemy[].
     */
    private int                 enemy2_x[]      = new int[4];
    private int                 enemy2_y[]      = new int[4];
    /**
     * The two flyers that cross the screen sideways: 0 moves right and 1 moves left.
     */
    private int                 wenemy_x[]      = new int[2];
    private int                 wenemy_y[]      = new int[2];
    /**
     * Boss parts 0 and 1. Their role depends on the stage: single bosses in stages 1-3, side
     * pieces in stages 4 and 5.
     */
    private int                 henemy_x[]      = new int[2];
    private int                 henemy_y[]      = new int[2];
    /**
     * The four bombers of stages 3 to 5. Each carries three shots and releases them when shot or
     * when it reaches a third of the screen.
     */
    private int                 shoot_boom_x[]  = new int[4];
    private int                 shoot_boom_y[]  = new int[4];
    /**
     * Background piece positions; a stage uses up to ten of them.
     */
    private int                 bg_x[]          = new int[10];
    private int                 bg_y[]          = new int[10];
    /**
     * Stage script switches, reset to 0 by stage(); their meaning depends on the stage method. 0
     * runs the follow-up wave, and 1 and 2 run the flyers. Stage 1 uses 3 for its boss. Stages 2
     * to 5 use 3 to request a wave restart, 4 for the mixed waves, 5 for stage 2's boss or for the
     * bombers, 6 for the later bosses, and 9 to block the opening waves.
     */
    private int                 stage_state[]   = new int[10];
    /**
     * x positions of the extra-life icons, one slot per life beyond the current one.
     */
    private int                 life_x[]        = { 10, 25 };
    /**
     * x positions of up to five shield icons, placed right to left.
     */
    private int                 shield_count_x[]   = { 135, 125, 115, 105, 95 };
    /**
     * True while the player is shielded, either by the UP action or while flying back in after a
     * death. The hit tests on the player are skipped while it is set.
     */
    private boolean             shield_check;
    /**
     * power and shield flag a dropped item falling toward the player. run() moves it 4 px a tick
     * and drops the flag on pickup or once the item falls past height+15.
     */
    private boolean             power            ;
    private boolean             shield          ;
    /**
     * Raised by a stage method once the boss is down and the player is back at the rest row.
     * describe() shows the banner and lowers it.
     */
    private boolean             stage_clear;
    /**
     * True while the player flies back up from below the screen after losing a life with lives
     * left.
     */
    private boolean             player_start;
    /**
     * Raised by a hit that empties p_hp. describe() applies the life loss on its next pass and
     * lowers it.
     */
    private boolean             game_over;
    /**
     * Marks that explosion spots were written. describe() counts frames while it is set and then
     * clears the spots.
     */
    private boolean             boom;
    /**
     * shoot_boom[j] lets bomber j's three shots spread once the bomber is gone.
     */
    private boolean             shoot_boom[]            = new boolean[4];
    /**
     * Marks bomber j as finished. When all four are finished, the countdown to the boss starts.
     */
    private boolean             shoot_boom_state[]      = new boolean[4];
    private boolean             henemy[]                = new boolean[2];
    /**
     * Active flags for enemy shots. A pattern re-parks a group at (-500, -500) once all three of
     * its flags are false.
     */
    private boolean             ebullet[]               = new boolean[30];
    private boolean             bbullet[]               = new boolean[6];
    /**
     * fire marks a player shot that plane() moves up; bullet marks the slot as in use.
     */
    private boolean             fire[]                  = new boolean[6];
    private boolean             bullet[]                = new boolean[6];
    private boolean             enemy[]                 = new boolean[4];
    private boolean             enemy2[]                = new boolean[4];
    private boolean             vibration;
    private boolean             sound                   = true;
    /**
     * Set by a hit on the stage 5 centre. describe() draws the damage image over the boss once and
     * then clears it.
     */
    private boolean             fboss_boom;
    /**
     * pause shows the pause menu and freezes play. game_pause, toggled by key -7, freezes play
     * under the pause image.
     */
    private boolean             pause= false;
    private boolean             game_pause= false;
    private boolean             pause_menu;

    /**
     * Each state_* flag marks that a screen has been drawn and is waiting for a key. Most screens'
     * key handling in keyPressed tests its flag before acting.
     */
    private boolean             state_mlogo;
    private boolean             state_clogo;
    private boolean             state_logo;
    private boolean             state_menu      = false;
    private boolean             state_submenu   = false;
    private boolean             state_clear = false;
    private boolean             state_over = false;
    private boolean             state_manual    = false;
    private boolean             state_score     = false;
    private boolean             state_help      = false;
    private boolean             state_intro     = false;
    private boolean             state_about     =false;
    private boolean             sub_manual      =  false;
    private boolean             sub_score       =  false;

    /**
     * Parked state: run() does no work here, so the last frame stays in offScrImage until a key
     * sets a new state.
     */
    private static final int GAME_STATE_WAIT        = -1;
    private static final int GAME_STATE_LOGO        = 0;
    private static final int GAME_STATE_MENU        = 1;
    private static final int GAME_STATE_LOAD        = 2;
    private static final int GAME_STATE_PLAY        = 3;
    private static final int GAME_STATE_STAGE       = 4;
    private static final int GAME_STATE_SCORE       = 5;
    private static final int GAME_STATE_MANUAL      = 6;
    private static final int GAME_STATE_OPENING     = 7;
    private static final int GAME_STATE_PAUSE_MENU  = 8;
    private static final int GAME_STATE_HELP        = 9;
    private static final int GAME_STATE_CLOGO       = 10;
    private static final int GAME_STATE_INTRO       = 11;
    private static final int GAME_STATE_ABOUT       = 12;
    private static final int GAME_STATE_SUB_HELP    = 13;
    private static final int GAME_STATE_SUB_EXIT    = 14;
    private static final int GAME_STATE_SUB_MANUAL  = 15;
    private static final int GAME_STATE_SUB_ABOUT   = 16;
    private static final int GAME_STATE_SUB_INTRO   = 17;
    private static final int GAME_STATE_RULE        = 18;
    private static final int GAME_STATE_MLOGO       = 19;
    private static final int GAME_STATE_SUB_RULE    = 20;

    /**
     * Opening sprite status values: flying, exploding, gone.
     */
    private static final int LIVE                   = 10;
    private static final int DEAD                   = 11;
    private static final int OUT                    = 12;

    /**
     * Reads the canvas size once; all layout based on width and height is fixed from here on.
     */
    public GameStart(K_SpaceWarrior midlet) {
        SpaceWarrior = midlet;
        width = getWidth();
        height = getHeight();

        // One full-size off-screen image is the only drawing surface; paint() copies it to the
        // display.
        offScrImage = Image.createImage(width,height);
        g = offScrImage.getGraphics();
        random = new Random();
        game_stage = 1;
        // thread is still null in a new object, so this always starts the loop. run() keeps going
        // while the field is non-null.
        if( thread == null ) {
            thread = new Thread( this );            //쓰레드 생성
            thread.start();                         //쓰레드 구동
        }
    }
    /**
     * Drops any images from a previous run, loads the splash images and moves to
     * GAME_STATE_MLOGO. If one load fails, that image and the ones after it are left unassigned.
     */
    public void load_image(){
        // Puts each menu cursor on its first item, which is the first value keyPressed tests in
        // each menu.
        cursor_x = width/2 - 44;
        cursor_y= 40;

        cursorSub_x = 45;
        cursorSub_y = 70;

        cursorHelp_x = width/2 - 44;
        cursorHelp_y= 80;

        // One loop of 16 clears all the image arrays. Their lengths (12, 10, 7, 5 and 4) are used
        // as guards so each index stays in range.
        for(int i=0;i<16;i++) {
            if(img[i]!=null)img[i] = null;
        if(i<12) if(bg[i]!=null)bg[i] = null;
        if(i<10) if(Num[i]!=null)Num[i] = null;
        if(i<7) if(boss[i]!=null)boss[i] = null;
        if(i<5) if(op[i]!=null)op[i] = null;
        if(i<4) if(oboom[i]!=null)oboom[i] = null;
        }
        if (boss[0]!=null) boss[0]= null;
        if (boss[1]!=null) boss[1]= null;
        if (fboss_damage!=null) fboss_damage= null;
        if (cursor!=null) cursor= null;
        if (power_img!=null) power_img= null;
        if (logo!=null) logo= null;
        if (shield_img!=null) shield_img= null;
        if (shield_on!=null) shield_on= null;
        if (gage!=null) gage= null;
        if (gameneo!=null) gameneo= null;
        // Asks the VM to reclaim the dropped images before the splash images are loaded.
        System.gc();

        try{

        mlogo = Image.createImage("/Image/ss.png");
        clogo = Image.createImage("/Image/clogo.png");
        clogo2 = Image.createImage("/Image/dd.png");
        logo = Image.createImage("/Image/logo.png");
        gameneo = Image.createImage("/Image/gameneo.png");
        pressany = Image.createImage("/Image/pressany.png");
        } catch (IOException e) { }

        // Set even after a failed load, so the first splash screen is tried in any case.
        game_state = GAME_STATE_MLOGO;
        System.gc();
    }
    private void mlogo(){
        repaint(0,0,width,height);
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);

        // The splash is drawn once and its image dropped right after. The busy wait below keeps
        // run() inside this call until the screen is left.
        g.drawImage(mlogo, width/2, height/2-10, ANCHOR_CENTER);
        g.drawImage(pressany, width/2, height/2+90, ANCHOR_CENTER);
        mlogo = null;

        // Arms keyPressed for this screen; the key callback then sets skip and game_state to end
        // the wait.
        state_mlogo = true;

        // busy wait until a key sets skip or the counter runs out
        while(skip==false){
        // The test uses post-increment, so skip_cnt1 takes the values 0 to 1001 before it wraps.
        // skip_cnt2 therefore steps once per 1002 passes and exceeds 400 after 401 × 1002 =
        // 401,802 passes. How long that takes depends on device speed.
        if(skip_cnt1++>1000) {
            skip_cnt1=0;
            skip_cnt2++;}
            // skip is written on the event thread, so a key press is seen inside this loop, which
            // then leaves for the menu.
            if(skip==true) {
            game_state = GAME_STATE_MENU;
            break;
            }
        // Timeout: resets both counters for clogo()'s own wait and moves on to the next splash.
        if(skip_cnt2>400){
           skip_cnt2=0;
           skip_cnt1=0;
        game_state = GAME_STATE_CLOGO;
        break;
        }
        }
    }
    /**
     * Same busy wait as mlogo(), with a longer timeout; when it expires, play moves on to logo().
     */
    public void clogo(){
        repaint(0,0,width,height);
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);

        g.drawImage(clogo2, 0, 0, ANCHOR_TOPLEFT);

        g.drawImage(clogo, width/2, height/2-10, ANCHOR_CENTER);
        g.drawImage(pressany, width/2, height/2+90, ANCHOR_CENTER);
        clogo2 = null;
        clogo = null;

        state_clogo = true;

        while(skip==false){
        if(skip_cnt1++>1000) {
            skip_cnt1=0;
            skip_cnt2++;}
            if(skip==true) {
            game_state = GAME_STATE_MENU;
            break;
            }
        // Exceeds 600 after 601 × 1002 = 602,202 passes.
        if(skip_cnt2>600){
           skip_cnt2=0;
           skip_cnt1=0;
        game_state = GAME_STATE_LOGO;
        break;
        }
        }
    }
    /**
     * Unlike the splash screens, it does not wait. run() calls it on each tick until a key moves
     * game_state to the menu.
     */
    public void logo() {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.drawImage(logo, width/2, height/2-10, ANCHOR_CENTER);
        g.drawImage(gameneo, width/2, height/2+70, ANCHOR_CENTER);
        g.drawImage(pressany, width/2, height/2+90, ANCHOR_CENTER);

        // Arms keyPressed to leave this screen.
        state_logo = true;
    }
     /**
      * Loads the shared menu and HUD images and the high score once, guarded by first_menu. It then
      * draws the menu and parks in GAME_STATE_WAIT so the menu is not redrawn every tick.
      * keyPressed sets GAME_STATE_MENU after moving the cursor to get one redraw.
      */
     public void menu() {
         if(first_menu==true){

         try {
        gmenu = Image.createImage("/Image/gmenu.png");
        helpmenu = Image.createImage("/Image/helpmenu.png");
        keyhelp = Image.createImage("/Image/keyhelp.png");
        menu_sft = Image.createImage("/Image/menu.png");
        pause_sft = Image.createImage("/Image/pause.png");
        cursor = Image.createImage("/Image/cursor.png");
        shield_img = Image.createImage("/Image/shield.png");
        power_img = Image.createImage("/Image/power.png");
        phone = Image.createImage("/Image/phone.png");
        pressok = Image.createImage("/Image/pressok.png");
        gamerule = Image.createImage("/Image/gamerule.png");
        soft1 = Image.createImage("/Image/soft1.png");
        soft2 = Image.createImage("/Image/soft2.png");
        hscore = Image.createImage("/Image/hscore.png");
        nscore = Image.createImage("/Image/score.png");
        for(int i=0;i<10;i++) Num[i] = Image.createImage("/Image/Num"+i+".png");
        // image loading

        RecordStore rs = null;
        try {
            // Opened without create: on a first run this throws RecordStoreNotFoundException, and
            // the catch below creates the store. Record id 1 is read here and written by
            // scoreset(); in RMS, the first record added to a new store gets id 1.
            rs = RecordStore.openRecordStore("skybird", false);
            byte[] b = rs.getRecord(1);
            // Decodes two unsigned bytes as hi*255 + lo. For example, bytes {3, 20} give 3*255 +
            // 20 = 785.
            hiscore = (b[0] & 0xff) * 255 + (b[1] & 0xff);
            b = null;
        } catch (RecordStoreNotFoundException ex) {
            // Seeds a fresh store with record 1 holding {0, 0}, so hiscore keeps its default of 0
            // on the first run.
            try {
                rs = RecordStore.openRecordStore("skybird", true);
                byte[] b = new byte[2];
                b[0] = 0;
                b[1] = 0;
                rs.addRecord(b, 0, b.length);
                b = null;
            } catch (Exception ex1) {
            }
        } catch (Exception ex) {
        } finally {
            try {
                rs.closeRecordStore();

            } catch (Exception ex) {
            }
        }

        } catch (Exception e) {

        }
        // first_menu is cleared even when a load failed, so a missing image is not retried.
        first_menu=false;
         }
        // The menu is redrawn from scratch: the cursor first, then the menu art.
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        g.drawImage(cursor, cursor_x, cursor_y, ANCHOR_CENTER);

        g.drawImage(gameneo, width/2, height/2+70, ANCHOR_CENTER);
        g.drawImage(gmenu, width/2+5, height/2-17, ANCHOR_CENTER);
        game_state = GAME_STATE_WAIT;
        // Arms the menu keys in keyPressed for cursor moves and selection.
        state_menu=true;
    }

    /**
     * Draws the pause image over the frozen frame. run() calls it after the play step, which is
     * skipped while game_pause is set, so the frame underneath is the last one drawn.
     */
    private void game_pause() {
                               g.drawImage(pause_sft, width/2, height/2, ANCHOR_CENTER);

    }

    /**
     * Redrawn on each tick while a manual state is current. state_manual is set, but the -7 back
     * step for these states goes by game_state.
     */
    public void manual(){
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(0xc89b37);
        g.drawImage(keyhelp, width/2, height/2-10, ANCHOR_CENTER);
        g.drawImage(soft2, 160, 200, ANCHOR_CENTER);
        state_manual=true;
    }

    /**
     * Reloads the story image on each call, and run() calls this on each tick of an intro state.
     * If a load fails, the reference already in intro is drawn.
     */
    private void intro(){
        try{
        intro = Image.createImage("/Image/story.png");
        }catch (Exception e) {     }
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.drawImage(intro, 2, 2, ANCHOR_TOPLEFT);
        g.drawImage(soft2, 160, 200, ANCHOR_CENTER);
        state_intro=true;
    }

    /**
     * Shows the phone image page with the back label; both the main help and the in-game help
     * paths use it.
     */
    private void about(){
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        g.drawImage(phone, width/2, height/2-10, ANCHOR_CENTER);

        g.drawImage(soft2, 160, 200, ANCHOR_CENTER);

        state_about=true;
    }

    /**
     * Shows the stored best score, which menu() read from the record store.
     */
    public void game_score() {
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        g.drawImage(hscore, 50, height/2, ANCHOR_TOPLEFT);

        // DrawScore leaves its leading digit slots empty, so a shorter score ends right-aligned at
        // iX+24.
        DrawScore(hiscore,95,height/2+2);
        g.drawImage(soft2, 160, 200, ANCHOR_CENTER);
        state_score=true;
    }

    /**
     * Serves both GAME_STATE_HELP and GAME_STATE_SUB_HELP. The same cursorHelp_y picks the entry,
     * and keyPressed maps it to the plain or the SUB_ page depending on the state.
     */
    public void help(){
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        g.drawImage(helpmenu, width/3+5, height/4, ANCHOR_TOPLEFT);

        g.drawImage(cursor, cursorHelp_x, cursorHelp_y, ANCHOR_CENTER);
        g.drawImage(soft1, 15, 200, ANCHOR_CENTER);
        g.drawImage(soft2, 160, 200, ANCHOR_CENTER);
        state_submenu=true;
    }

    /**
     * Sets no state flag; the -7 handler leaves RULE and SUB_RULE by game_state alone.
     */
    private void show_rule(){
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        g.drawImage(gamerule, width/2, height/2-10, ANCHOR_CENTER);
        g.drawImage(soft2, 160, 200, ANCHOR_CENTER);
    }

    /**
     * Called on each play tick while pause is set, after the frozen play step, so the menu covers
     * the game frame.
     */
    public void pause_menu(){

        g.setColor(0,0,0);
        g.fillRect(0, 0, width, height);

        g.setColor(0);
        // The box spans x 43 to 132 and holds the menu art at x 61; the cursor column is x 44 to
        // 59.
        g.fillRect(43, 65, 89, 87);
        g.setColor(0xffff00);
        g.drawRect(43, 65, 89, 88);

        g.drawImage(p_menu, 61, 69, ANCHOR_TOPLEFT);

        g.setColor(0);
        // Clears the cursor column inside the box before the cursor is drawn at cursorSub_x 45.
        g.fillRect(44, 66, 16, 86);

        g.drawImage(cursor, cursorSub_x, cursorSub_y, ANCHOR_TOPLEFT);
    }

    // draws up to five digits, 6 pixels apart, skipping leading zeros
    public void DrawScore(int iNumber , int iX, int iY) {

        // Example 1234: ten_thousands=0, thousands=1, hundreds=2, tens=3, ones=4. It is drawn from
        // iX+6 to iX+24, because 1234 > 999 but not > 9999. iNumber must stay below 100000, since
        // Num only has the digits 0-9 and ten_thousands indexes it directly. Negative values draw
        // nothing.
        int ten_thousands,thousands;
        ten_thousands=iNumber/10000;
        thousands=(iNumber-(ten_thousands*10000))/1000;
        int hundreds=(iNumber-(ten_thousands*10000)-(thousands*1000))/100;
        int tens=(iNumber-(ten_thousands*10000)-(thousands*1000)-(hundreds*100))/10;
        int ones = iNumber-(ten_thousands*10000)-(thousands*1000)-(hundreds*100)-(tens*10);
        if (iNumber>9999) g.drawImage(Num[ten_thousands], iX, iY, ANCHOR_TOPLEFT);
        if (iNumber>999) g.drawImage(Num[thousands], iX+6, iY, ANCHOR_TOPLEFT);
        if (iNumber>99) g.drawImage(Num[hundreds], iX+12, iY, ANCHOR_TOPLEFT);
        if (iNumber>9) g.drawImage(Num[tens], iX+18, iY, ANCHOR_TOPLEFT);
        if (iNumber>-1) g.drawImage(Num[ones], iX+24, iY, ANCHOR_TOPLEFT);
    }

    /**
     * Loads the play images once, guarded by first_stage. It then resets every position, counter and
     * hit point for game_stage and starts play. The parking values (-50, 500, -500, 200/-200) keep
     * objects outside the draw bounds in describe().
     */
    public void stage() {
        // Releases the opening images before the stage images are loaded. This runs on the game
        // thread, so Opening() never draws a released image.
        for(int i=0;i<5;i++) {
        if (op[i]!=null) op[i] = null;
        if (i<4&& oboom[i]!=null) oboom[i] = null;
        System.gc();
        }
        // Stage images are loaded on the first stage of a session and kept for later stages and
        // later games. A failed load still clears the flag.
        if(first_stage==true){
        try {
        gage = Image.createImage("/Image/gage.png");
        shield_on = Image.createImage("/Image/shield_on.png");
        fboss_damage = Image.createImage("/Image/fboss1.png");
        gover = Image.createImage("/Image/gover.png");
        asclear = Image.createImage("/Image/asclear.png");
        p_menu = Image.createImage("/Image/menu_s.png");

        // File names follow the array index: /Image/<i>.png for img and /Image/bs<i>.png for boss.
        for(int i=0;i<16;i++)img[i] = Image.createImage("/Image/"+i+".png");
        for(int i=0;i<7;i++) boss[i] = Image.createImage("/Image/bs"+i+".png");
        // image loading
        } catch (IOException e) {
        }
        first_stage=false;
        }
        // The shield item is switched off and parked at (-50, -50).
        shield_x = -50;
        shield_y = -50;
        shield_check = false;
        shield = false;

        stage_clear = false;
        timer = 0;
        timer1 = 0;
        timer2 = 0;
        timer3 = 0;
        // The rest row is height-23. The shot hit tests on the player run only while player_y
        // equals this value, so enemy shots cannot hit while the player is flying back in.
        player_x = width/2;
        player_y = height-23;

        enemy_count= 0;
        enemy2_count= 0;
        bullet_count=0;
        wenemy1_count= 0;
        wenemy2_count= 0;
        boom_timer=0;
        // hp[2] and hp[3] start at 60, so a boss part takes 60 hits at power_up 0 and 20 hits at
        // power_up 2.
        hp[0] = 5;
        hp[1] = 5;
        hp[2] = 60;
        hp[3] = 60;
        hp[4] = 10;
        hp[5] = 10;

        e2_hp[0] = 2;
        e2_hp[1] = 2;
        e2_hp[2] = 2;
        e2_hp[3] = 2;

        motion = 0;
        power_x = -50;
        power_y = -50;
        wenemy_x[0] = -50;
        wenemy_y[1] = -50;
        // Same formation that enemy_pattern uses when it respawns the wave.
        enemy_x[0] = 30;
        enemy_y[0] = -25;
        enemy_x[1] = width-30;
        enemy_y[1] = -25;
        enemy_x[2] = width/2;
        enemy_y[2] = -25;
        enemy_x[3] = width/2;
        enemy_y[3] = -50;

        enemy2_x[0] = 20;
        enemy2_y[0] = -25;
        enemy2_x[1] = width-20;
        enemy2_y[1] = -25;
        enemy2_x[2] = 40;
        enemy2_y[2] = -50;
        enemy2_x[3] = width-40;
        enemy2_y[3] = -50;

        boom = false;

        // Parks the bombers, missiles and second-wave enemies; missile y 500 is below the screen.
        for (int i=0;i<4;i++){
        shoot_boom_x[i]= -50;
        shoot_boom_y[i]= -50;
        missile_x[i]= -50;
        missile_y[i]= 500;
        enemy2[i] = false ;
        e2_hp[i] = 2;
        }
        for(int i=0;i<17;i++){
          boom_x[i] = -50;
          boom_y[i] = -50;
        }
        for(int i=0;i<30;i++){
          ebullet_x[i] = -50;
          // Parked with both coordinates negative, which the flyer patterns read as a free slot,
          // ready to snap onto the flyer.
          ebullet_y[i] = -500;
          ebullet[i] = false;
        }
        for(int i=0;i<6;i++){
          bbullet_x[i] = -50;
          // Parked with y = +500, so the boss patterns' free-slot test (both coordinates negative)
          // fails. It passes only after a pattern moves the group to (-500, -500) once all three
          // of its flags are false.
          bbullet_y[i] = 500;
          bbullet[i] = false;
        }
        for(int i=0;i<6;i++){
          // run() fires a slot only while its y is negative, and plane() re-parks a shot at y ≤
          // -6, so this parked value counts as free.
          bullet_x[i] = 200;
          bullet_y[i] = -200;
          fire[i] = false;
          bullet[i] = false;
        }
        // Clears the script switches so the new stage's methods start from their opening wave.
        for(int i=0;i<10;i++) stage_state[i] = 0;
        for(int i=0;i<2;i++){
        boss_st[i] = 0;
        henemy_x[i] = -50;
        henemy_y[i] = -50;
        henemy_count[i] = 0;
        henemy[i] = false;
        }

        // Stage-specific start: background layout, boss start, and flyer and bomber entry points.
        switch(game_stage){
        case 1:
        for(int i=0;i<4;i++) {
        // ran_st(n) returns 0 to n-1. So x lies in 20..width-21 and y in -52-(height-1)..-52,
        // which spreads the pieces above the screen so they scroll in at different times.
        bg_x[i] = 20 + ran_st(width-40);
        bg_y[i] = -52 - ran_st(height);
        }
        // Score is zeroed only for stage 1, so later stages keep the running total.
        score = 0;
        wenemy_x[0] = -50;
        wenemy_y[0] = 80;
        // Stage 1's boss starts above the top centre and is driven by boss1_pattern.
        henemy_x[0] = width/2;
        henemy_y[0] = -50;
        henemy_count[0] = 0;
        break;
        case 2:
        // Stage 2 scrolls one background piece in from just above the top.
        bg_x[0] = width-28;
        bg_y[0] = -50;
        timer2 = 0;
        timer3 = 0;
        henemy_count[0] = 0;
        henemy_count[1] = 0;
        wenemy_x[0] = -20;
        wenemy_y[0] = 100;
        // Flyer 1 starts 50 px right of the screen and moves left.
        wenemy_x[1] = width+50;
        wenemy_y[1] = 20;
        henemy_x[1] = width/2;
        henemy_y[1] = -50;
        // Stages 2 and 4 start enemies 0 and 1 higher, matching enemy_pattern's respawn for those
        // stages.
        enemy_y[0] = -75;
        enemy_y[1] = -75;
        break;
        case 3:
        // Three random background pieces, as in stage 1 but starting from -20.
        for(int i=0;i<3;i++){
        bg_x[i] = 20 + ran_st(width-40);
        bg_y[i] = -20 - ran_st(height);
        }
        timer2 = 0;
        timer3 = 0;
        wenemy_x[0] = -50;
        wenemy_y[0] = 30;
        wenemy_x[1] = width+50;
        wenemy_y[1] = 20;
        henemy_x[0] = width/2;
        henemy_y[0] = -50;
        henemy_count[0] = 0;
        shoot_boom_count = 0;
        // The four bombers start above the screen, with the inner two 10 px higher. stage_sub()
        // places them again when the bomber phase starts.
        shoot_boom_x[0] = 20;
        shoot_boom_y[0] = -100;
        shoot_boom_x[1] = 40;
        shoot_boom_y[1] = -110;
        shoot_boom_x[2] = width-40;
        shoot_boom_y[2] = -110;
        shoot_boom_x[3] = width-20;
        shoot_boom_y[3] = -100;
        break;
        case 4:
        // Two columns of five pieces, 70 px apart, at x 6 and width-6. game_stage4_5 scrolls them
        // 1 px a tick and wraps each from height+70 to -70, so the columns run without a gap.
        bg_x[0] = 6;
        bg_y[0] = height;
        bg_x[1] = 6;
        bg_y[1] = height-70;
        bg_x[2] = 6;
        bg_y[2] = height-140;
        bg_x[3] = 6;
        bg_y[3] = height-210;
        bg_x[4] = 6;
        bg_y[4] = height-280;
        bg_x[5] = width-6;
        bg_y[5] = height;
        bg_x[6] = width-6;
        bg_y[6] = height-70;
        bg_x[7] = width-6;
        bg_y[7] = height-140;
        bg_x[8] = width-6;
        bg_y[8] = height-210;
        bg_x[9] = width-6;
        bg_y[9] = height-280;
        henemy_count[0] = 0;
        henemy_count[1] = 0;
        // Stage 4 boss: the centre starts above the top, with the side parts 12 px to either side
        // and 4 px lower. boss4_pattern later holds them at 10 px.
        hcenter_x = width/2;
        hcenter_y = -50;
        henemy_x[0] = hcenter_x-12;
        henemy_y[0] = hcenter_y+4;
        henemy_x[1] = hcenter_x+12;
        henemy_y[1] = hcenter_y+4;

        // The centre must lose 35 hit points before the side parts can be damaged on their own.
        h_hp = 35;
        wenemy_x[0] = -50;
        wenemy_y[0] = 30;
        wenemy_x[1] = width+50;
        wenemy_y[1] = 20;

        // Only two bombers are placed here; stage_sub() sets all four when the bomber phase
        // begins.
        shoot_boom_x[1] = width-40;
        shoot_boom_y[1] = -45;
        shoot_boom_x[2] = 40;
        shoot_boom_y[2] = -125;
        shoot_boom_count = 0;
        enemy_y[0] = -75;
        enemy_y[1] = -75;
        break;


        case 5:
        bg_x[0] = 6;
        bg_y[0] = height;
        bg_x[1] = 6;
        bg_y[1] = height-70;
        bg_x[2] = 6;
        bg_y[2] = height-140;
        bg_x[3] = 6;
        bg_y[3] = height-210;
        bg_x[4] = 6;
        bg_y[4] = height-280;
        bg_x[5] = width-6;
        bg_y[5] = height;
        bg_x[6] = width-6;
        bg_y[6] = height-70;
        bg_x[7] = width-6;
        bg_y[7] = height-140;
        bg_x[8] = width-6;
        bg_y[8] = height-210;
        bg_x[9] = width-6;
        bg_y[9] = height-280;
        // boss5_pattern replaces these side positions on each tick while the centre descends
        // (fboss_center_y < 15), so they only matter before then.
        henemy_x[0] = fboss_center_x-27;
        henemy_y[0] = -100;
        henemy_x[1] = fboss_center_x+27;
        henemy_y[1] = -100;
        henemy_count[0] = 0;
        henemy_count[1] = 0;

        // At 1 damage per shot the centre takes 120 hits; at power_up 2 it takes 40.
        fboss_all_hp = 120;
        enemy_x[0] = 30;
        enemy_y[0] = -25;
        enemy_x[1] = 90;
        enemy_y[1] = -25;
        enemy_x[2] = 30;
        enemy_y[2] = -75;
        enemy_x[3] = 90;
        enemy_y[3] = -75;

        // The centre starts 135 px above the top. boss5_pattern lowers it 1 px a tick until y 15,
        // which takes 150 ticks.
        fboss_center_x = width/2;
        fboss_center_y = -135;
        shoot_boom_count = 0;
        break;


        default:

        break;
        }
        // Starts play; the next pass of run() draws and advances the new stage.
        game_state = GAME_STATE_PLAY;
        System.gc();
    }
    /**
     * Draws a whole play frame into the buffer. It also settles frame-level outcomes: it ages
     * explosions, handles stage clear and life loss, and parks the game in GAME_STATE_WAIT for a
     * banner.
     */
    public void describe() {
        // Stage 3 uses a dark blue sky; the other stages use black.
        if(game_stage!=3) g.setColor(0);
        else g.setColor(0x011e58);
        g.fillRect(0, 0, width, height);

        switch(game_stage){
        case 1:
        for(int i=0;i<4;i++){
          // Pieces more than 15 px outside the screen are skipped.
          if (bg_y[i]<-15||bg_y[i]>height+15) continue;
          g.drawImage(bg[i], bg_x[i], bg_y[i], ANCHOR_CENTER);
        }
        // Leaving the switch here skips only the boss draw, since nothing else follows it in this
        // case.
        if (henemy_x[0]<-10||henemy_x[0]>width+10) break;
        if (henemy_y[0]<-10||henemy_y[0]>height+10) break;
        g.drawImage(img[7], henemy_x[0], henemy_y[0], ANCHOR_CENTER);

        break;
        case 2:
        if (bg_y[0]>-41&&bg_y[0]<height+41) g.drawImage(bg[4], bg_x[0], bg_y[0], ANCHOR_CENTER);

        if (henemy_x[1]<-10||henemy_x[1]>width+10) break;
        if (henemy_y[1]<-10||henemy_y[1]>height+10) break;
        // The stage 2 boss changes its image when hp[3] drops to 40, the same point at which
        // boss2_pattern switches its movement.
        if (hp[3]>40) g.drawImage(boss[0], henemy_x[1], henemy_y[1], ANCHOR_CENTER);
        else g.drawImage(boss[1], henemy_x[1], henemy_y[1], ANCHOR_CENTER);

        break;
        case 3:
        for(int i=0;i<3;i++){
        if (bg_y[i]<-15||bg_y[i]>height+15) continue;
        g.drawImage(bg[i+5], bg_x[i], bg_y[i], ANCHOR_CENTER);
        }

        if (henemy_x[0]>=-10&&henemy_x[0]<=width+10&&henemy_y[0]>=-10&&henemy_y[0]<=height+10)
          g.drawImage(boss[2], henemy_x[0], henemy_y[0], ANCHOR_CENTER);
        for(int i=0;i<4;i++) {
            // A bomber is drawn from 15 px above the top down to the bottom edge.
            if ((shoot_boom_y[i]+15)<0) continue;
            if (shoot_boom_y[i]>height) continue;
            g.drawImage(img[5], shoot_boom_x[i], shoot_boom_y[i], ANCHOR_CENTER);
        }

        break;
        case 4:
        if (bg_y[0]>=-70&&bg_y[0]<=height+70) g.drawImage(bg[8], bg_x[0], bg_y[0], ANCHOR_CENTER);
        if (bg_y[1]>=-70&&bg_y[1]<=height+70) g.drawImage(bg[8], bg_x[1], bg_y[1], ANCHOR_CENTER);
        if (bg_y[2]>=-70&&bg_y[2]<=height+70) g.drawImage(bg[8], bg_x[2], bg_y[2], ANCHOR_CENTER);
        if (bg_y[3]>=-70&&bg_y[3]<=height+70) g.drawImage(bg[8], bg_x[3], bg_y[3], ANCHOR_CENTER);
        if (bg_y[4]>=-70&&bg_y[4]<=height+70) g.drawImage(bg[8], bg_x[4], bg_y[4], ANCHOR_CENTER);
        if (bg_y[5]>=-70&&bg_y[5]<=height+70) g.drawImage(bg[9], bg_x[5], bg_y[5], ANCHOR_CENTER);
        if (bg_y[6]>=-70&&bg_y[6]<=height+70) g.drawImage(bg[9], bg_x[6], bg_y[6], ANCHOR_CENTER);
        if (bg_y[7]>=-70&&bg_y[7]<=height+70) g.drawImage(bg[9], bg_x[7], bg_y[7], ANCHOR_CENTER);
        if (bg_y[8]>=-70&&bg_y[8]<=height+70) g.drawImage(bg[9], bg_x[8], bg_y[8], ANCHOR_CENTER);
        if (bg_y[9]>=-70&&bg_y[9]<=height+70) g.drawImage(bg[9], bg_x[9], bg_y[9], ANCHOR_CENTER);
        for(int i=0;i<4;i++) {
            if ((shoot_boom_y[i]+15)<0) continue;
            if (shoot_boom_y[i]>height) continue;
            g.drawImage(img[5], shoot_boom_x[i], shoot_boom_y[i], ANCHOR_CENTER);
        }
        // 300 marks a destroyed part
        if (henemy_x[0]!=300&&henemy_x[0]>=-5&&henemy_x[0]<=width+5&&henemy_y[0]>=-12&&henemy_y[0]<=height+12)
          g.drawImage(boss[3], henemy_x[0], henemy_y[0], ANCHOR_CENTER);
        if (henemy_x[1]!=300&&henemy_x[1]>=-5&&henemy_x[1]<=width+5&&henemy_y[1]>=-12&&henemy_y[1]<=height+12)
          g.drawImage(boss[3], henemy_x[1], henemy_y[1], ANCHOR_CENTER);
        if (hcenter_x!=300&&hcenter_x>=-10&&hcenter_x<=width+10&&hcenter_y>=-10&&hcenter_y<=height+10)
          g.drawImage(boss[4], hcenter_x, hcenter_y, ANCHOR_CENTER);

        break;

        case 5:
        if (bg_y[0]>=-70&&bg_y[0]<=height+70) g.drawImage(bg[10], bg_x[0], bg_y[0], ANCHOR_CENTER);
        if (bg_y[1]>=-70&&bg_y[1]<=height+70) g.drawImage(bg[10], bg_x[1], bg_y[1], ANCHOR_CENTER);
        if (bg_y[2]>=-70&&bg_y[2]<=height+70) g.drawImage(bg[10], bg_x[2], bg_y[2], ANCHOR_CENTER);
        if (bg_y[3]>=-70&&bg_y[3]<=height+70) g.drawImage(bg[10], bg_x[3], bg_y[3], ANCHOR_CENTER);
        if (bg_y[4]>=-70&&bg_y[4]<=height+70) g.drawImage(bg[10], bg_x[4], bg_y[4], ANCHOR_CENTER);
        if (bg_y[5]>=-70&&bg_y[5]<=height+70) g.drawImage(bg[11], bg_x[5], bg_y[5], ANCHOR_CENTER);
        if (bg_y[6]>=-70&&bg_y[6]<=height+70) g.drawImage(bg[11], bg_x[6], bg_y[6], ANCHOR_CENTER);
        if (bg_y[7]>=-70&&bg_y[7]<=height+70) g.drawImage(bg[11], bg_x[7], bg_y[7], ANCHOR_CENTER);
        if (bg_y[8]>=-70&&bg_y[8]<=height+70) g.drawImage(bg[11], bg_x[8], bg_y[8], ANCHOR_CENTER);
        if (bg_y[9]>=-70&&bg_y[9]<=height+70) g.drawImage(bg[11], bg_x[9], bg_y[9], ANCHOR_CENTER);
        for(int i=0;i<4;i++) {
            if ((shoot_boom_y[i]+15)<0) continue;
            if (shoot_boom_y[i]>height) continue;
            g.drawImage(img[5], shoot_boom_x[i], shoot_boom_y[i], ANCHOR_CENTER);
        }
        // The left bound of 40 keeps the destroyed centre, parked at -500, from being drawn.
        if (fboss_center_x>=40&&fboss_center_x<=width+40&&fboss_center_y>=-17&&fboss_center_y<=height+17)
          g.drawImage(boss[5], fboss_center_x, fboss_center_y, ANCHOR_CENTER);
        if (henemy_x[0]>=-13&&henemy_x[0]<=width+13&&henemy_y[0]>=-9&&henemy_y[0]<=height+9)
          g.drawImage(boss[6], henemy_x[0], henemy_y[0], ANCHOR_CENTER);
        if (henemy_x[1]>=-13&&henemy_x[1]<=width+13&&henemy_y[1]>=-9&&henemy_y[1]<=height+9)
          g.drawImage(boss[6], henemy_x[1], henemy_y[1], ANCHOR_CENTER);


        // Hit flash: shown for one frame after a hit and then cleared.
        if (fboss_boom&&fboss_center_y>=-10&&fboss_center_y<=height+10) {
          g.drawImage(fboss_damage, fboss_center_x, fboss_center_y, ANCHOR_CENTER);
          fboss_boom = false;
        }

        break;

        default:

        break;
        }

        // The shielded player sprite replaces the normal one while shield_check is set.
        if (shield_check==false) g.drawImage(img[0], player_x, player_y, ANCHOR_CENTER);
        else g.drawImage(shield_on, player_x, player_y, ANCHOR_CENTER);

        // One loop of 30 draws all the shot and sprite groups; the i < N guards keep each shorter
        // array in range.
        for(int i=0;i<30;i++){
        if (ebullet_x[i]>=-5&&ebullet_x[i]<=width+5&&ebullet_y[i]>=-5&&ebullet_y[i]<=height+5) {
          g.setColor(0xfeff89);
          // fillArc takes the top-left corner of its 5×5 bounding box, so enemy and boss shots are
          // drawn down and to the right of their stored point, unlike the centred images.
          g.fillArc(ebullet_x[i], ebullet_y[i], 5, 5, 10, 360);
        }
        if(i<4&&missile_x[i]>=-10&&missile_x[i]<=width+10&&missile_y[i]>=-10&&missile_y[i]<=height+10) {
          g.drawImage(img[9], missile_x[i], missile_y[i], ANCHOR_CENTER);
        }
        if(i<6&&bbullet_x[i]>=-5&&bbullet_x[i]<=width+5&&bbullet_y[i]>=-5&&bbullet_y[i]<=height+5) {
          g.setColor(0xfeff89);
          g.fillArc(bbullet_x[i], bbullet_y[i], 5, 5, 10, 360);
        }
        // Player shots are culled on y only; a parked shot at y -200 is not drawn.
        if(i<6&&bullet_y[i]>=-5&&bullet_y[i]<=height+5){
          switch(power_up){
          case 0:
          g.drawImage(img[2], bullet_x[i], bullet_y[i], ANCHOR_CENTER);
          break;
          case 1:
          g.drawImage(img[11], bullet_x[i], bullet_y[i], ANCHOR_CENTER);
          break;
          case 2:
          g.drawImage(img[12], bullet_x[i], bullet_y[i], ANCHOR_CENTER);
          break;
          default:
          break;
          }
        }
        if(i<4&&enemy_y[i]>=-10&&enemy_y[i]<=height+10){
            if (game_stage!=5) g.drawImage(img[1], enemy_x[i], enemy_y[i], ANCHOR_CENTER);
            else g.drawImage(img[14], enemy_x[i], enemy_y[i], ANCHOR_CENTER);
        }
        if(i<4&&enemy2_x[i]>=-10&&enemy2_x[i]<=width+10&&enemy2_y[i]>=-10&&enemy2_y[i]<=height+10){
            if(game_stage==1||game_stage==3) g.drawImage(img[8], enemy2_x[i], enemy2_y[i], ANCHOR_CENTER);
            else if(game_stage==2||game_stage==4) g.drawImage(img[14], enemy2_x[i], enemy2_y[i], ANCHOR_CENTER);
            else if(game_stage==5) g.drawImage(img[15], enemy2_x[i], enemy2_y[i], ANCHOR_CENTER);
        }
        // Flyers are culled on x only, since they cross the screen sideways.
        if(i<2&&wenemy_x[i]>=-10&&wenemy_x[i]<=width+10){
          if (i==0)g.drawImage(img[13], wenemy_x[i], wenemy_y[i], ANCHOR_CENTER);
          else g.drawImage(img[6], wenemy_x[i], wenemy_y[i], ANCHOR_CENTER);
        }
        // This guard draws explosion slots 0 to 14.
        if(i<15&&boom_x[i]>=-5&&boom_x[i]<=width+5&&boom_y[i]>=-5&&boom_y[i]<=height+5){
          g.drawImage(img[3], boom_x[i], boom_y[i], ANCHOR_CENTER);
        }
        }

        // Items are drawn without a bounds check; parked items sit off screen.
        if(power==true){
        g.drawImage(power_img, power_x, power_y, ANCHOR_CENTER);
        }

        if(shield==true){
        g.drawImage(shield_img, shield_x, shield_y, ANCHOR_CENTER);
        }

        // boom_timer counts drawn frames since explosions were set, and at 2 every spot is parked
        // at (-50, 500). A hit found after this frame was drawn is therefore usually shown in the
        // next two frames.
        if(boom==true){
        boom_timer++;
        }
        if(boom_timer>=2) {
        for(int i=0;i<17;i++) {
        boom = false;
        boom_x[i] = -50;
        boom_y[i] = 500;
        }
        boom_timer=0;
        }

        // Draws life_count-1 icons, so with 3 lives two are shown.
        for(int i=0;i<life_count-1;i++){
        g.drawImage(img[0], life_x[i],10, ANCHOR_CENTER);
        }

        // One icon per shield charge, up to the five positions in shield_count_x.
        for(int i=0;i<shield_count;i++){
        g.drawImage(shield_img, shield_count_x[i],height-5, ANCHOR_CENTER);
        }

        g.drawImage(gage, 55,height-4, ANCHOR_CENTER);

        // The bar is p_hp pixels wide, so a full 50 fills it and each hit shortens it by 10.
        g.setColor(0xc80000);
        g.fillRect(30,height-6, p_hp, 4);

        g.setColor(0xffffff);
        // An escaped flyer can push score below 0; it is clamped here, before drawing and before
        // any save.
        if(score<0)score=0;
        g.drawImage(nscore, width/2, 5, ANCHOR_TOPLEFT);

        DrawScore(score,width/2+32,7);

        // Stage clear. For stages 1-4 it shows a banner and waits in GAME_STATE_WAIT until a
        // select key raises game_stage. After stage 5 the run ends, and a key returns to the menu.
        if(stage_clear==true){
        g.setColor(0xffffff);
        if(game_stage<5){
        state_clear=true;
        state_over=false;
        g.drawImage(img[4], width/2, height/2-15, ANCHOR_CENTER);
        game_state = GAME_STATE_WAIT;
        }
        else {
        state_over = true;
        g.drawImage(asclear, width/2, height/2-20, ANCHOR_CENTER);
        // The new best score is shown before scoreset() stores it and updates hiscore.
        if(score>hiscore) {
        g.drawImage(hscore, 50, height/2, ANCHOR_TOPLEFT);
        DrawScore(score,95,height/2+2);
        }
        g.setColor(0);
        // Saves the score if it beats hiscore; the lines after reset the run's stats so the next
        // game starts fresh.
        scoreset();
        p_hp = 50;
        power_up = 0;
        shield_count = 2;
        life_count = 3;
        game_stage = 1;
        cursor_x = width/2 - 44;
        cursor_y= 40;

        // Moves the pause cursor off its grid; the key handler that leaves the end screen sets it
        // back to 70.
        cursorSub_x = -30;
        cursorSub_y = 250;

        cursorHelp_x = width/2 - 44;
        cursorHelp_y= 80;
        game_state = GAME_STATE_WAIT;
        }
        stage_clear = false;
        }

        // Life loss, raised earlier by a hit test. On the last life the run ends with a game-over
        // banner, a save and a full reset. Otherwise player_start, which the hit test set, flies
        // the player back in.
        if(game_over==true){
        state_over=true;
        if(life_count==1) {
        g.drawImage(gover, width/2, height/2-15, ANCHOR_CENTER);

        scoreset();
        p_hp = 50;
        game_stage = 1;
        power_up = 0;
        score = 0;
        shield_count = 2;
        life_count = 3;
        game_state = GAME_STATE_WAIT;
        timer1 = 0;
        }
        // Runs on both paths, so after the reset to 3 the count is 2. A new game started from the
        // menu without the opening sets it back to 3.
        life_count--;
        System.gc();
        game_over = false;
        }
        // Soft key labels drawn at fixed coordinates, independent of width and height.
        g.drawImage(menu_sft, 0, 195, ANCHOR_TOPLEFT);
        g.drawImage(pause_sft, 147, 195, ANCHOR_TOPLEFT);
     }
    /**
     * Only copies the finished buffer; all game drawing happens on the game thread.
     */
    public void paint(Graphics g2) {
        g2.drawImage(offScrImage, 0,0, ANCHOR_TOPLEFT);
    }

    /**
     * An interruption just ends the sleep early.
     */
    public void delay(int n) {
        try{
            Thread.sleep(n);
        }catch( InterruptedException e ){}
    }

    /**
     * Moves player shot i and the player. run() calls it once for each of the six slots on a tick,
     * so a shot rises 6 px per tick.
     */
    public void plane(int i){
        if(fire[i]==true) bullet_y[i]-=6;
        // A shot at or above y -6 is re-parked as free. The parked value -200 also meets this
        // test, which leaves the slot parked.
        if(bullet_y[i]<=-6){
        fire[i] = false;
        bullet_x[i] = 200;
        bullet_y[i] = -200;
        bullet[i] = false;
        }
        // This step runs on each call, so with six calls a tick the player moves 6 px per tick
        // while a direction is held.
        if(motion==1){
        if(game_stage!=5) player_x --;
        else player_x --;
        }
        if(motion==2){
        if(game_stage!=5) player_x ++;
        else player_x ++;
        }
    }

    /**
     * Ramming check between the player and second-wave enemy i; the caller skips it while the
     * player is shielded.
     */
    public void player_enemy2_boom(int i){
    // Both boxes are 10 px wide, so a hit needs |dx| < 10 and |dy| < 10. For example, player_x 88
    // and enemy2_x 96 give 93 > 91 and 83 < 101, so they overlap.
    if(player_x+5>enemy2_x[i]-5&&player_x-5<enemy2_x[i]+5&&player_y-5<enemy2_y[i]+5&&player_y+5>enemy2_y[i]-5){
        boom_x[0] = enemy2_x[i];
        boom_y[0] = enemy2_y[i];
    p_hp-=10;
    // Death: the player is moved below the screen and, with lives left, player_start brings it
    // back. describe() applies the life loss from game_over.
    if(p_hp<=0){
        boom_x[14] = player_x;
        boom_y[14] = player_y;
      boom = true;
      if(life_count>1) player_start = true;
      motion = 0;
      game_over = true;
      power_up = 0;
      shield_count = 2;
      // From height+10 the player climbs 2 px a tick to the rest row at height-23, which is 33 px
      // or 17 ticks, and is shielded on the way.
      player_y = height+10;
      p_hp = 50;
    }
      // The enemy is removed on any ram, lethal or not, and the ram scores 20.
      boom = true;
      enemy2[i]= false;
      enemy2_y[i] = 500;
      score+=20;
      }
    }
    /**
     * Shot i against second-wave enemy j. The box has a half-width of 10 + power_up and a
     * half-height of 7.
     */
    public void bullet_enemy2_boom(int i,int j){
    if(bullet_x[i]+power_up>enemy2_x[j]-10&&bullet_x[i]-power_up<enemy2_x[j]+10&&bullet_y[i]<enemy2_y[j]+7&&bullet_y[i]>enemy2_y[j]-7){
        boom_x[1] = enemy2_x[j];
        boom_y[1] = enemy2_y[j];
    // At power_up 0 a hit takes 1 of the 2 points, so the second hit kills; at power_up 1 or 2 the
    // first hit kills.
    e2_hp[j]-= power_up+1;
        if(e2_hp[j]<=0){
      boom = true;
      enemy2[j]= false;
      enemy2_y[j] = 500;
      enemy2_x[j] = 500;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      bullet[i]= false;
      fire[i] = false;
      score+=20;
      // Refills the slot so the respawned wave starts at full strength.
      e2_hp[j] = 2;
      }
      // The shot is used up whether or not the enemy died.
      boom = true;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      bullet[i]= false;
      fire[i] = false;
    }
    }
    /**
     * First-wave enemies die to one shot. The box has a half-width of 10 + power_up and a
     * half-height of 7.
     */
    public void bullet_enemy_boom(int i,int j){
    if(bullet_x[i]+power_up>enemy_x[j]-10&&bullet_x[i]-power_up<enemy_x[j]+10&&bullet_y[i]<enemy_y[j]+7&&bullet_y[i]>enemy_y[j]-7){
        boom_x[2] = enemy_x[j];
        boom_y[2] = enemy_y[j];
      boom = true;
      enemy[j]= false;
      enemy_y[j] = 500;
      enemy_x[j] = 500;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      bullet[i]= false;
      fire[i] = false;
      score+=10;
      }
    }

    /**
     * Shot i against stage 5's centre piece.
     */
    public void bullet_fboss_center_boom(int i){
    // There is no upper limit on y. Any shot within 40 + power_up px of the centre sideways hits
    // once it is above y fboss_center_y+22.
    if(bullet_x[i]+power_up>(fboss_center_x-40)&&bullet_x[i]-power_up<fboss_center_x+40&&bullet_y[i]-5<fboss_center_y+17){
        boom_x[2] = bullet_x[i];
        boom_y[2] = bullet_y[i];
      fboss_boom = true;
      // Example at power_up 2: the 120 hit points fall by 3 per hit, so the centre dies on the
      // 40th hit.
      fboss_all_hp-= power_up+1;
      if(fboss_all_hp<=0) {
        boom_x[3] = fboss_center_x ;
        boom_y[3] = fboss_center_y;
        boom = true;
        score+=1000;
      // Parked at -500, outside the x range of this test and outside describe()'s draw bounds.
      fboss_center_x = -500;
      fboss_center_y = -500;
      // Both part counters go to 1, which is what game_stage4_5 checks before stage clear.
      henemy_count[0] = 1;
      henemy_count[1] = 1;
      }
      boom = true;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      bullet[i]= false;
      fire[i] = false;
    }
    }

    /**
     * Tests shot i against bomber j, then runs bomber j's own detonation check.
     */
    public void bullet_shoot_boom(int i,int j){
    // Hits anywhere above the bomber's y+5 within 10 + power_up px sideways. A hit scores 30 and
    // releases the bomber's shots.
    if(bullet_x[i]+power_up>(shoot_boom_x[j]-10)&&bullet_x[i]-power_up<shoot_boom_x[j]+10&&bullet_y[i]<shoot_boom_y[j]+5){
        boom_x[3] = shoot_boom_x[j];
        boom_y[3] = shoot_boom_y[j];
      boom = true;
      shoot_boom[j]= true;
      shoot_boom_state[j] = true;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      shoot_boom_x[j]= 500;
      shoot_boom_y[j]= 500;
      bullet[i]= false;
      fire[i] = false;
      score+=30;
      }
    // A bomber that reaches a third of the screen detonates on its own. While parked below that
    // line it keeps passing this test, so its flags are set again on each call, even after its
    // pattern cleared them earlier in the same tick.
    if(shoot_boom_y[j]>=(height/3)){
      boom_x[5] = shoot_boom_x[j];
      boom_y[5] = shoot_boom_y[j];
      boom = true;
      shoot_boom[j]= true;
      shoot_boom_state[j] = true;
      shoot_boom_x[j]= 500;
      shoot_boom_y[j]= 500;
    }
    }

    /**
     * Shot i against flyer j. The x window is 15 + power_up px on each side, and the y test passes
     * for bullet_y from wenemy_y to wenemy_y+4.
     */
    public void bullet_wenemy_boom(int i,int j){
    if(bullet_x[i]+power_up>wenemy_x[j]-15&&bullet_x[i]-power_up<wenemy_x[j]+15&&bullet_y[i]-2<wenemy_y[j]+3&&bullet_y[i]+1>wenemy_y[j]){
        boom_x[7] = bullet_x[i];
        boom_y[7] = bullet_y[i];
      hp[j]-= power_up+1;
      // Both flyers are checked, whichever one was hit. The other flyer's hp is above 0, since it
      // is refilled to 5 on each respawn, so only the hit flyer can die here.
      if(hp[0]<=0){
        boom_x[8] = wenemy_x[0];
        boom_y[8] = wenemy_y[0];
      boom = true;
      // Flyer 0 drops a power item where it died.
      power = true;
      power_x = wenemy_x[0];
      power_y = wenemy_y[0];
      wenemy1_count++;
      score+=50;
      wenemy_x[0] = -50;
      // Respawns off the left edge at y 10 to height-91, since ran_st(height-100) gives 0 to
      // height-101.
      wenemy_y[0] = 10+ran_st(height-100);
      hp[0] = 5;
      }

      if(hp[1]<=0){
        boom_x[9] = wenemy_x[1];
        boom_y[9] = wenemy_y[1];
      boom = true;
      // Flyer 1 drops a shield item where it died.
      shield = true;
      shield_x = wenemy_x[1];
      shield_y = wenemy_y[1];
      wenemy2_count++;
      score+=50;
      wenemy_x[1] = width+50;
      wenemy_y[1] = 10+ran_st(height-100);
      hp[1] = 5;
      }

      boom = true;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      bullet[i]= false;
      fire[i] = false;
      }
    }

    /**
     * Stage 4 hit test while the centre lives: hits on the centre and on side part j both reduce
     * the shared h_hp.
     */
    public void bullet_hcenter_boom(int i,int j){
    // Centre box: 4 + power_up px sideways and 5 px up and down.
    if(bullet_x[i]+power_up>hcenter_x-4&&bullet_x[i]-power_up<hcenter_x+4&&bullet_y[i]<hcenter_y+5&&bullet_y[i]>hcenter_y-5){
        boom_x[10] = bullet_x[i];
        boom_y[10] = bullet_y[i];
      h_hp-= power_up+1;
      if(h_hp<=0){
        boom_x[11] = hcenter_x;
        boom_y[11] = hcenter_y;
      boom = true;
      timer3 = 0;
      score+=20;
      // Parked at (300, 500); describe() treats x 300 as destroyed.
      hcenter_x = 300;
      hcenter_y = 500;
      // The phases go back to 0, so boss4_pattern starts the split side-part movement from its
      // first phase.
      boss_st[0] = 0;
      boss_st[1] = 0;
      }
      boom = true;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      bullet[i]= false;
      fire[i] = false;
    }

    // Side part box: 5 + power_up px sideways and 12 px up and down. A shot already used by the
    // centre test has been moved to y -200 and misses here.
    if(bullet_x[i]+power_up>henemy_x[j]-5&&bullet_x[i]-power_up<henemy_x[j]+5&&bullet_y[i]<henemy_y[j]+12&&bullet_y[i]>henemy_y[j]-12){
        boom_x[10] = bullet_x[i];
        boom_y[10] = bullet_y[i];
      h_hp-= power_up+1;
      if(h_hp<=0){
        boom_x[11] = hcenter_x;
        boom_y[11] = hcenter_y;
      boom = true;
      timer3 = 0;
      if(game_stage!=4)henemy_count[0]++;
      score+=20;
      hcenter_x = 300;
      hcenter_y = 500;
      boss_st[0] = 0;
      boss_st[1] = 0;
      }
      boom = true;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      bullet[i]= false;
      fire[i] = false;
    }

    }

    /**
     * Shot i against boss part j, with a box of 13 + power_up px sideways and 10 px up and down;
     * damage goes to hp[j+2].
     */
    public void bullet_henemy_boom(int i,int j){
    if(bullet_x[i]+power_up>henemy_x[j]-13&&bullet_x[i]-power_up<henemy_x[j]+13&&bullet_y[i]<henemy_y[j]+10&&bullet_y[i]>henemy_y[j]-10){
        boom_x[10] = bullet_x[i];
        boom_y[10] = bullet_y[i];
      hp[j+2]-= power_up+1;
      // Kill checks for both parts. Part 0 scores 20 and part 1 scores 200; each kill raises that
      // part's henemy_count and parks it at (300, 500).
      if(hp[2]<=0){
        boom_x[11] = henemy_x[0];
        boom_y[11] = henemy_y[0];
      boom = true;
      timer3 = 0;
      henemy_count[0]++;
      score+=20;
      henemy_x[0] = 300;
      henemy_y[0] = 500;
      henemy[0] = true;
      }

      if(hp[3]<=0){
        boom_x[12] = henemy_x[1];
        boom_y[12] = henemy_y[1];
      boom = true;
      timer2 = 0;
      henemy_count[1]++;
      score+=200;
      henemy_x[1] = 300;
      henemy_y[1] = 500;
      henemy[1] = true;
      }

      boom = true;
      bullet_x[i] = 200;
      bullet_y[i] = -200;
      bullet[i]= false;
      fire[i] = false;
      }
    }
    /**
     * Ramming check for first-wave enemy i. It uses the same 10 px boxes as player_enemy2_boom but
     * scores nothing.
     */
    public void player_enemy_boom(int i){
    if(player_x+5>enemy_x[i]-5&&player_x-5<enemy_x[i]+5&&player_y-5<enemy_y[i]+5&&player_y+5>enemy_y[i]-5){
        boom_x[13] = enemy_x[i];
        boom_y[13] = enemy_y[i];
    p_hp-=10;
    if(p_hp<=0){
      boom_x[14] = player_x;
      boom_y[14] = player_y;
      boom = true;
      if(life_count>1) player_start = true;
      motion = 0;
      game_over = true;
      power_up = 0;
      shield_count = 2;
      player_y = height+10;
      p_hp = 50;
    }
      boom = true;
      enemy[i]= false;
      enemy_y[i] = 500;
    }
    }
    /**
     * Missile i against the player: a hit needs |dx| < 9 and |dy| < 9.
     */
    public void player_missile_boom(int i){
    if(player_x+7>missile_x[i]-2&&player_x-7<missile_x[i]+2&&player_y-5<missile_y[i]+4&&player_y+5>missile_y[i]-4){
        boom_x[15] = missile_x[i];
        boom_y[15] = missile_y[i];
    p_hp-=10;
    if(p_hp<=0){
      boom_x[14] = player_x;
      boom_y[14] = player_y;
      boom = true;
      if(life_count>1) player_start = true;
      motion = 0;
      game_over = true;
      power_up = 0;
      shield_count = 2;
      player_y = height+10;
      p_hp = 50;
    }
      boom = true;
      missile_y[i] = 500;
      }
    }
    /**
     * Enemy shot i hits when its stored point lies strictly inside the player's 14×10 box.
     */
    public void player_ebullet_boom(int i){
    if(ebullet_x[i]>player_x-7&&ebullet_x[i]<player_x+7&&ebullet_y[i]>player_y-5&&ebullet_y[i]<player_y+5){
        boom_x[16] = player_x;
        boom_y[16] = player_y;
    p_hp-=10;
    if(p_hp<=0){
    boom_x[14] = player_x;
    boom_y[14] = player_y;
      boom = true;
      if(life_count>1) player_start = true;
      motion = 0;
      game_over = true;
      power_up = 0;
      shield_count = 2;
      player_y = height+10;
      p_hp = 50;
    }
      boom = true;
      // Moves the shot off screen; in the bomber groups, a y of height+5 also clears its active
      // flag.
      ebullet_y[i] = height+5;
      ebullet_x[i] = -50;
    }
    }

    /**
     * Boss shot i hits when its point lies inside the player's 14×10 box. It uses hit index 14,
     * the same as the death blast.
     */
    public void player_bbullet_boom(int i){
    if(player_x+7>bbullet_x[i]&&player_x-7<bbullet_x[i]&&player_y-5<bbullet_y[i]&&player_y+5>bbullet_y[i]){
        boom_x[14] = player_x;
        boom_y[14] = player_y;
    p_hp-=10;
    if(p_hp<=0){
    boom_x[14] = player_x;
    boom_y[14] = player_y;
      boom = true;
      if(life_count>1) player_start = true;
      motion = 0;
      game_over = true;
      power_up = 0;
      shield_count = 2;
      player_y = height+10;
      p_hp = 50;
    }
      boom = true;
      bbullet[i] = false;
      bbullet_y[i] = 500;
    }
    }

    /**
     * Moves the first-wave formation and runs its hit tests. Stages 1, 3 and 5 move it 5 px a
     * tick; stages 2 and 4 move it 3 px.
     */
    public void enemy_pattern(){
        if (game_stage==1||game_stage==3||game_stage==5) {
        for(int i=0;i<4;i++){
        for(int j=0;j<6;j++){
        // The ram test sits inside the shot loop, so it runs six times per enemy per tick. A ram
        // moves the enemy to y 500 on the first run, so the later runs miss.
        bullet_enemy_boom(j,i);
        if(shield_check==false) player_enemy_boom(i);
        }

        // Moves each enemy down until it passes height+20. The flag is true while it moves and
        // false once it is past that line or destroyed.
        if(enemy_y[i]<height+20) {
          enemy_y[i]+=5;
          enemy[i] = true;
          if (enemy_y[i]>=height+20) enemy[i] = false;
        }
        }

        // Enemies 0 and 1 peel off sideways after a third of the screen: 0 to the right and 1 to
        // the left.
        if(enemy_y[0]>height/3) enemy_x[0]+=3;
        if(enemy_y[1]>height/3) enemy_x[1]-=3;
        }

        if (game_stage==2||game_stage==4) {
        for(int i=0;i<4;i++){
        for(int j=0;j<6;j++){
        bullet_enemy_boom(j,i);
        if(shield_check==false) player_enemy_boom(i);
        }

        if(enemy_y[i]<height+20) {
          enemy_y[i]+=3;
          enemy[i] = true;
          if (enemy_y[i]>=height+20) enemy[i] = false;
        }
        }

        if(enemy_y[0]>height/3) enemy_x[0]+=3;
        if(enemy_y[1]>height/3) enemy_x[1]-=3;
        }

        // A wave ends when no enemy is moving, because all are below the screen or destroyed; the
        // wave counter then rises and the formation is set above the screen again. The flags start
        // false, but on the first call the movement above sets them before this test.
        if (enemy[0]==false&&enemy[1]==false&&enemy[2]==false&&enemy[3]==false){
        enemy_count++;
        enemy_x[0] = 30;
        enemy_y[0] = -25;
        enemy_x[1] = width-30;
        enemy_y[1] = -25;
        enemy_x[2] = width/2;
        enemy_y[2] = -25;
        enemy_x[3] = width/2;
        enemy_y[3] = -50;
        if (game_stage==2||game_stage==4) {
        enemy_y[0] = -75;
        enemy_y[1] = -75;
        }
        }

    }

    /**
     * Second-wave movement and hit tests; the speed and the sideways turn differ by stage.
     */
    public void enemy2_pattern(){
        if(game_stage==1||game_stage==3) {
        for(int i=0;i<4;i++){
        for(int j=0;j<6;j++){
        bullet_enemy2_boom(j,i);
        if(shield_check==false) player_enemy2_boom(i);
        }

        if(enemy2_y[i]<height+20) {
          // Stage 1 moves 3 px a tick and stage 3 moves 5 px.
          if (game_stage==1)enemy2_y[i]+=3;
          else enemy2_y[i]+=5;
          enemy2[i] = true;
          if (enemy2_y[i]>=height+20) enemy2[i] = false;
        }
        }

        // In stages 1 and 3, enemies 0 and 1 turn sideways by 4 px a tick once past half the
        // screen.
        if(enemy2_y[0]>height/2) enemy2_x[0]+=4;
        if(enemy2_y[1]>height/2) enemy2_x[1]-=4;
        }
        else if (game_stage==2||game_stage==4) {
        for(int i=0;i<4;i++){
        for(int j=0;j<6;j++){
        bullet_enemy2_boom(j,i);
        if(shield_check==false) player_enemy2_boom(i);
        }

        if(enemy2_y[i]<height+20) {
          enemy2_y[i]+=4;
          enemy2[i] = true;
          if (enemy2_y[i]>=height+20) enemy2[i] = false;
        }
        }

        // In stages 2 and 4 they drift sideways while still above half the screen instead.
        if(enemy2_y[0]<height/2) enemy2_x[0]+=4;
        if(enemy2_y[1]<height/2) enemy2_x[1]-=4;
        }
        else if (game_stage==5) {
        for(int i=0;i<4;i++){
        for(int j=0;j<6;j++){
        bullet_enemy2_boom(j,i);
        if(shield_check==false) player_enemy2_boom(i);
        }

        if(enemy2_y[i]<height+20) {
          enemy2_y[i]+=3;
          enemy2[i] = true;
          if (enemy2_y[i]>=height+20) enemy2[i] = false;
        }
        }

        if(enemy2_y[0]>height/2) enemy2_x[0]+=3;
        if(enemy2_y[1]>height/2) enemy2_x[1]-=3;
        }

        // Respawns the whole wave with full hit points and counts it in enemy2_count.
        if (enemy2[0]==false&&enemy2[1]==false&&enemy2[2]==false&&enemy2[3]==false){
        enemy2_count++;
        enemy2_x[0] = 20;
        enemy2_y[0] = -25;
        enemy2_x[1] = width-20;
        enemy2_y[1] = -25;
        enemy2_x[2] = 40;
        enemy2_y[2] = -50;
        enemy2_x[3] = width-40;
        enemy2_y[3] = -50;
        e2_hp[0] = 2;
        e2_hp[1] = 2;
        e2_hp[2] = 2;
        e2_hp[3] = 2;
        }

    }

    /**
     * Flyer 0 moves right 1 px a tick and climbs 1 px a tick while below a third of the screen. It
     * fires a three-shot group that the stage method spreads.
     */
    public void wenemy1_pattern(){
        for(int i=0;i<6;i++){
        bullet_wenemy_boom(i,0);
        }

        wenemy_x[0]++;
        if(wenemy_y[0]>height/3) wenemy_y[0]--;

        for(int i=0;i<3;i++){
        // A free shot slot (both coordinates negative) snaps onto the flyer while the flyer is
        // between x 20 and width-30.
        if(ebullet_x[i]<0&&ebullet_y[i]<0&&(wenemy_x[0]>=20&&wenemy_x[0]<=width-30)) {
        ebullet_x[i] = wenemy_x[0];
        ebullet_y[i] = wenemy_y[0];
        }
        // A shot that falls past height+10 goes inactive.
        if(ebullet_y[i]>=height+10) ebullet[i] = false;
        }

        // The flyer escaped: it costs 75 points but still counts as a pass, and it respawns at the
        // left with full hp and its shots parked.
        if(wenemy_x[0]>width+20){
        score -= 75;
        wenemy1_count++;
        hp[0] = 5;
        wenemy_x[0] = -50;
        wenemy_y[0] = 10+ran_st(height-100);
        ebullet_x[0] = -500;
        ebullet_y[0] = -500;
        ebullet_x[1] = -500;
        ebullet_y[1] = -500;
        ebullet_x[2] = -500;
        ebullet_y[2] = -500;
        }

        // Once the whole group is inactive it is parked at (-500, -500), which frees the slots for
        // the next snap.
        if(ebullet[0]==false&&ebullet[1]==false&&ebullet[2]==false) {
        ebullet_x[0] = -500;
        ebullet_y[0] = -500;
        ebullet_x[1] = -500;
        ebullet_y[1] = -500;
        ebullet_x[2] = -500;
        ebullet_y[2] = -500;
        }

        // The group is switched on again on any tick the flyer is at x 20 or more, after the
        // re-park above. So a new group leaves as soon as the old one has fallen past the bottom.
        if(wenemy_x[0]>=20) {
        ebullet[0] = true;
        ebullet[1] = true;
        ebullet[2] = true;
        }

    }

    /**
     * Flyer 1 mirrors flyer 0. It moves left 1 px a tick, climbs 2 px a tick while below a third
     * of the screen, uses shot slots 3-5, fires between x 30 and width-30, and escapes past x -50.
     */
    public void wenemy2_pattern(){
        for(int i=0;i<6;i++){
        bullet_wenemy_boom(i,1);
        }

        wenemy_x[1]--;
        if(wenemy_y[1]>height/3) wenemy_y[1]-=2;

        for(int i=3;i<6;i++){
        if(ebullet_x[i]<0&&ebullet_y[i]<0&&(wenemy_x[1]<=width-30&&wenemy_x[1]>=30)) {
        ebullet_x[i] = wenemy_x[1];
        ebullet_y[i] = wenemy_y[1];
        }
        if(ebullet_y[i]>=height+10) ebullet[i] = false;
        }

        if(ebullet[3]==false&&ebullet[4]==false&&ebullet[5]==false) {
        ebullet_x[3] = -500;
        ebullet_y[3] = -500;
        ebullet_x[4] = -500;
        ebullet_y[4] = -500;
        ebullet_x[5] = -500;
        ebullet_y[5] = -500;
        }

        if(wenemy_x[1]<=width-20){
        ebullet[3] = true;
        ebullet[4] = true;
        ebullet[5] = true;
        }

        if(wenemy_x[1]<-50){
        score -= 75;
        wenemy2_count++;
        hp[1] = 5;
        wenemy_x[1] = width+50;
        wenemy_y[1] = 10+ran_st(height-100);
        ebullet_x[3] = -500;
        ebullet_y[3] = -500;
        ebullet_x[4] = -500;
        ebullet_y[4] = -500;
        ebullet_x[5] = -500;
        ebullet_y[5] = -500;
        }
    }

    /**
     * Bomber 0 falls 3 px a tick with three shots riding on it. When it is shot or detonates, they
     * burst left-down, straight down and right-down.
     */
    public void shoot_boom0_pattern(){
        shoot_boom_y[0]+= 3;
        for(int i=6;i<9;i++){
        // While the bomber is within 10 px of the screen, its shots sit at its position.
        if(shoot_boom_y[0]>=-10 && shoot_boom_y[0]<=height+10){
        ebullet_x[i] = shoot_boom_x[0];
        ebullet_y[i] = shoot_boom_y[0];
        }
        // A shot past height+5 goes inactive.
        if(ebullet_y[i]>=height+5) ebullet[i] = false;
        // The hit tests on the player run only while the player is unshielded and at the rest row.
        if(shield_check==false&&player_y==height-23) player_ebullet_boom(i);
        }
        // When all three shots are inactive, the group is parked and the bomber's flags are
        // cleared; bullet_shoot_boom may set the flags again later in the same tick.
        if(ebullet[6]==false && ebullet[7]==false && ebullet[8]==false){
        ebullet_x[6] = -500;
        ebullet_y[6] = -500;
        ebullet_x[7] = -500;
        ebullet_y[7] = -500;
        ebullet_x[8] = -500;
        ebullet_y[8] = -500;

        shoot_boom[0] = false;
        shoot_boom_state[0] = false;
        }

        // The shots count as active while the bomber is on screen.
        if(shoot_boom_y[0]<=height+5 && shoot_boom_y[0]>=0) {
        ebullet[6] = true;
        ebullet[7] = true;
        ebullet[8] = true;
        }

        // After the bomber is gone, its shots spread 2 px sideways and fall 4 px a tick.
        if(shoot_boom[0] && (ebullet[6] || ebullet[7] || ebullet[8])){
        ebullet_x[6] -= 2;
        ebullet_y[6] += 4;
        ebullet_y[7] += 4;
        ebullet_x[8] += 2;
        ebullet_y[8] += 4;
        }
    }
    /**
     * Bomber 1: same steps as shoot_boom0_pattern, using shot slots 9-11.
     */
    public void shoot_boom_pattern(){
        shoot_boom_y[1]+= 3;
        for(int i=9;i<12;i++){
        if(shoot_boom_y[1]>=-10 && shoot_boom_y[1]<=height+10){
        ebullet_x[i] = shoot_boom_x[1];
        ebullet_y[i] = shoot_boom_y[1];
        }
        if(ebullet_y[i]>=height+5) ebullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_ebullet_boom(i);

        }
        if(ebullet[9]==false && ebullet[10]==false && ebullet[11]==false){
        ebullet_x[9] = -500;
        ebullet_y[9] = -500;
        ebullet_x[10] = -500;
        ebullet_y[10] = -500;
        ebullet_x[11] = -500;
        ebullet_y[11] = -500;

        shoot_boom[1] = false;
        shoot_boom_state[1] = false;
        }

        if(shoot_boom_y[1]<=height+5 && shoot_boom_y[1]>=0) {
        ebullet[9] = true;
        ebullet[10] = true;
        ebullet[11] = true;
        }

        if(shoot_boom[1] && (ebullet[9] || ebullet[10] || ebullet[11])){
        ebullet_x[9] -= 2;
        ebullet_y[9] += 4;
        ebullet_y[10] += 4;
        ebullet_x[11] += 2;
        ebullet_y[11] += 4;
        }
    }

    /**
     * Bomber 2, using shot slots 12-14.
     */
    public void shoot_boom2_pattern(){
        shoot_boom_y[2]+= 3;
        for(int i=12;i<15;i++){
        if(shoot_boom_y[2]>=-10 && shoot_boom_y[2]<=height+10){
        ebullet_x[i] = shoot_boom_x[2];
        ebullet_y[i] = shoot_boom_y[2];
        }
        if(ebullet_y[i]>=height+5) ebullet[i] = false;

        if(shield_check==false&&player_y==height-23) player_ebullet_boom(i);

        }
        if(ebullet[12]==false && ebullet[13]==false && ebullet[14]==false){
        ebullet_x[12] = -500;
        ebullet_y[12] = -500;
        ebullet_x[13] = -500;
        ebullet_y[13] = -500;
        ebullet_x[14] = -500;
        ebullet_y[14] = -500;

        shoot_boom[2] = false;
        shoot_boom_state[2] = false;
        }

        if(shoot_boom_y[2]<=height+5 && shoot_boom_y[2]>=0) {
        ebullet[12] = true;
        ebullet[13] = true;
        ebullet[14] = true;
        }

        if(shoot_boom[2] && (ebullet[12] || ebullet[13] || ebullet[14])){
        ebullet_x[12] -= 2;
        ebullet_y[12] += 4;
        ebullet_y[13] += 4;
        ebullet_x[14] += 2;
        ebullet_y[14] += 4;
        }
    }
    /**
     * Bomber 3, using shot slots 15-17.
     */
    public void shoot_boom3_pattern(){
        shoot_boom_y[3]+= 3;
        for(int i=15;i<18;i++){
        if(shoot_boom_y[3]>=-10 && shoot_boom_y[3]<=height+10){
        ebullet_x[i] = shoot_boom_x[3];
        ebullet_y[i] = shoot_boom_y[3];
        }
        if(ebullet_y[i]>=height+5) ebullet[i] = false;

        if(shield_check==false&&player_y==height-23) player_ebullet_boom(i);

        }
        if(ebullet[15]==false && ebullet[16]==false && ebullet[17]==false){
        ebullet_x[15] = -500;
        ebullet_y[15] = -500;
        ebullet_x[16] = -500;
        ebullet_y[16] = -500;
        ebullet_x[17] = -500;
        ebullet_y[17] = -500;

        shoot_boom[3] = false;
        shoot_boom_state[3] = false;
        }

        if(shoot_boom_y[3]<=height+5 && shoot_boom_y[3]>=0) {
        ebullet[15] = true;
        ebullet[16] = true;
        ebullet[17] = true;
        }

        if(shoot_boom[3] && (ebullet[15] || ebullet[16] || ebullet[17])){
        ebullet_x[15] -= 2;
        ebullet_y[15] += 4;
        ebullet_y[16] += 4;
        ebullet_x[17] += 2;
        ebullet_y[17] += 4;
        }
    }

    /**
     * Stage 1 boss: part 0, with missiles 0-1 and shot group 3-5.
     */
    public void boss1_pattern(){
        // The missile test sits inside the shot loop, so it runs six times per missile per tick. A
        // hit moves the missile to y 500, so it counts once.
        for(int i=0;i<6;i++){
        bullet_henemy_boom(i,0);
        for(int j=0;j<2;j++){
        if(shield_check==false) player_missile_boom(j);
        }
        }
        // Phase 0 descends 2 px a tick to height/5; phases 1 and 2 sweep right and left between x
        // 20 and width-20.
        if(boss_st[0]==0){
        if(henemy_y[0]<height/5) {
          henemy_y[0]+=2;
        }
        else boss_st[0] = 1;
        }
        else if(boss_st[0]==1){
        if(henemy_x[0]<width-20) henemy_x[0]+=2;
        else boss_st[0] = 2;
        }
        else if(boss_st[0]==2){
        if (henemy_x[0]>20) henemy_x[0]-=2;
        else boss_st[0] = 1;
        }

        for(int i=3;i<6;i++){
        // A free slot fires from the boss only while the boss's y is between 10 and 30.
        if(bbullet_x[i]<0&&bbullet_y[i]<0&&(henemy_y[0]>=10&&henemy_y[0]<=30)) {
        bbullet_x[i] = henemy_x[0];
        bbullet_y[i] = henemy_y[0];
        }
        if(bbullet_y[i]>=height+10) bbullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_bbullet_boom(i);
        }
        // When the whole group is inactive, it is re-parked and both missiles are set 9 and 10 px
        // to either side of the boss.
        if(bbullet[3]==false&&bbullet[4]==false&&bbullet[5]==false) {
        bbullet_x[3] = -500;
        bbullet_y[3] = -500;
        bbullet_x[4] = -500;
        bbullet_y[4] = -500;
        bbullet_x[5] = -500;
        bbullet_y[5] = -500;
        missile_x[0] = henemy_x[0]-9;
        missile_y[0] = henemy_y[0];
        missile_x[1] = henemy_x[0]+10;
        missile_y[1] = henemy_y[0];
        }

        // The group is switched on again whenever the boss's y is 10 or more.
        if(henemy_y[0]>=10) {
        bbullet[3] = true;
        bbullet[4] = true;
        bbullet[5] = true;
        }
    }

    /**
     * Stage 2 boss: part 1, with missiles 2-3 and shot group 0-2. Its movement changes when hp[3]
     * drops to 40.
     */
    public void boss2_pattern(){
        for(int i=0;i<6;i++){
        bullet_henemy_boom(i,1);
        for(int j=2;j<4;j++){
        if(shield_check==false) player_missile_boom(j);
        }
        }
        // While hp[3] is above 40, the boss descends 1 px a tick to height/5 and then sweeps
        // between x 30 and width-30.
        if(hp[3]>40){
        if(boss_st[0]==0){
          if(henemy_y[1]<height/5) {
            henemy_y[1]++;
          }
          else boss_st[0] = 1;
        }
        switch(boss_st[0]){
          case 1:
            if(henemy_x[1]<width-30) henemy_x[1]+=2;
            else boss_st[0] = 2;
            break;
          case 2:
            if (henemy_x[1]>30) henemy_x[1]-=2;
            else boss_st[0] = 1;
            break;
          default:
            break;
        }
        }
        else{
        // At the change, boss_st[1] picks a side once: 1 if the boss is in the left half,
        // otherwise 2. boss_st[0] restarts at 0.
        if(boss_st[1]==0){
          if(henemy_x[1]<(width/2)) boss_st[1] = 1;
          else boss_st[1] = 2;
          boss_st[0] = 0;
        }
        // Each side runs a V-shaped loop in 2 px steps: along the top to one edge (x 20 or
        // width-20), diagonally down to the centre, diagonally up to the far edge, then back along
        // the top. The down and up legs cover about the same x distance, so y returns near where
        // it started.
        switch(boss_st[1]){
          case 1:
        if(boss_st[0]==0){
        if(henemy_x[1]>20) henemy_x[1]-=2;
        else boss_st[0] = 1;
        }
        else if(boss_st[0]==1){
        if(henemy_x[1]<(width/2)) {
         henemy_x[1]+=2;
         henemy_y[1]+=2;
        }
        else boss_st[0] = 2;
        }
        else if(boss_st[0]==2){
        if(henemy_x[1]<width-20) {
         henemy_x[1]+=2;
         henemy_y[1]-=2;
        }
        else boss_st[0] = 0;
        }
            break;
          case 2:
        if(boss_st[0]==0){
        if(henemy_x[1]<width-20) henemy_x[1]+=2;
        else boss_st[0] = 1;
        }
        else if(boss_st[0]==1){
        if(henemy_x[1]>(width/2)) {
         henemy_x[1]-=2;
         henemy_y[1]+=2;
        }
        else boss_st[0] = 2;
        }
        else if(boss_st[0]==2){
        if(henemy_x[1]>20) {
         henemy_x[1]-=2;
         henemy_y[1]-=2;
        }
        else boss_st[0] = 0;
        }

            break;
          default:
            break;
        }
        }

        for(int i=0;i<3;i++){

        // A free slot fires from the boss only while the boss's y is between 10 and 30.
        if(bbullet_x[i]<0&&bbullet_y[i]<0&&(henemy_y[1]>=10&&henemy_y[1]<=30)) {
        bbullet_x[i] = henemy_x[1];
        bbullet_y[i] = henemy_y[1];
        }
        if(bbullet_y[i]>=height+10) bbullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_bbullet_boom(i);
        }
        if(bbullet[0]==false&&bbullet[1]==false&&bbullet[2]==false) {
        bbullet_x[0] = -500;
        bbullet_y[0] = -500;
        bbullet_x[1] = -500;
        bbullet_y[1] = -500;
        bbullet_x[2] = -500;
        bbullet_y[2] = -500;
        // The missiles are placed 9 and 10 px to either side of the boss and 3 px below it.
        missile_x[2] = henemy_x[1]-9;
        missile_y[2] = henemy_y[1]+3;
        missile_x[3] = henemy_x[1]+10;
        missile_y[3] = henemy_y[1]+3;
        }

        if(henemy_y[1]>=10) {
        bbullet[0] = true;
        bbullet[1] = true;
        bbullet[2] = true;
        }
    }

    /**
     * Stage 3 boss: part 0, moving as in boss1_pattern, with two shot groups offset 12 px left and
     * right and missiles 2-3.
     */
    public void boss3_pattern(){
        for(int i=0;i<6;i++){
        bullet_henemy_boom(i,0);
        for(int j=2;j<4;j++){
        if(shield_check==false) player_missile_boom(j);
        }
        }
        if(boss_st[0]==0){
        if(henemy_y[0]<height/5) {
          henemy_y[0]+=2;
        }
        else boss_st[0] = 1;
        }
        else if(boss_st[0]==1){
        if(henemy_x[0]<width-20) henemy_x[0]+=2;
        else boss_st[0] = 2;
        }
        else if(boss_st[0]==2){
        if (henemy_x[0]>20) henemy_x[0]-=2;
        else boss_st[0] = 1;
        }

        for(int i=0;i<3;i++){
        if(bbullet_x[i]<0&&bbullet_y[i]<0&&(henemy_y[0]>=10&&henemy_y[0]<=30)) {
        bbullet_x[i] = henemy_x[0]-12;
        bbullet_y[i] = henemy_y[0];
        }
        if(bbullet_y[i]>=height+10) bbullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_bbullet_boom(i);
        }
        for(int i=3;i<6;i++){
        if(bbullet_x[i]<0&&bbullet_y[i]<0&&(henemy_y[0]>=10&&henemy_y[0]<=30)) {
        bbullet_x[i] = henemy_x[0]+12;
        bbullet_y[i] = henemy_y[0];
        }
        if(bbullet_y[i]>=height+10) bbullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_bbullet_boom(i);
        }
        if(bbullet[3]==false&&bbullet[4]==false&&bbullet[5]==false) {
        bbullet_x[3] = -500;
        bbullet_y[3] = -500;
        bbullet_x[4] = -500;
        bbullet_y[4] = -500;
        bbullet_x[5] = -500;
        bbullet_y[5] = -500;
        }
        if(bbullet[0]==false&&bbullet[1]==false&&bbullet[2]==false) {
        bbullet_x[0] = -500;
        bbullet_y[0] = -500;
        bbullet_x[1] = -500;
        bbullet_y[1] = -500;
        bbullet_x[2] = -500;
        bbullet_y[2] = -500;
        missile_x[2] = henemy_x[0]-9;
        missile_y[2] = henemy_y[0]+3;
        missile_x[3] = henemy_x[0]+10;
        missile_y[3] = henemy_y[0]+3;
        }
        // The right group is switched on only after the left group's first shot passes a third of
        // the screen, so the two groups fire staggered.
        if(bbullet_y[0]>height/3) {
        bbullet[3] = true;
        bbullet[4] = true;
        bbullet[5] = true;
        }

        if(henemy_y[0]>=10) {
        bbullet[0] = true;
        bbullet[1] = true;
        bbullet[2] = true;
        }
    }

    /**
     * Stage 4 boss, in two phases. While h_hp > 0 the centre moves and carries its side parts;
     * after that the side parts move and take damage on their own.
     */
    public void boss4_pattern(){
        for(int i=0;i<6;i++){
        // Chooses the hit test by phase: shared h_hp damage before the centre dies, separate hp[2]
        // and hp[3] damage after.
        if(h_hp<=0) {
        bullet_henemy_boom(i,0);
        bullet_henemy_boom(i,1);
        }
        else{
        bullet_hcenter_boom(i,0);
        bullet_hcenter_boom(i,1);
        }

        for(int j=2;j<4;j++){
        if(shield_check==false) player_missile_boom(j);
        }
        }
        // The centre moves like the stage 1 boss, and the side parts are held 10 px to either side
        // of it and 4 px below.
        if(h_hp>0){
        if(boss_st[0]==0){
        if(hcenter_y<height/5) {
          hcenter_y+=2;
        }
        else boss_st[0] = 1;
        }
        else if(boss_st[0]==1){
        if(hcenter_x<width-20) hcenter_x+=2;
        else boss_st[0] = 2;
        }
        else if(boss_st[0]==2){
        if (hcenter_x>20) hcenter_x-=2;
        else boss_st[0] = 1;
        }
        henemy_x[0] = hcenter_x-10;
        henemy_y[0] = hcenter_y+4;
        henemy_x[1] = hcenter_x+10;
        henemy_y[1] = hcenter_y+4;

        }
        else{
        // Split phase: part 0 runs right to width-10 while part 1 runs left to x 10, so they cross
        // over. Once both have arrived, they bounce between x 10 and width-10 in opposite
        // directions.
        if(boss_st[0]==0){
        if(henemy_x[0]<width-10) henemy_x[0]+=2;
        else boss_st[0] = 1;
        }
        if(boss_st[1]==0){
        if(henemy_x[1]>10) henemy_x[1]-=2;
        else boss_st[1] = 1;
        }

        if(boss_st[0]==1&&boss_st[1]==1){
        boss_st[0] = 2;
        boss_st[1] = 2;
        }
        if(boss_st[0]==2){
        if(henemy_x[0]>10) henemy_x[0]-=2;
        else boss_st[0] = 3;
        }
        else if(boss_st[0]==3){
        if(henemy_x[0]<width-10) henemy_x[0]+=2;
        else boss_st[0] = 2;
        }

        if(boss_st[1]==2){
        if(henemy_x[1]<width-10) henemy_x[1]+=2;
        else boss_st[1] = 3;
        }
        else if(boss_st[1]==3){
        if(henemy_x[1]>10) henemy_x[1]-=2;
        else boss_st[1] = 2;
        }
        }

        for(int i=0;i<3;i++){
        // Part 0 fires group 0-2 and part 1 fires group 3-5, each while its y is between 10 and
        // height.
        if(bbullet_x[i]<0&&bbullet_y[i]<0&&(henemy_y[0]>=10&&henemy_y[0]<=height)) {
        bbullet_x[i] = henemy_x[0];
        bbullet_y[i] = henemy_y[0]+5;
        }
        if(bbullet_y[i]>=height+10) bbullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_bbullet_boom(i);
        }
        for(int i=3;i<6;i++){
        if(bbullet_x[i]<0&&bbullet_y[i]<0&&(henemy_y[1]>=10&&henemy_y[1]<=height)) {
        bbullet_x[i] = henemy_x[1];
        bbullet_y[i] = henemy_y[1]+5;
        }
        if(bbullet_y[i]>=height+10) bbullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_bbullet_boom(i);
        }
        if(bbullet[3]==false&&bbullet[4]==false&&bbullet[5]==false) {
        bbullet_x[3] = -500;
        bbullet_y[3] = -500;
        bbullet_x[4] = -500;
        bbullet_y[4] = -500;
        bbullet_x[5] = -500;
        bbullet_y[5] = -500;
        }
        if(bbullet[0]==false&&bbullet[1]==false&&bbullet[2]==false) {
        bbullet_x[0] = -500;
        bbullet_y[0] = -500;
        bbullet_x[1] = -500;
        bbullet_y[1] = -500;
        bbullet_x[2] = -500;
        bbullet_y[2] = -500;
        // Both missiles start at part 0's position; the stage method then moves missile 2
        // right-down and missile 3 left-down.
        missile_x[2] = henemy_x[0];
        missile_y[2] = henemy_y[0];
        missile_x[3] = henemy_x[0];
        missile_y[3] = henemy_y[0];
        }

        if(henemy_y[0]>=10) {
        bbullet[0] = true;
        bbullet[1] = true;
        bbullet[2] = true;
        }

        // While hp[2] is above 1, the right group waits for the left group's first shot to pass
        // half the screen. After that it fires whenever part 1's y is above 10.
        if(hp[2]>1) {
        if(bbullet_y[0]>height/2) {
        bbullet[3] = true;
        bbullet[4] = true;
        bbullet[5] = true;
        }
        }
        else{
        if(henemy_y[1]>10) {
        bbullet[3] = true;
        bbullet[4] = true;
        bbullet[5] = true;
        }
        }

    }

    /**
     * Stage 5 boss: a centre piece with two side parts. All three can be hit, and the side parts
     * fire.
     */
    public void boss5_pattern(){
        for(int i=0;i<6;i++){
        bullet_henemy_boom(i,0);
        bullet_henemy_boom(i,1);
        bullet_fboss_center_boom(i);
        for(int j=0;j<4;j++){
        if(shield_check==false) player_missile_boom(j);
        }
        }

        // While the centre descends 1 px a tick to y 15, the side parts ride 50 px to either side
        // of it and 5 px above.
        if(fboss_center_y<15) {
          henemy_x[0] = fboss_center_x-50;
          henemy_y[0] = fboss_center_y-5;
          henemy_x[1] = fboss_center_x+50;
          henemy_y[1] = fboss_center_y-5;
          fboss_center_y++;
        }
        else{
        // After that, each side part swings between 50 and 20 px from the centre at 1 px a tick,
        // mirrored on the two sides.
        if(boss_st[0]==0){
          if(henemy_x[0]<fboss_center_x-20) henemy_x[0]++;
          else boss_st[0] = 1;
        }
        else if(boss_st[0]==1){
          if(henemy_x[0]>fboss_center_x-50) henemy_x[0]--;
          else boss_st[0] = 0;
        }

        if(boss_st[1]==0){
          if(henemy_x[1]>fboss_center_x+20) henemy_x[1]--;
          else boss_st[1] = 1;
        }
        else if(boss_st[1]==1){
          if(henemy_x[1]<fboss_center_x+50) henemy_x[1]++;
          else boss_st[1] = 0;
        }
        }

        for(int i=0;i<3;i++){
        // A side part fires into a free slot whenever its y is between 0 and height. Part 0 uses
        // group 0-2 and part 1 uses group 3-5.
        if(bbullet_x[i]<0&&bbullet_y[i]<0&&(henemy_y[0]>=0&&henemy_y[0]<=height)) {
        bbullet_x[i] = henemy_x[0];
        bbullet_y[i] = henemy_y[0]+5;
        }
        if(bbullet_y[i]>=height+10) bbullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_bbullet_boom(i);
        }
        for(int i=3;i<6;i++){
        if(bbullet_x[i]<0&&bbullet_y[i]<0&&(henemy_y[1]>=0&&henemy_y[1]<=height)) {
        bbullet_x[i] = henemy_x[1];
        bbullet_y[i] = henemy_y[1]+5;
        }
        if(bbullet_y[i]>=height+10) bbullet[i] = false;
        if(shield_check==false&&player_y==height-23) player_bbullet_boom(i);
        }
        if(bbullet[3]==false&&bbullet[4]==false&&bbullet[5]==false) {
        bbullet_x[3] = -500;
        bbullet_y[3] = -500;
        bbullet_x[4] = -500;
        bbullet_y[4] = -500;
        bbullet_x[5] = -500;
        bbullet_y[5] = -500;
        // Each group's missile pair starts at its own side part.
        missile_x[2] = henemy_x[1];
        missile_y[2] = henemy_y[1];
        missile_x[3] = henemy_x[1];
        missile_y[3] = henemy_y[1];
        }
        if(bbullet[0]==false&&bbullet[1]==false&&bbullet[2]==false) {
        bbullet_x[0] = -500;
        bbullet_y[0] = -500;
        bbullet_x[1] = -500;
        bbullet_y[1] = -500;
        bbullet_x[2] = -500;
        bbullet_y[2] = -500;
        missile_x[0] = henemy_x[0];
        missile_y[0] = henemy_y[0];
        missile_x[1] = henemy_x[0];
        missile_y[1] = henemy_y[0];
        }
        // A group is switched on while its side part is below the top edge.
        if(henemy_y[0]>0) {
        bbullet[0] = true;
        bbullet[1] = true;
        bbullet[2] = true;
        }
        if(henemy_y[1]>0) {
        bbullet[3] = true;
        bbullet[4] = true;
        bbullet[5] = true;
        }

    }

    /**
     * Stage 1 script: scroll, two first waves, second waves, the flyers, then the boss, with waves
     * resumed while it is half hurt, and clear after its kill.
     */
    public void game_stage1(){
        for(int i=0;i<4;i++){
        // A piece that has left the bottom by 52 px is placed at a random spot above the screen
        // again.
        if(bg_y[i]>height+52){
          bg_x[i] = 20 + ran_st(width-40);
          bg_y[i] = -52 - ran_st(height);
        }
        else {
        // Pieces 1 and 3 scroll 1 px a tick and pieces 0 and 2 scroll 2 px, which gives two
        // depths. The single | is a non-short-circuit boolean OR, with the same result here.
        if(i==1|i==3) bg_y[i]++;
        else bg_y[i]+=2;
        }
        }

        // First waves run while fewer than four have passed; the second waves start after two.
        if(enemy_count<4) enemy_pattern();
        if(enemy_count==2) stage_state[0] = 1;
        if(stage_state[0]==1){
        if(enemy2_count<4) enemy2_pattern();
        else stage_state[0] = 0;
        }
        // After two second waves, both flyers start.
        if(enemy2_count==2) {
        stage_state[1] = 1;
        stage_state[2] = 1;
        }

        if(stage_state[1]==1){
        if(wenemy1_count<3) wenemy1_pattern();
        else stage_state[1] = 0;
        }
        if(stage_state[2]==1){
        if(wenemy2_count<2) wenemy2_pattern();
        else stage_state[2] = 0;
        }

        // Flyer 0's group moves left-down, straight down and right-down, 3 px down per tick. The
        // player is tested only at the rest row.
        if(ebullet[0]||ebullet[1]||ebullet[2]){
        ebullet_x[0] -= 2;
        ebullet_y[0] += 3;                                                  //와이드총알 좌
        ebullet_y[1] += 3;
        ebullet_x[2] += 2;
        ebullet_y[2] += 3;
        for(int i=0;i<3;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }
        if(ebullet[3]||ebullet[4]||ebullet[5]){
        ebullet_x[3] -= 2;
        ebullet_y[3] += 3;                                                  //와이드총알 좌
        ebullet_y[4] += 3;
        ebullet_x[5] += 2;
        ebullet_y[5] += 3;
        for(int i=3;i<6;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }
        // Flyer 0's first pass resets both wave counters and jumps its own count to 2. So the
        // waves replay, and the flyer has one pass left before its limit of 3.
        if (wenemy1_count==1){
        enemy_count = 0;
        enemy2_count = 0;
        wenemy1_count=2;
        }
        // The boss phase starts once the flyer has passed twice and three second waves are done.
        if ((wenemy1_count>1)&&(enemy2_count>2)) stage_state[3] = 1;
        if(stage_state[3]==1){
        // While hp[2] is between 31 and 49, the wave counters are held at 0, so the first waves
        // keep coming during the fight.
        if(hp[2]>30&&hp[2]<50) {enemy_count=0;enemy2_count=0;}
        if(henemy_count[0]<1){
          boss1_pattern();
          // The boss's shots and missiles move only while all three shots of group 3-5 are active.
          if (bbullet[3]&&bbullet[4]&&bbullet[5]){
          bbullet_x[3] -= 2;
          bbullet_y[3] += 4;
          bbullet_y[4] += 4;
          bbullet_x[5] += 2;
          bbullet_y[5] += 4;
          missile_x[0]++;
          missile_x[1]--;
          missile_y[0] += 4;
          missile_y[1] += 4;
          }
        }
        else {
        // After the kill, the boss phase ends and the second-wave slots are set off to the sides.
        stage_state[3] = 0;
        enemy2_x[0] = -20;
        enemy2_y[0] = -25;
        enemy2_x[1] = -40;
        enemy2_y[1] = -50;
        enemy2_x[2] = -60;
        enemy2_y[2] = -75;
        enemy2_x[3] = width+20;
        enemy2_y[3] = -25;
        }

        }

        // timer1 counts from the kill; once it reaches 10, the stage clears on the first tick the
        // player is at the rest row.
        if (henemy_count[0]>0){
        timer1++;
        if(timer1>=10&&player_y==height-23) {
          stage_clear = true;
          timer1=0;
        }
        }

    }

    /**
     * Stage 2 script: first waves, one second wave, the flyers, then mixed waves and the boss.
     */
    public void game_stage2(){
        // The single background piece descends 1 px every 5 ticks and stops at y 40.
        if(bg_y[0]<40) {
          timer++;
          if(timer==5){              //bg 2 시작
            bg_y[0]++;
            timer=0;
          }
        }

        // stage_state[9] stops the opening first waves once the mixed-wave phase has begun.
        if(stage_state[9]==0&&enemy_count<2) enemy_pattern();
        if(enemy_count==2) stage_state[0] = 1;
        if(stage_state[0]==1){
        if(enemy2_count<1) enemy2_pattern();
        else stage_state[0] = 0;
        }
        if(enemy2_count==1) {
        stage_state[1] = 1;
        stage_state[2] = 1;
        }

        if(stage_state[1]==1){
        if(wenemy1_count<3) wenemy1_pattern();
        else stage_state[1] = 0;
        }
        if(stage_state[2]==1){
        if(wenemy2_count<2) wenemy2_pattern();
        else stage_state[2] = 0;
        }

        if(ebullet[0]||ebullet[1]||ebullet[2]){
        ebullet_x[0] -= 2;
        ebullet_y[0] += 3;                                                  //와이드총알 좌
        ebullet_y[1] += 3;
        ebullet_x[2] += 2;
        ebullet_y[2] += 3;
        for(int i=0;i<3;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }
        if(ebullet[3]||ebullet[4]||ebullet[5]){
        ebullet_x[3] -= 2;
        ebullet_y[3] += 3;                                                  //와이드총알 좌
        ebullet_y[4] += 3;
        ebullet_x[5] += 2;
        ebullet_y[5] += 3;
        for(int i=3;i<6;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }

        // Flyer 0's first pass requests the mixed-wave phase and jumps the flyer's count to 2.
        if (wenemy1_count==1){
        enemy2_count = 0;
        stage_state[3] = 1;
        wenemy1_count=2;
        }

        // Handles a restart request: both counters go to 0, the mixed waves turn on and the
        // opening waves turn off.
        if(stage_state[3]==1){
        enemy_count = 0;
        enemy2_count = 0;
        stage_state[3] = 0;
        stage_state[4] = 1;
        stage_state[9] = 1;
        }

        // Four waves of each type, then the boss.
        if (stage_state[4]==1){
        if(enemy_count<4) enemy_pattern();
        if(enemy2_count<4) enemy2_pattern();
        if (enemy_count==4&&enemy2_count==4){
          stage_state[4] = 0;
          stage_state[5] = 1;
        }
        }

        // A hit that leaves hp[3] between 31 and 39 raises a restart for the next tick, so the
        // mixed waves run again beside the boss.
        if(hp[3]<40&&hp[3]>30) stage_state[3] = 1;
        if(stage_state[5]==1) boss2_pattern();

        // Moves the boss's shot group 0-2 together with missiles 2-3.
        if(bbullet[0] || bbullet[1] || bbullet[2]){
        bbullet_x[0] -= 2;
        bbullet_y[0] += 4;
        bbullet_y[1] += 4;
        bbullet_x[2] += 2;
        bbullet_y[2] += 4;
        missile_x[2]++;
        missile_x[3]--;
        missile_y[2] += 4;
        missile_y[3] += 4;
        for(int i=0;i<3;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }

        // Clears once part 1 has been killed exactly once, 10 ticks have passed and the player is
        // at the rest row.
        if (henemy_count[1]==1){
        timer1++;
        if(timer1>=10&&player_y==height-23) {
          stage_clear = true;
          timer1=0;
        }
        }

    }

    /**
     * Stage 3 script: stage_sub() waves, then the bombers, then the boss.
     */
    public void game_stage3(){
        for(int i=0;i<3;i++){
        // A piece 20 px past the bottom is placed at a random x above the screen.
        if(bg_y[i]>height+20){
          bg_x[i] = ran_st(width);
          bg_y[i] = -20 - ran_st(height);
        }
        else {
        if(i==2) bg_y[i]++;
        else bg_y[i]+=2;
        }
        }

        stage_sub();

        // Bomber phase: when all four bombers are finished, timer1 counts 50 ticks. Then the
        // bombers stop, are placed above the screen again, and the boss starts.
        if(stage_state[5]==1){
        if (shoot_boom_state[0]&&shoot_boom_state[1]&&shoot_boom_state[2]&&shoot_boom_state[3]) {
        timer1++;
        if(timer1==50){
          shoot_boom_count ++;
          timer1=0;
        shoot_boom_x[0] = 20;
        shoot_boom_y[0] = -100;
        shoot_boom_x[1] = 40;
        shoot_boom_y[1] = -110;
        shoot_boom_x[2] = width-40;
        shoot_boom_y[2] = -110;
        shoot_boom_x[3] = width-20;
        shoot_boom_y[3] = -100;
        shoot_boom_state[1] = false;
        stage_state[6] = 1;
        }
        }

        // The bombers move and are hit-tested only in their first round.
        if (shoot_boom_count<1) {
        shoot_boom0_pattern();
        shoot_boom_pattern();
        shoot_boom2_pattern();
        shoot_boom3_pattern();
        for(int i=0;i<6;i++){
        for(int j=0;j<4;j++){
        bullet_shoot_boom(i,j);
        }
        }
        }

       }

        // A boss hit that leaves hp[2] between 36 and 49 raises a wave restart through
        // stage_sub().
        if(hp[2]<50&&hp[2]>35) stage_state[3] = 1;
        if(stage_state[6]==1) {
        boss3_pattern();
        }

        // Moves the boss's left group and missiles 2-3 while any shot of that group is active.
        if(bbullet[0] || bbullet[1] || bbullet[2]){
        bbullet_x[0] -= 2;
        bbullet_y[0] += 4;
        bbullet_y[1] += 4;
        bbullet_x[2] += 2;
        bbullet_y[2] += 4;
        missile_x[2]++;
        missile_y[2] += 4;
        missile_x[3]--;
        missile_y[3] += 4;
        for(int i=0;i<3;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }
        // The right group moves only while all three of its shots are active.
        if(bbullet[3] && bbullet[4] && bbullet[5]){
        bbullet_x[3] -= 2;
        bbullet_y[3] += 4;
        bbullet_y[4] += 4;
        bbullet_x[5] += 2;
        bbullet_y[5] += 4;
        }
        // Clears after the boss part's single kill, the 10-tick delay and the player's return to
        // rest.
        if (henemy_count[0]==1){
        timer1++;
        if(timer1>=10&&player_y==height-23) {
          stage_clear = true;
          timer1=0;
        }
        }
    }
    /**
     * Shared script for stages 4 and 5: wrapping columns, stage_sub() waves, the bombers, then the
     * stage's boss.
     */
    public void game_stage4_5(){
        // Each piece scrolls 1 px a tick and wraps from height+70 back to -70.
        for(int i=0;i<10;i++){
        if(bg_y[i]<height+70){
          bg_y[i]++;
        }
        else bg_y[i] = -70;

        }

        stage_sub();

        if(stage_state[5]==1){
        if (shoot_boom_state[0]&&shoot_boom_state[1]&&shoot_boom_state[2]&&shoot_boom_state[3]) {
        timer1++;
        // Same as stage 3, but the countdown is 70 ticks.
        if(timer1==70){
          shoot_boom_count ++;
          timer1=0;
        shoot_boom_x[0] = 20;
        shoot_boom_y[0] = -100;
        shoot_boom_x[1] = 40;
        shoot_boom_y[1] = -110;
        shoot_boom_x[2] = width-40;
        shoot_boom_y[2] = -110;
        shoot_boom_x[3] = width-20;
        shoot_boom_y[3] = -100;
        shoot_boom_state[1] = false;
        stage_state[6] = 1;
        }
        }

        if (shoot_boom_count<1) {
        shoot_boom0_pattern();
        shoot_boom_pattern();
        shoot_boom2_pattern();
        shoot_boom3_pattern();
        for(int i=0;i<6;i++){
        for(int j=0;j<4;j++){
        bullet_shoot_boom(i,j);
        }
        }
        }

        }


        // In stage 5, a centre at 41 to 69 hit points raises a wave restart.
        if(game_stage==5&&fboss_all_hp<70&&fboss_all_hp>40) stage_state[3] = 1;
        if(stage_state[6]==1){
        if(game_stage==4) boss4_pattern();
        if(game_stage==5) boss5_pattern();
        }

        // Group 0-2 moves together with missiles 2-3 in stage 4, or missiles 0-1 in stage 5.
        if(bbullet[0] || bbullet[1] || bbullet[2]){
        bbullet_x[0] -= 2;
        bbullet_y[0] += 4;
        bbullet_y[1] += 4;
        bbullet_x[2] += 2;
        bbullet_y[2] += 4;
        if(game_stage==4) {
        missile_x[2]++;
        missile_y[2] += 4;
        missile_x[3]--;
        missile_y[3] += 4;
        }
        if (game_stage==5){
        missile_x[0]++;
        missile_y[0] += 4;
        missile_x[1]--;
        missile_y[1] += 4;
        }
        for(int i=0;i<3;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }
        // Group 3-5 moves, carrying missiles 2-3 in stage 5.
        if(bbullet[3] || bbullet[4] || bbullet[5]){
        bbullet_x[3] -= 2;
        bbullet_y[3] += 4;
        bbullet_y[4] += 4;
        bbullet_x[5] += 2;
        bbullet_y[5] += 4;
        if(game_stage==5){
        missile_x[2]++;
        missile_y[2] += 4;
        missile_x[3]--;
        missile_y[3] += 4;
        }
        }
        // Clears when both parts are down; in stage 5 the centre's kill sets both counts.
        if (henemy_count[0]>0&&henemy_count[1]>0){
        timer1++;
        if(timer1>=10&&player_y==height-23) {
          stage_clear = true;
          timer1=0;
        }
        }
    }

    /**
     * Shared opening for stages 3 to 5: two second waves, one first wave, the flyers, a restart
     * into two mixed waves of each type, and then the bombers.
     */
    public void stage_sub(){

        // The opening second waves run until two have passed, unless stage_state[9] has closed
        // them.
        if(stage_state[9]==0&&enemy2_count < 2) enemy2_pattern();
        if(enemy2_count == 2) stage_state[0] = 1;
        if(stage_state[0]==1){
        if(enemy_count < 1) enemy_pattern();
        else stage_state[0] = 0;
        }
        if(enemy_count == 1) {
        stage_state[1] = 1;
        stage_state[2] = 1;
        }
        if(stage_state[1]==1){
        if(wenemy1_count < 3) wenemy1_pattern();
        else{
          stage_state[1] = 0;
          // Forcing the count to 5 keeps the ==1 restart test below from firing again, and the
          // flyer stays stopped.
          wenemy1_count = 5;
        }
        }
        if(stage_state[2]==1){
        if(wenemy2_count < 2) wenemy2_pattern();
        else {
          stage_state[2] = 0;
          wenemy2_count = 5;
        }
        }

        if(ebullet[0]||ebullet[1]||ebullet[2]){
        ebullet_x[0] -= 2;
        ebullet_y[0] += 3;                                                  //와이드총알 좌
        ebullet_y[1] += 3;
        ebullet_x[2] += 2;
        ebullet_y[2] += 3;
        for(int i=0;i<3;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }
        if(ebullet[3]||ebullet[4]||ebullet[5]){
        ebullet_x[3] -= 2;
        ebullet_y[3] += 3;                                                  //와이드총알 좌
        ebullet_y[4] += 3;
        ebullet_x[5] += 2;
        ebullet_y[5] += 3;
        for(int i=3;i<6;i++){
        if(shield_check == false&&player_y==height-23) player_ebullet_boom(i);
        }
        }

        // Flyer 0's first pass requests the restart.
        if (wenemy1_count==1){
        enemy2_count = 0;
        stage_state[3] = 1;
        wenemy1_count=2;
        }

        if(stage_state[3]==1){
        enemy_count = 0;
        enemy2_count = 0;
        stage_state[3] = 0;
        stage_state[4] = 1;
        stage_state[9] = 1;
        }

        // Two waves of each type, after which the bombers are placed above the screen and the
        // bomber phase starts.
        if (stage_state[4]==1){
        if(enemy_count<2) enemy_pattern();
        if(enemy2_count<2) enemy2_pattern();

        if (enemy_count==2&&enemy2_count==2){
          stage_state[4] = 0;
          stage_state[5] = 1;
          shoot_boom_x[0] = 20;
          shoot_boom_y[0] = -100;
          shoot_boom_x[1] = 40;
          shoot_boom_y[1] = -110;
          shoot_boom_x[2] = width-40;
          shoot_boom_y[2] = -110;
          shoot_boom_x[3] = width-20;
          shoot_boom_y[3] = -100;
        }
        }
        // In stages 3 to 5, while flyer 0 has no pass yet, its shots are switched off and it is
        // put at (200, 200) on each tick. If 200 > width+20, wenemy1_pattern counts it as escaped
        // the first time it runs.
        if(game_stage>=3&&wenemy1_count==0) {
          ebullet[2] = false;
          ebullet[1] = false;
          ebullet[0] = false;
          wenemy_y[0] = 200;
          wenemy_x[0] = 200;
        }



    }

    /**
     * Returns a random int in 0..max-1. Java's % keeps the dividend's sign, so a negative
     * remainder is negated: nextInt() = -17 with max 5 gives -2, then 2. max must be positive; 0
     * throws ArithmeticException.
     */
    public int ran_st(int max) {
        int ss = random.nextInt();
        ss = ss % max;
        if (ss < 0) ss *= -1;
        return ss;
    }

    /**
     * Game loop: one state step per pass, then a repaint of the whole canvas and
     * serviceRepaints(), which returns once the pending paint has run.
     */
    public void run(){
    while(thread!=null){
    // A pass lasts 10 ms plus the work of the step, so game speed follows device speed.
    delay(10);
    switch(game_state){
        // Waiting for a key; nothing is drawn, so the last frame stays on screen.
        case GAME_STATE_WAIT:
        //만약 입력펜딩이 없다면 계속 페인트를 호출한다.
        break;
        case GAME_STATE_LOGO:
        logo();
        break;
        case GAME_STATE_MENU:
        menu();
        break;
        case GAME_STATE_LOAD:
        load_image();
        break;
        case GAME_STATE_PLAY:
        // Play advances only while neither kind of pause is active; the overlays below are drawn
        // either way.
        if ((!pause) && (!game_pause)) {
        // every 7th tick fires a bullet instead of advancing the frame
        if(bullet_timer==6) {
          // Fires slot bullet_count only if its y is negative, as it is for a free slot at -200;
          // otherwise this volley is skipped.
          if (bullet_y[bullet_count]<0) {
        bullet[bullet_count] = true;
          if(bullet[bullet_count]==true){
            bullet_x[bullet_count] = player_x;
            bullet_y[bullet_count] = player_y;
            if(fire[bullet_count]==false) fire[bullet_count] = true;
          }
          }
          bullet_timer = 0;
        }
        else {
          bullet_timer++;
          // Draws first, then advances, so the frame shown reflects positions from the previous
          // tick's update.
          describe();
          this.repaint(0,0,width,height);
          switch(game_stage){
          case 1:
            game_stage1();
            break;
          case 2:
            game_stage2();
            break;
          case 3:
            game_stage3();
            break;
          case 4:
            game_stage4_5();
            break;
          case 5:
            game_stage4_5();
            break;
          default:
            break;
        }
        // Six calls, one per shot slot; each call also applies the player's motion step.
        for(int i=0;i<6;i++) plane(i);

        // The shield lasts 50 non-firing play ticks.
        if(shield_check==true){
        shield_timer++;
        if(shield_timer>=50) {
          shield_timer = 0;
          shield_check = false;
        }
        }

        // Picks the highest-numbered parked slot (y below -6) to fire next; if no slot is free,
        // the index stays as it was.
        for(int i=0;i<6;i++){
        if (bullet_y[i]<-6) bullet_count = i ;
        }

        // The shield item falls 4 px a tick. A pickup needs |dx| < 12 and adds a charge, or gives
        // 100 points when the count is already 5.
        if(shield==true){
        shield_y+=4;
        if(player_x+10>shield_x-2 && player_x-10<shield_x+2 &&
           player_y<shield_y+4 && player_y+5>shield_y-4){
        if (shield_count>=5) {
          score+=100;
          }
        else shield_count++;
        shield_x = -50;
        shield_y = -50;
        shield = false;
        }
        if(shield_y>height+15)shield = false;
        }

        // The power item falls the same way. A pickup raises power_up, up to 2, and gives 100
        // points when it is already 2.
        if(power==true){
        power_y+=4;
        if(player_x+10>power_x-2 && player_x-10<power_x+2 &&
           player_y<power_y+4 && player_y+5>power_y-4){
        if (power_up==2) {
          score+=100;
          }
        else power_up++;
        power = false;
        power_x = -50;
        power_y = -50;
        }
        if(power_y>height+15) power = false;
        }

        // Keeps the player's 7 px half-width on screen.
        if(player_x-7<0) player_x = 7;
        if(player_x+7>width) player_x = width-7;

        // Respawn: the player climbs 2 px a tick to the rest row and is shielded while below it.
        // player_start clears only once the shield has also run out.
        if(player_start==true){
        player_y -= 2;
        if(player_y<=height-23){
          player_y=height-23;
          if(shield_check==false)player_start = false;
        }
        if(player_y>height-23)shield_check=true;
        }
    }
        }

        // The pause menu and the pause image are drawn on each play pass, over whatever frame is
        // in the buffer.
        if(pause)pause_menu();

        if(game_pause)game_pause();

        //만약 입력펜딩이 없다면 계속 페인트를 호출한다.
        break;
        // stage() ends by setting GAME_STATE_PLAY, so it runs once per stage start.
        case GAME_STATE_STAGE:
        stage();
        break;

        case GAME_STATE_SCORE:
        game_score();
        break;

        case GAME_STATE_MANUAL:
        manual();
        break;

        case GAME_STATE_OPENING:
        Opening();
        break;

        case GAME_STATE_PAUSE_MENU:

        //만약 입력펜딩이 없다면 계속 페인트를 호출한다.
        break;
        case GAME_STATE_HELP:
        help();
        break;
        case GAME_STATE_CLOGO:
        clogo();
        break;
        case GAME_STATE_INTRO:
        intro();
        break;
        case GAME_STATE_ABOUT:
        about();
        break;
        case GAME_STATE_SUB_HELP:
        help();
        break;

        case GAME_STATE_SUB_MANUAL:
        manual();
        break;
        case GAME_STATE_SUB_ABOUT:
        about();
        break;

        case GAME_STATE_SUB_INTRO:
        intro();
        break;
        case GAME_STATE_RULE:
        show_rule();
        break;
        case GAME_STATE_SUB_RULE:
        show_rule();
        break;
        case GAME_STATE_MLOGO:
        mlogo();
        break;
      }
        // Shows the buffer after each step, including in the WAIT state.
        repaint(0,0,width,height);
        this.serviceRepaints();
      }
    }

    /**
     * Releasing left or right stops the player during play.
     */
    protected void keyReleased(int keyCode) {
    int keyState = this.getGameAction( keyCode );
            switch( keyState ) {
                case Canvas.RIGHT:
            if (game_state ==GAME_STATE_PLAY){
              motion = 0;
            }
                break;
            case Canvas.LEFT:
                    if (game_state ==GAME_STATE_PLAY){
                  motion = 0;
                }
                break;
            }
    }

    /**
     * Routes all key input by the current game_state and flags. Several blocks below can match one
     * press, since they are separate ifs; the FIRE branch mostly breaks after its first match.
     */
    protected void keyPressed( int keyCode ) {
      // Key -11 leaves the MIDlet from any screen.
      if (keyCode==-11) SpaceWarrior.destroyApp(false);
          // Any of these keys skips the splash screens to the menu, or starts the stage once the
          // opening has finished.
          switch( keyCode ) {
          case -7:
          case -6:
          case -4:
          case -3:
          case -2:
          case -1:
          case 8:
        case Canvas.KEY_NUM0:case Canvas.KEY_STAR:case Canvas.KEY_NUM3:case Canvas.KEY_NUM1:case Canvas.KEY_NUM9:case Canvas.KEY_NUM6:case Canvas.KEY_NUM7:case Canvas.KEY_NUM8:case Canvas.KEY_POUND:case Canvas.KEY_NUM4:case Canvas.KEY_NUM2:case Canvas.KEY_NUM5:
        // skip ends mlogo()'s busy wait, which is running on the game thread.
        if(game_state == GAME_STATE_MLOGO
            && state_mlogo==true) {
            game_state = GAME_STATE_MENU;
            state_mlogo = false;
            skip = true;
        }
        if(game_state == GAME_STATE_CLOGO
            && state_clogo==true) {
            game_state = GAME_STATE_MENU;
            skip = true;
        }
        if(game_state == GAME_STATE_LOGO
            && state_logo==true) {
            state_logo = false;
            skip = true;
            game_state = GAME_STATE_MENU;
            break;
        }
        // Once the opening has finished, a key starts the first stage.
        if(game_state == GAME_STATE_OPENING
            && open_move_state==4) {
          game_state = GAME_STATE_STAGE;
          break;
        }
        break;
    }
          // Key -6 selects in the menus and opens or closes the pause menu during play.
          if (keyCode==-6){
            if(game_state == GAME_STATE_MLOGO
            && state_mlogo==true) {
            game_state = GAME_STATE_CLOGO;
            state_mlogo = false;
        }
        if(game_state == GAME_STATE_CLOGO
            && state_clogo==true) {
            game_state = GAME_STATE_LOGO;
            state_clogo = false;
        }
          // Opening the pause menu puts the cursor on the first item; a second -6 press with the
          // cursor still there closes the menu.
          if(game_state ==GAME_STATE_PLAY&& game_pause==false && state_menu==false){
            if(pause==false){  cursorSub_y = 70;
              pause=true;
              notice=true;
            }
            else if (cursorSub_y==70) {
              pause=false;
              notice=false;
            }
          }
        // Main menu select.
        if(game_state == GAME_STATE_WAIT && state_menu==true){
          if(cursor_y==40) {

          // A new game plays the opening first, unless the opening has already played or the game
          // was left for the menu from pause. The opening and background images are loaded here.
          if (open_move_state != 4) {
          try {
          for(int i=0;i<5;i++) op[i] = Image.createImage("/Image/op"+i+".png");
          for(int i=0;i<4;i++) {oboom[i] = Image.createImage("/Image/ob"+i+".png");}
          for(int i=0;i<12;i++) bg[i] = Image.createImage("/Image/bg"+i+".png");
          // image loading
          } catch (IOException e) {
          }

          // Sprite 0 starts at the left edge, sprites 1 and 2 mid-screen, and sprites 3 and 4 at
          // the right edge below them.
          for(int i=0;i<5;i++) open_move_index[i]= LIVE;
          openingcnt = 0;
          open_move_state = 1;
          opboom = 0;

          open_move_x[0] = 0;
          open_move_y[0] = height/2-20;
          open_move_x[1] = width/2+10;
          open_move_y[1] = height/2-30;
          open_move_x[2] = width/2-46;
          open_move_y[2] = height/2-48;
          open_move_x[3] = width;
          open_move_y[3] = height/2+30;
          open_move_x[4] = width;
          open_move_y[4] = height/2+65;

          game_state = GAME_STATE_OPENING;
          state_menu=false;
          }
          else {
            // param init
            p_hp = 50;
            // The opening was already seen: fresh stats and straight to stage 1.
            game_stage = 1;
            power_up = 0;
            score = 0;
            shield_count = 2;
            life_count = 3;
            timer1 = 0;
          game_state = GAME_STATE_STAGE;

          // page reset
          state_menu=false;
          game_pause=false;
          pause=false;
            }
          }

          // Continue: returns to the paused game only after play was left through pause choice 2
          // and the game has not ended.
          if (cursor_y==63 && game_sub_menu==2 && state_over!=true){
            state_menu=false;
            game_state = GAME_STATE_PLAY;
            pause=false;
            notice=false;
            game_sub_menu = 4;
          }
          if(cursor_y==86) {
              notify = 1;
              game_state = GAME_STATE_HELP;
              cursorHelp_y = 80;
          }
          if(cursor_y==109) {
            game_state = GAME_STATE_SCORE;                  // 109
            state_menu=false;
          }
          // The last menu item exits.
          if(cursor_y==132) SpaceWarrior.destroyApp(false);

        }
          // End screen after game over or the final clear: clears the screen flags, resets the
          // cursors and goes to the menu.
          if(game_state == GAME_STATE_WAIT && state_over==true){
          stage_clear = false;
          state_menu = false;
          state_submenu = false;
          state_clear = false;
          state_manual = false;
          state_score = false;
          state_help = false;
          state_intro = false;
          state_about = false;
          game_state = GAME_STATE_MENU;

          cursor_x = width/2 - 44;
          cursor_y= 40;
          cursorSub_x = 45;
          cursorSub_y = 70;
          cursorHelp_x = width/2 - 44;
          cursorHelp_y= 80;
          }
          // Help entries by cursor: 80 opens the intro (only when reached from the menu, with
          // notify 1), 104 the rules, 128 the manual and 152 the about page.
          if(game_state ==GAME_STATE_HELP&& state_submenu==true){                   //subhelp OK
            if (cursorHelp_y == 80 && notify==1){
              state_submenu = false;
              game_state = GAME_STATE_INTRO;
              notify = 2;
            }
            if(cursorHelp_y==104) {
              state_submenu = false;
              game_state = GAME_STATE_RULE;
            }
            if(cursorHelp_y==128) {
              state_submenu = false;
              game_state = GAME_STATE_MANUAL;
            }
            if(cursorHelp_y==152) {
              state_submenu = false;
              game_state = GAME_STATE_ABOUT;
            }
          }
        // In-game help: same entries, but each leads to a SUB_ page whose back key returns here.
        if(game_state ==GAME_STATE_SUB_HELP&& state_submenu==true){                   //subhelp OK
            if (cursorHelp_y == 80){
              state_submenu = false;
              game_state = GAME_STATE_SUB_INTRO;
            }
            if(cursorHelp_y==104) {
              state_submenu = false;
              game_state = GAME_STATE_SUB_RULE;
            }
            if(cursorHelp_y==128) {
              state_submenu = false;
              game_state = GAME_STATE_SUB_MANUAL;
            }
            if(cursorHelp_y==152) {
              state_submenu = false;
              game_state = GAME_STATE_SUB_ABOUT;
            }
          }
          if(game_state == GAME_STATE_LOGO && state_logo==true) {
          state_logo = false;
          game_state = GAME_STATE_MENU;
          }
          if(game_state == GAME_STATE_OPENING && open_move_state==4) {
          game_state = GAME_STATE_STAGE;
          }
          // From the stage-clear banner, the next stage begins.
          if(game_state == GAME_STATE_WAIT && state_clear==true) {
          state_clear = false;
          game_stage++;
          game_state = GAME_STATE_STAGE;
          }
          // Records the pause choice from the cursor. On the press that opened the menu this gives
          // 0, which none of the actions below uses.
          if(pause) {
          if(cursorSub_y==70){
              game_sub_menu = 0;
          }
          else if(cursorSub_y==93){
              game_sub_menu = 1;
          }
          else if(cursorSub_y==116){
              game_sub_menu = 2;
              state_over = false;
          }
          else if(cursorSub_y==139) {
          game_sub_menu = 3;
          cursor_y = 40;
          }
          }
          // Choice 2 leaves for the menu; open_move_state 4 makes the next new game skip the
          // opening.
          if(game_state ==GAME_STATE_PLAY&& pause==true&& notice==true && game_sub_menu==2) {
          game_state = GAME_STATE_MENU;
          state_menu=true;
          notify = 0;
          open_move_state = 4;
          }
          else if(game_state ==GAME_STATE_PLAY&& pause==true&& notice==true && game_sub_menu==1) {
          // Choice 1 opens the in-game help.
          pause=false;
          cursorHelp_y = 80;
          game_state = GAME_STATE_SUB_HELP;
          }
          else if(game_state ==GAME_STATE_PLAY&& pause==true&& notice==true && game_sub_menu==3) {
          // Choice 3 exits.
          SpaceWarrior.destroyApp( true );
          }
       }
          // Key -7: back navigation, plus the play-pause toggle.
          if (keyCode==-7){
            if(game_state == GAME_STATE_MLOGO
            && state_mlogo==true) {
            game_state = GAME_STATE_CLOGO;
            state_mlogo = false;
        }
        if(game_state == GAME_STATE_CLOGO
            && state_clogo==true) {
            game_state = GAME_STATE_LOGO;
            state_clogo = false;
        }
            // Toggles game_pause while the pause menu is closed.
            if(game_state ==GAME_STATE_PLAY&& pause==false){
            if(game_pause == false)game_pause = true;
            else game_pause = false;
          }
        // Order matters in this else-if chain: only the first matching screen is left on one
        // press.
        if(game_state == GAME_STATE_WAIT && state_score==true){
              state_score=false;
            game_state = GAME_STATE_MENU;
              state_menu=true;
          }
          else if(game_state == GAME_STATE_SUB_MANUAL){
              notice=false;
              pause_menu = false;
            game_state = GAME_STATE_SUB_HELP;
          }
          else if(game_state == GAME_STATE_SUB_INTRO){
              notice=false;
              state_intro = false;
            game_state = GAME_STATE_SUB_HELP;
          }
          else if(game_state == GAME_STATE_SUB_HELP){
              // Backing out of the in-game help returns to play with the pause menu open.
              notice=false;
              sub_manual = false;
            game_state = GAME_STATE_PLAY;
            pause=true;
            state_submenu=true;
            notice=true;
          }
          else if(game_state == GAME_STATE_SUB_RULE){
              notice=false;
            game_state = GAME_STATE_SUB_HELP;
          }
          else if(game_state == GAME_STATE_SUB_ABOUT){
              notice=false;
              state_about = false;
            game_state = GAME_STATE_SUB_HELP;
          }
          else if(game_state ==GAME_STATE_HELP&& state_submenu==true) {
              state_help = false;
              game_state = GAME_STATE_MENU;
              state_submenu=false;
              notify = 0;
          }
          else if (game_state ==GAME_STATE_INTRO && notify==2 &&state_intro==true) {
              // The intro opened from the menu returns to help and restores notify to 1.
              state_intro = false;
              game_state = GAME_STATE_HELP;
              notify = 1;
          }
          else if(game_state ==GAME_STATE_RULE){
            game_state = GAME_STATE_HELP;
            state_submenu=false;
          }
          else if(game_state ==GAME_STATE_MANUAL&&game_sub_menu!=1){   // MANUAL->HELP
            pause_menu = false;
            game_state = GAME_STATE_HELP;
            state_submenu=false;
          }
          else if (game_state ==GAME_STATE_ABOUT) {
            state_about = false;
            game_state = GAME_STATE_HELP;
            state_submenu=false;
          }
          else if (game_state ==GAME_STATE_SCORE && state_score==true) {
              state_score = false;
              game_state = GAME_STATE_MENU;
              state_menu=true;
          }

        }
          // Direction and fire keys, read as game actions.
          int keyState = this.getGameAction( keyCode );
              switch( keyState ) {
                case Canvas.UP:
            if(game_state ==GAME_STATE_MLOGO
            && state_mlogo==true) {
            game_state = GAME_STATE_CLOGO;
            state_mlogo = false;
        }
        if(game_state == GAME_STATE_CLOGO
            && state_clogo==true) {
            game_state = GAME_STATE_LOGO;
            state_clogo = false;
        }
            // Moves the pause cursor up 23 px, wrapping from 70 to 139.
            if(game_state ==GAME_STATE_PLAY&& pause==true){
            if((cursorSub_y-=23)<70) cursorSub_y = 139;
          }
            // Moves the help cursor up 24 px with wrap. Clearing state_submenu lets help() redraw
            // and set it again on the next tick.
            if(game_state ==GAME_STATE_HELP&& state_submenu==true){
          if (((cursorHelp_y-=24)<80)) cursorHelp_y = 152;
          state_submenu=false;
          game_state = GAME_STATE_HELP;
          }
            if(game_state ==GAME_STATE_SUB_HELP&& state_submenu==true){
          if (((cursorHelp_y-=24)<80)) cursorHelp_y = 152;
          state_submenu=false;
          game_state = GAME_STATE_SUB_HELP;
          }
            // UP during play spends a shield charge. Pressing again while shielded does not spend
            // another, and the running timer is not restarted.
            if(game_state ==GAME_STATE_PLAY&& pause==false){                                   //key 2
          if (shield_count>0){
          if (shield_check==false)shield_count--;
          shield_check = true;
          }
          }
          // Moves the main menu cursor up 23 px, wrapping from 40 to 132; GAME_STATE_MENU gives
          // one redraw.
          if(game_state == GAME_STATE_WAIT && state_menu==true) {
          if((cursor_y-=23)<40) cursor_y = 132;
          state_menu=false;
          game_state = GAME_STATE_MENU;
          }

        break;
                case Canvas.DOWN:
            // Moves the pause cursor down, wrapping from 139 to 70.
            if(game_state ==GAME_STATE_PLAY&& pause==true){
            if((cursorSub_y+=23)>139) cursorSub_y = 70;
          }
          if(game_state ==GAME_STATE_HELP&& state_submenu==true){
          if ((cursorHelp_y+=24)>152) cursorHelp_y = 80;
          state_submenu=false;
          game_state = GAME_STATE_HELP;
          }
          if(game_state ==GAME_STATE_SUB_HELP&& state_submenu==true){
          if ((cursorHelp_y+=24)>152) cursorHelp_y = 80;
          state_submenu=false;
          game_state = GAME_STATE_SUB_HELP;
          }
            // Moves the main menu cursor down, wrapping from 132 to 40.
            if(game_state == GAME_STATE_WAIT && state_menu==true) {
          if((cursor_y+=23)>132) cursor_y = 40;
          state_menu=false;
          game_state = GAME_STATE_MENU;
          }
                break;
      case Canvas.LEFT:
            if(game_state ==GAME_STATE_MLOGO
            && state_mlogo==true) {
            game_state = GAME_STATE_CLOGO;
            state_mlogo = false;
        }
        if(game_state == GAME_STATE_CLOGO
            && state_clogo==true) {
            game_state = GAME_STATE_LOGO;
            state_clogo = false;
        }
            // Holding left sets motion 1 until keyReleased clears it.
            if(game_state ==GAME_STATE_PLAY&& pause==false){
          motion = 1;
          }
              break;
      case Canvas.RIGHT:
            if(game_state ==GAME_STATE_MLOGO
            && state_mlogo==true) {
            game_state = GAME_STATE_CLOGO;
            state_mlogo = false;
        }
        if(game_state == GAME_STATE_CLOGO
            && state_clogo==true) {
            game_state = GAME_STATE_LOGO;
            state_clogo = false;
        }
            if(game_state ==GAME_STATE_PLAY&& pause==false){
            motion = 2;

          }
              break;
        // FIRE mirrors the -6 select handling but breaks after a matching screen, so one press
        // does one thing. Shots fire on their own during play.
        case Canvas.FIRE:
                if(game_state == GAME_STATE_MLOGO
            && state_mlogo==true) {
            game_state = GAME_STATE_CLOGO;
            state_mlogo = false;
            break;
        }
        if(game_state == GAME_STATE_CLOGO
            && state_clogo==true) {
            game_state = GAME_STATE_LOGO;
            state_clogo = false;
            break;
        }
        // Main menu select, the same as on the -6 path.
        if(game_state == GAME_STATE_WAIT
            && state_menu==true) {
            if (cursor_y==40) {

            if (open_move_state != 4) {
          try {
          for(int i=0;i<5;i++) op[i] = Image.createImage("/Image/op"+i+".png");
          for(int i=0;i<4;i++) {oboom[i] = Image.createImage("/Image/ob"+i+".png");}
          for(int i=0;i<12;i++) bg[i] = Image.createImage("/Image/bg"+i+".png");
          // image loading
          } catch (IOException e) {
          }

          for(int i=0;i<5;i++) open_move_index[i]= LIVE;
          openingcnt = 0;
          open_move_state = 1;
          opboom = 0;

          open_move_x[0] = 0;
          open_move_y[0] = height/2-20;
          open_move_x[1] = width/2+10;
          open_move_y[1] = height/2-30;
          open_move_x[2] = width/2-46;
          open_move_y[2] = height/2-48;
          open_move_x[3] = width;
          open_move_y[3] = height/2+30;
          open_move_x[4] = width;
          open_move_y[4] = height/2+65;

          game_state = GAME_STATE_OPENING;
          state_menu=false;
          }
          else {
            // param init
            p_hp = 50;
            game_stage = 1;
            power_up = 0;
            score = 0;
            shield_count = 2;
            life_count = 3;
            timer1 = 0;
          game_state = GAME_STATE_STAGE;

          // page reset
          state_menu=false;
          game_pause=false;
          pause=false;
            }
          }

          if (cursor_y==63 && game_sub_menu==2 && state_over!=true){
            state_menu=false;
            game_state = GAME_STATE_PLAY;
            pause=false;
            notice=false;
            game_sub_menu = 4;
          }
          if(cursor_y==86){
            game_state = GAME_STATE_HELP;
            cursorHelp_y = 80;
            notify = 1;
          }
          if(cursor_y==109) {
            game_state = GAME_STATE_SCORE;
            state_menu=false;
          }
          if(cursor_y==132) SpaceWarrior.destroyApp( false );
          // Ends FIRE handling on the menu, so the checks below do not also run on this press.
          break;
        }
          // End screen back to the menu, as with -6.
          if(game_state == GAME_STATE_WAIT && state_over==true){
          stage_clear = false;
          state_menu = false;
          state_submenu = false;
          state_clear = false;
          state_manual = false;
          state_score = false;
          state_help = false;
          state_intro = false;
          state_about = false;
          game_state = GAME_STATE_MENU;

          cursor_x = width/2 - 44;
          cursor_y= 40;
          cursorSub_x = 45;
          cursorSub_y = 70;
          cursorHelp_x = width/2 - 44;
          cursorHelp_y= 80;
          break;
          }
          // Help select; unlike the -6 path, the intro entry here does not check notify.
          if(game_state ==GAME_STATE_HELP && state_submenu==true){            //subhelp OK
            if (cursorHelp_y == 80){
              state_submenu = false;
              game_state = GAME_STATE_INTRO;
              notify = 2;
            }
            if(cursorHelp_y==104) {
              state_submenu = false;
              game_state = GAME_STATE_RULE;
            }
            if(cursorHelp_y==128) {
              state_submenu = false;
              game_state = GAME_STATE_MANUAL;
            }
            if(cursorHelp_y==152) {
              state_submenu = false;
              game_state = GAME_STATE_ABOUT;
            }
            break;
          }   //help sub menu end
        if(game_state ==GAME_STATE_SUB_HELP&& state_submenu==true){            //subhelp OK
            if (cursorHelp_y == 80){
              state_submenu = false;
              game_state = GAME_STATE_SUB_INTRO;
            }
            if(cursorHelp_y==104) {
              state_submenu = false;
              game_state = GAME_STATE_SUB_RULE;
            }
            if(cursorHelp_y==128) {
              state_submenu = false;
              game_state = GAME_STATE_SUB_MANUAL;
            }
            if(cursorHelp_y==152) {
              state_submenu = false;
              game_state = GAME_STATE_SUB_ABOUT;
            }
            break;
          }   //help sub menu end
          if(game_state == GAME_STATE_LOGO
                    && state_logo==true) {
          state_logo = false;
          game_state = GAME_STATE_MENU;
          break;
          }
          // Opening finished: starts the first stage.
          if(game_state == GAME_STATE_OPENING
            && open_move_state==4) {
          game_state = GAME_STATE_STAGE;
          break;
          }
          // From the stage-clear banner, starts the next stage.
          if(game_state == GAME_STATE_WAIT
            && state_clear==true) {
          state_clear = false;
          game_stage++;
          game_state = GAME_STATE_STAGE;
          break;
          }
          // As with -6, the pause choice is recorded and the checks below act on it on this press.
          if(pause) {
          if(cursorSub_y==70){
            game_sub_menu = 0;
          }
          else if(cursorSub_y==93){
            game_sub_menu = 1;
          }
          else if(cursorSub_y==116){
            game_sub_menu = 2;
            state_over = false;
          }
          else if(cursorSub_y==139) {
          game_sub_menu = 3;
          cursor_y = 40;
          }
          }
          if(game_state ==GAME_STATE_PLAY&& pause==true&& notice==true && game_sub_menu==2) {
          game_state = GAME_STATE_MENU;
          state_menu=true;
          notify = 0;
          open_move_state = 4;
          }
          else if(game_state ==GAME_STATE_PLAY&& pause==true&& notice==true && game_sub_menu==1) {
          pause=false;
          cursorHelp_y = 80;
          game_state = GAME_STATE_SUB_HELP;
          }
          else if(game_state ==GAME_STATE_PLAY&& pause==true&& notice==true && game_sub_menu==3) {
          SpaceWarrior.destroyApp( true );
          }
                break;
      }
    }

    /**
     * Saves the score as the new best if it beats hiscore. The store must already exist; menu()
     * creates it on the first run.
     */
    public void scoreset(){
// score check
           RecordStore rs = null;
          if(score > hiscore) {
          hiscore=score;
            int hi;
            byte[] b    = new byte[2];

          // stored as hi*255 + lo, matching the read in menu()
          if (score>255) {
          hi=0;
          // Example: a score of 785 loses 255 three times, giving hi 3 and lo 20, which menu()
          // reads back as 3*255 + 20 = 785. The loop works on the score field itself, so
          // afterwards score holds only the low part.
          while(score>255) {
          score-=255;
          hi++;
            }
            // hi must fit in one byte, which is read back with & 0xff, so scores up to 255*255 +
            // 255 = 65,280 round-trip.
            b[0] = (byte)hi;
            b[1] = (byte)(score & 0xff);
          }
          else {
            b[0] = 0;
            b[1] = (byte)(score & 0xff);
          }

            try {
              // Opened without create: if the store is missing, the exception is caught and only
              // the in-memory hiscore changes.
              rs = RecordStore.openRecordStore("skybird", false);
              rs.setRecord(1,b,0,b.length);
            } catch (Exception ex) {
            } finally {
              try {
                  rs.closeRecordStore();
              } catch (Exception ex2) {
              }
            }
          }
    }

/**
 * Plays the opening scene one step per tick in four phases, drawing onto a cleared screen each
 * time.
 */
public void Opening(){
    g.setColor(0);
    g.fillRect(0, 0, width, height);
   openingcnt++;
    // Phase 1 holds the scene for 21 ticks: openingcnt is raised before this test, so the test
    // passes at 21.
    if(open_move_state==1) {
    if (openingcnt>20) {
        open_move_state = 2;
        openingcnt = 0;
        }
    }

    else if(open_move_state==2) {
    // Phase 2: sprites 3 and 4 fly up-left at 3 and 5 px a tick toward sprites 1 and 2.
    if(open_move_index[3]==LIVE) {
     open_move_x[3]-=3;
     open_move_y[3]-=3;
     }
    else if(open_move_index[3]==DEAD) {
     // After contact, the attacker drifts up-left 1 px a tick and its target 2 px a tick while
     // they explode.
     open_move_x[3]--;
     open_move_y[3]--;
     open_move_x[1]-=2;
     open_move_y[1]-=2;
    }

   if(open_move_index[4]==LIVE) {
        open_move_x[4]-=5;
        open_move_y[4]-=5;
     }
    else if(open_move_index[4]==DEAD) {
     open_move_x[4]--;
     open_move_y[4]--;
     open_move_x[2]-=2;
     open_move_y[2]-=2;
    }

   // Box test between sprite 3 (10 px) and sprite 1 (30 px). On contact both switch to the
   // exploding state DEAD.
   if(open_move_index[3]==LIVE && (open_move_x[3]<open_move_x[1]+30&&open_move_x[3]+10>open_move_x[1]) && (open_move_y[3]<open_move_y[1]+30&&open_move_y[3]+10>open_move_y[1])) {
   open_move_index[3]= DEAD;
   open_move_index[1]= DEAD;
   }

    // Sprite 2's box is offset by (5, 2) and is 16×12; sprite 4's box is 10×10.
    if(open_move_index[4]==LIVE && (open_move_x[4]<open_move_x[2]+5+16&&open_move_x[4]+10>open_move_x[2]+5) && (open_move_y[4]<open_move_y[2]+2+12&&open_move_y[4]+10>open_move_y[2]+2)) {
    open_move_index[4]= DEAD;
    open_move_index[2]= DEAD;
    }
    // Phase 3 begins once both targets have finished exploding.
    if (open_move_index[1]==OUT&&open_move_index[2]==OUT) {
        open_move_state = 3;
        openingcnt = 0;
        }
    }
    else if(open_move_state==3) {
    // Phase 3: sprite 0 moves right 3 px and up 2 px a tick for 7 ticks; then the scene waits for
    // a key in phase 4.
    open_move_x[0]+=3;
    open_move_y[0]-=2;
    if (openingcnt>6) {
        open_move_state = 4;
        openingcnt = 0;
        }
    }


    // Fixed backdrop, drawn under the sprites on each tick.
    g.drawImage(bg[3], width/2-5, 30, ANCHOR_TOPLEFT);
    g.drawImage(op[4], width/2-35, 68, ANCHOR_TOPLEFT);
    // LIVE = flying, DEAD = exploding, OUT = gone
    for(int i=0;i<5;i++){

    if(open_move_index[i]==LIVE){
    if (i!=3&&i!=4)g.drawImage(op[i], open_move_x[i]+ran_st(2), open_move_y[i]+ran_st(2), ANCHOR_TOPLEFT);
    else g.drawImage(op[3], open_move_x[i], open_move_y[i], ANCHOR_TOPLEFT);
    }

    else if(open_move_index[i]==DEAD) {
    // opboom is one frame counter shared by every exploding sprite. After frame 3 it wraps, and
    // that sprite becomes OUT (gone).
    g.drawImage(oboom[opboom], open_move_x[i], open_move_y[i], ANCHOR_CENTER);
    opboom++;
    if (opboom==4) {
    opboom=0;
    open_move_index[i]=OUT;
    }
    }
}
if (open_move_state==4){
g.setColor(0xffffff);
        g.drawImage(pressok, width/2, height/2+70, ANCHOR_CENTER);

}
}
}
