/*
 * Runs the peg game as a MIDP application. The constructor registers the Hebrew string bundle,
 * builds the board canvas, attaches every menu command to it and prepares the about text. startApp
 * shows a splash image on the first start and otherwise puts the board on screen. Menu picks
 * arrive in commandAction, which restarts the board in one of four layouts, shows a help or about
 * alert that is built on first use, or ends the application. The bundle is kept in a static field
 * because the board reads its game-over texts through it.
 */
package com.cynetra.midp.pegjump;

import com.cynetra.midp.util.ResourceBundle;
import com.cynetra.midp.util.SplashScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class PegJump extends MIDlet implements CommandListener {
    /**
     * Set in the constructor before the board is created; PegJumpBoard reads it directly when it
     * builds the game-over alert.
     */
    static ResourceBundle rb;
    private Display display;
    private PegJumpBoard board;
    private Command helpCommand, newCrossCommand, newPlusCommand,
            newPyramidCommand, newSolitaireCommand, aboutCommand, exitCommand;
    private Alert helpAlert, aboutAlert;
    private static String aboutString;
    private boolean showedSplash = false;


    public PegJump() {
        // The bundle must be registered under this name before getBundle is called, or the lookup
        // below has nothing to return.
        ResourceBundle.putBundle("PegJumpStrings", new Strings_he());
        rb = ResourceBundle.getBundle("PegJumpStrings");

        display = Display.getDisplay(this);
        board = new PegJumpBoard(display);
        // Priorities order the commands within their type: help before about, the four layouts in
        // sequence, and exit last.
        helpCommand = new Command(rb.getString("menu.help"), Command.HELP, 1);
        newCrossCommand = new Command(rb.getString("menu.newCross"), Command.SCREEN, 2);
        newPlusCommand = new Command(rb.getString("menu.newPlus"), Command.SCREEN, 3);
        newPyramidCommand = new Command(rb.getString("menu.newPyramid"), Command.SCREEN, 4);
        newSolitaireCommand = new Command(rb.getString("menu.newSolitaire"), Command.SCREEN, 5);
        aboutCommand = new Command(rb.getString("menu.about"), Command.HELP, 30);
        exitCommand = new Command(rb.getString("menu.exit"), Command.EXIT, 99);

        board.addCommand(exitCommand);
        board.addCommand(newCrossCommand);
        board.addCommand(newPlusCommand);
        board.addCommand(newPyramidCommand);
        board.addCommand(newSolitaireCommand);
        board.addCommand(helpCommand);
        board.addCommand(aboutCommand);
        board.setCommandListener(this);

        StringBuffer buf = new StringBuffer(rb.getString("title"));
        buf.append("\nversion ").append(getAppProperty("PegJump-Version"));
        buf.append("\nlocale ").append(System.getProperty("microedition.locale"));
        buf.append("\nby SampleWorks");
        buf.append("\nwww.sampleworks.example");
        aboutString = buf.toString();
    }

    public void startApp() {
        // The splash is shown only on the first start; a later startApp after a pause goes
        // straight to the board.
        if (!showedSplash) {
            showedSplash = true;
            try {
                new SplashScreen(display, board, Image.createImage("/pegjump_splash.png"), "by SampleWorks", 2500);
            }
            catch (Exception e) {
                display.setCurrent(board);
            }
        }
        else {
            display.setCurrent(board);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == newCrossCommand) {
            board.initCross();
        }
        else if (command == newPlusCommand) {
            board.initPlus();
        }
        else if (command == newPyramidCommand) {
            board.initPyramid();
        }
        else if (command == newSolitaireCommand) {
            board.initSolitaire();
        }
        else if (command == helpCommand) {
            showHelp();
        }
        else if (command == exitCommand) {
            destroyApp(false);
            notifyDestroyed();
        }
        else if (command == aboutCommand) {
            showAbout();
        }
    }

    private void showHelp() {
        // Built on first use and reused; FOREVER keeps it up until the user dismisses it, and the
        // display then goes back to the board that was current before it.
        if (helpAlert == null) {
            helpAlert = new Alert(rb.getString("help.title"));
            helpAlert.setTimeout(Alert.FOREVER);
            helpAlert.setString(rb.getString("help.text"));
        }
        display.setCurrent(helpAlert);
    }

    private void showAbout() {
        if (aboutAlert == null) {
            aboutAlert = new Alert(rb.getString("about.title"));
            aboutAlert.setTimeout(Alert.FOREVER);
            aboutAlert.setString(aboutString);
        }
        display.setCurrent(aboutAlert);
    }

}
