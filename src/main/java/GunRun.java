/*
 * Runs the game as a MIDlet: the constructor loads saved data, builds the high-score and
 * registration forms, loads the menu ring tones and an intro WAV clip, and puts the game canvas on
 * screen. Commands from both forms arrive in commandAction. It either checks a typed name and
 * stores a local score through submit, or starts a worker thread whose run method registers the
 * player with the online client. The static gameState byte is the screen code that each handler
 * switches before giving the display back to the canvas. Menu playback goes through play and
 * stopsounds, and destroyApp saves data before exiting.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GunRun extends MIDlet implements CommandListener, SoundListener, Runnable {
    public Display display;
    public GameCanvas gameView;
    public Thread worker;
    /**
     * Set by the registration Submit handler from saveData.isRegistered(); run uses it to choose
     * between a fresh random id with secondTime 0 and the saved nick name with secondTime 1.
     */
    public boolean retrying;
    public Form registrationForm;
    public Command submitCommand;
    public Command cancelCommand;
    public TextField userNameField;
    public OnlineClient connection = null;
    /**
     * Read and cleared only in run: when set, a successful connect resumes through reconnect
     * instead of start.
     */
    public boolean pendingReconnect;
    /**
     * Starts as the saved name; the high-score handler replaces it with the trimmed entry or, when
     * the entry is refused, with the alert text.
     */
    public String playerName;
    public String nickName;
    public SaveData saveData;
    public TextField highScoreNameField;
    public Form highScoreForm;
    public Sound introSound;
    /**
     * Scratch read buffer for the sound loaders; its length caps how many bytes of a sound file
     * are loaded.
     */
    public byte[] soundBuffer;
    public Command highScoreCancelCommand;
    public Command highScoreSubmitCommand;
    public Sound menuSound;
    public Sound menuSoundLoop;
    /**
     * Static, so there is one value for the whole program; this class sets it to 14 at start, 19
     * while connecting, 4 after a cancel and 18 after a score is saved.
     */
    public static byte gameState;

    public GunRun() {
        try {
            this.saveData = SaveData.open(this);
        } catch (Exception e) {
            System.out.println("RMS ERROR" + e);
        }
        // The canvas is built before the forms and sounds because later steps read and set its
        // fields, including soundLevel through loadsound and setOttLevel.
        this.gameView = new GameCanvas(this);
        this.highScoreForm = new Form("High Score");
        // A maximum size of 6 matches the 6-character limit checked in commandAction.
        this.highScoreNameField = new TextField("Enter your name", "", 6, TextField.ANY);
        this.highScoreCancelCommand = new Command("Cancel", Command.OK, 2);
        this.highScoreSubmitCommand = new Command("Submit", Command.OK, 1);
        this.highScoreForm.append(this.highScoreNameField);
        this.highScoreForm.addCommand(this.highScoreSubmitCommand);
        this.highScoreForm.addCommand(this.highScoreCancelCommand);
        this.highScoreForm.setCommandListener(this);
        // These lines read saveData directly, so they rely on SaveData.open having succeeded
        // above.
        this.playerName = this.saveData.savedName;
        this.gameView.introPending = this.saveData.introPending;
        this.submitCommand = new Command("Submit", Command.OK, 1);
        this.cancelCommand = new Command("Cancel", Command.OK, 1);
        this.registrationForm = new Form("Registration Form");
        this.registrationForm.addCommand(this.submitCommand);
        this.registrationForm.addCommand(this.cancelCommand);
        this.registrationForm.setCommandListener(this);
        this.registrationForm.append("User Name");
        this.userNameField = new TextField("", "", 6, TextField.ANY);
        this.registrationForm.append(this.userNameField);
        loadsound();
        this.display = Display.getDisplay(this);
        System.out.println("     in loadstudioAnimations        0000000000000000000000");
        this.gameView.loadAnimationImages();
        // The state is set before setCurrent, so it is already 14 when the canvas is first shown.
        gameState = 14;
        this.display.setCurrent(this.gameView);
        this.gameView.soundEnabled = true;
        try {
            // Allocated after loadsound, so this larger buffer replaces the 1500-byte one; the
            // intro clip is cut at 49152 bytes because loadWavSound reads only once.
            this.soundBuffer = new byte[49152];
            this.introSound = loadWavSound(this, "/miniclipsound.wav", this.soundBuffer);
            this.introSound.setGain(255);
            System.out.println(" Sound :" + this.gameView.soundEnabled);
            // play(1) plays the clip once; any failure here is only logged, so start-up continues
            // without the intro.
            this.introSound.play(1);
        } catch (Exception e2) {
            System.out.println("in constructor sound ...................." + e2);
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // Runs on the worker thread started by the registration Submit command, so the network
        // calls stay off the UI thread.
        this.nickName = this.userNameField.getString().trim();
        String playerId = null;
        int secondTime = 0;
        if (!this.retrying) {
            playerId = GameCanvas.randomString();
            secondTime = 0;
        } else {
            playerId = this.saveData.savedNickName;
            secondTime = 1;
        }
        System.out.println("nickName " + this.nickName);
        // A blank nick name falls back to the player id; for example, an empty field on first
        // registration sends the random string as both id and nick name.
        if (this.nickName == null || this.nickName.equals("")) {
            this.nickName = playerId;
        }
        // A new OnlineClient is made for each attempt; connect gets the id, the fixed "GUNRUN"
        // string, the nick name and the 0 or 1 retry flag.
        this.connection = new OnlineClient(this);
        try {
            if (this.connection.connect(playerId, "GUNRUN", this.nickName, secondTime)) {
                if (this.pendingReconnect) {
                    this.connection.reconnect();
                    this.pendingReconnect = false;
                } else {
                    this.connection.start(playerId);
                }
            } else {
                System.out.println("setConnectionFailed --- secondTime = " + this.retrying);
            }
        } catch (Exception e) {
            System.out.println("setConnectionFailed ---Exception secondTime = " + this.retrying);
            // An exception closes the connection and shows the connection error; a plain false
            // from connect has already done so there.
            this.connection.close();
        }
    }

    @Override // javax.microedition.lcdui.CommandListener
    public void commandAction(Command c, Displayable d) {
        if (c == this.highScoreSubmitCommand) {
            this.playerName = this.highScoreNameField.getString().trim();
            // The entry is trimmed first, so only inner spaces are refused: " ab" passes as "ab",
            // while "a b" is refused.
            boolean space = false;
            for (int index = 0; index < this.playerName.length(); index++) {
                if (this.playerName.charAt(index) == ' ') {
                    space = true;
                }
            }
            if (!space) {
                // Checks run in order: spaces, then length over 6, then blank. Each failure shows
                // a modal alert and returns before submit.
                if (this.playerName.equals("") || this.playerName.length() > 6) {
                    if (this.playerName.length() > 6) {
                        this.playerName = "Name should not be more than 6 characters.";
                    } else {
                        this.playerName = "Your Name is blank";
                    }
                    Alert alert = new Alert("Alert", this.playerName, null, AlertType.CONFIRMATION);
                    // The alert stays until the user dismisses it and then returns to this form.
                    alert.setTimeout(Alert.FOREVER);
                    this.display.setCurrent(alert);
                    return;
                }
            } else {
                this.playerName = "No Space is allowed";
                Alert alert = new Alert("Alert", this.playerName, null, AlertType.CONFIRMATION);
                alert.setTimeout(Alert.FOREVER);
                this.display.setCurrent(alert);
                return;
            }
            // A valid name stays in playerName and the score goes to the local table.
            submit();
            return;
        }
        // Cancel on either form does the same steps: go to state 4, reload its images, stop both
        // tunes and restart the menu tune if sound is on, then show the canvas.
        if (c == this.highScoreCancelCommand) {
            gameState = 4;
            this.gameView.loadImages((byte) 4);
            if (this.gameView.soundEnabled) {
                stopsounds();
                play(this.menuSound, 0);
            }
            this.display.setCurrent(this.gameView);
            return;
        }
        if (c == this.submitCommand) {
            this.nickName = this.userNameField.getString().trim();
            // Both branches start the same connection thread; registration status only sets
            // retrying, which run reads to choose the id.
            if (!this.saveData.isRegistered()) {
                this.retrying = false;
                gameState = 19;
                this.display.setCurrent(this.gameView);
                // repaint followed by serviceRepaints makes the canvas draw state 19 before the
                // worker thread starts.
                this.gameView.repaint();
                this.gameView.serviceRepaints();
                this.worker = new Thread(this);
                this.worker.start();
                return;
            }
            this.retrying = true;
            gameState = 19;
            this.display.setCurrent(this.gameView);
            this.gameView.repaint();
            this.gameView.serviceRepaints();
            this.worker = new Thread(this);
            this.worker.start();
            return;
        }
        if (c == this.cancelCommand) {
            gameState = 4;
            this.gameView.loadImages((byte) 4);
            if (this.gameView.soundEnabled) {
                stopsounds();
                play(this.menuSound, 0);
            }
            this.display.setCurrent(this.gameView);
        }
    }

    public void submit() {
        Calendar cal = Calendar.getInstance();
        // MONTH is zero-based, hence the +1, so 5 March 2024 gives "5/3/2024".
        int year = cal.get(Calendar.YEAR);
        byte month = (byte) cal.get(Calendar.MONTH);
        byte day = (byte) cal.get(Calendar.DAY_OF_MONTH);
        String dateStr = day + "/" + (month + 1) + "/" + year;
        // The stored score is gameView.finalScore; loadHighScores is called after the write, so
        // the table it loads includes the new entry.
        this.saveData.saveScore(dateStr, this.gameView.finalScore);
        this.gameView.loadHighScores();
        gameState = 18;
        this.display.setCurrent(this.gameView);
    }

    @Override // javax.microedition.midlet.MIDlet
    public void startApp() throws MIDletStateChangeException {
    }

    @Override // javax.microedition.midlet.MIDlet
    public void pauseApp() {
    }

    @Override // javax.microedition.midlet.MIDlet
    public void destroyApp(boolean unconditional) {
        try {
            // Saving comes first; a failure is only logged and shutdown continues.
            this.saveData.save();
        } catch (Exception e) {
            System.out.println("ERROR IN SAVING");
        }
        // runFlag is cleared before notifyDestroyed, so the canvas flag is already off when the
        // MIDlet exits.
        this.gameView.runFlag = false;
        notifyDestroyed();
    }

    public void loadsound() {
        try {
            this.soundBuffer = new byte[1500];
            // Both menu sounds come from the same file and share one scratch buffer; loadToneSound
            // copies out the bytes, so reusing it is fine.
            this.menuSound = loadToneSound(this, "/menu.ott", this.soundBuffer);
            this.menuSound.setSoundListener(this);
            this.menuSoundLoop = loadToneSound(this, "/menu.ott", this.soundBuffer);
            this.menuSoundLoop.setSoundListener(this);
            setOttLevel();
        } catch (Exception e) {
        }
    }

    public void setOttLevel() {
        // Gain rises by 64 per canvas sound level: level 2 gives 128 and level 3 gives 192,
        // applied to both menu tunes.
        int gain = 64 * this.gameView.soundLevel;
        this.menuSound.setGain(gain);
        this.menuSoundLoop.setGain(gain);
    }

    public static Sound loadToneSound(MIDlet midlet, String str, byte[] sound_array) throws Exception {
        // The leading slash in the path makes getResourceAsStream look the file up from the root
        // of the application's resources.
        DataInputStream disStream = new DataInputStream(midlet.getClass().getResourceAsStream(str));
        // One read call fills sound_array, and its return value sizes the copy, so the Sound gets
        // exactly the bytes read. A 900-byte file read into the 1500-byte buffer yields 900 bytes,
        // and a longer file is cut to the buffer length.
        byte[] buffer = new byte[disStream.read(sound_array)];
        System.arraycopy(sound_array, 0, buffer, 0, buffer.length);
        // Type 1 is Sound.FORMAT_TONE, used for the .ott ring tones; loadWavSound uses type 5,
        // Sound.FORMAT_WAV.
        Sound game_sound = new Sound(buffer, 1);
        disStream.close();
        return game_sound;
    }

    public static Sound loadWavSound(MIDlet midlet, String str, byte[] sound_array) throws Exception {
        DataInputStream disStream = new DataInputStream(midlet.getClass().getResourceAsStream(str));
        byte[] buffer = new byte[disStream.read(sound_array)];
        System.arraycopy(sound_array, 0, buffer, 0, buffer.length);
        Sound game_sound = new Sound(buffer, 5);
        disStream.close();
        return game_sound;
    }

    @Override // com.nokia.mid.sound.SoundListener
    public void soundStateChanged(Sound game_sound, int sound_state) {
    }

    public void play(Sound sound, int loop) {
        sound.play(loop);
    }

    public void stopsounds() {
        // Both tunes are stopped whichever one is playing, so the play call that follows in the
        // callers starts from silence.
        this.menuSound.stop();
        this.menuSoundLoop.stop();
    }
}
