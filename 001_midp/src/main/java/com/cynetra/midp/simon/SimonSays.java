/*
 * Runs the game as a MIDlet: the constructor registers the Hebrew string table, builds the menu
 * commands and the board canvas, and prepares the about text, then startApp shows a splash once
 * and afterwards the board. Menu choices arrive at commandAction, which starts a round, swaps the
 * sound toggle, opens the help or about alert, or exits. The static rb bundle is shared with the
 * board, which reads its game-over texts from it, so this constructor must run before any round
 * can end.
 */
package com.cynetra.midp.simon;

import com.cynetra.midp.util.ResourceBundle;
import com.cynetra.midp.util.SplashScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SimonSays extends MIDlet implements CommandListener {
  /**
   * Set in the constructor and read by SimonSaysBoard as SimonSays.rb; it stays null until a
   * SimonSays has been built.
   */
  static ResourceBundle rb;
  
  private Display display;
  private SimonSaysBoard board;
  private Command startCommand;
  private Command soundOnCommand;
  private Command soundOffCommand;
  private Command helpCommand;
  private Command aboutCommand;
  private Command exitCommand;

  private Alert helpAlert;
  private Alert aboutAlert;
  private static String aboutString;
  
  /**
   * Limits the splash to the first startApp call; later calls, such as a resume after pauseApp, go
   * straight to the board.
   */
  private boolean showedSplash = false;
  
  public SimonSays() {
    ResourceBundle.putBundle("SimonSaysStrings", new Strings_he());
    rb = ResourceBundle.getBundle("SimonSaysStrings");
    
    startCommand = new Command(rb.getString("menu.start"), Command.SCREEN, 1);
    soundOnCommand = new Command(rb.getString("menu.soundOn"), Command.SCREEN, 2);
    soundOffCommand = new Command(rb.getString("menu.soundOff"), Command.SCREEN, 3);
    helpCommand = new Command(rb.getString("menu.help"), Command.HELP, 4);
    aboutCommand = new Command(rb.getString("menu.about"), Command.HELP, 30);
    exitCommand = new Command(rb.getString("menu.exit"), Command.EXIT, 99);
    
    display = Display.getDisplay(this);
    board = new SimonSaysBoard(display);
    board.addCommand(startCommand);
    // Only one of the two sound commands is on the board at a time, offering the opposite of the
    // current state; commandAction removes one and adds the other on each toggle.
    if (board.isSoundEnabled()) {
      board.addCommand(soundOffCommand);
    } else {
      board.addCommand(soundOnCommand);
    }
    board.addCommand(helpCommand);
    board.addCommand(aboutCommand);
    board.addCommand(exitCommand);
    board.setCommandListener(this);

    // The about text joins the title, the SimonSays-Version attribute and the microedition.locale
    // property; an unset attribute or property is appended as the text "null".
    StringBuffer buffer = new StringBuffer(rb.getString("title"));
    buffer.append("\nversion ").append(getAppProperty("SimonSays-Version"));
    buffer.append("\nlocale ").append(System.getProperty("microedition.locale"));
    buffer.append("\nby Acme Mobile Studio");
    buffer.append("\nwww.acme-mobile.example");
    aboutString = buffer.toString(); 
  }

  public void startApp() {
    if (!showedSplash) {
      showedSplash = true;
      try {
        // If the splash image can't be loaded or the splash fails to build, the catch shows the
        // board directly so the game still opens.
        new SplashScreen(display, board, Image.createImage("/simonsays_splash.png"), "by Acme Mobile", 2500);
      } catch (Exception e) {
        display.setCurrent(board);
      }
    } else {
      display.setCurrent(board);
    }
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }
  
  public void commandAction(Command c, Displayable d) {
    if (c == startCommand) {
      board.start();
    } else if (c == soundOnCommand) {
      board.setSoundEnabled(true);
      board.removeCommand(soundOnCommand);
      board.addCommand(soundOffCommand);
    } else if (c == soundOffCommand) {
      board.setSoundEnabled(false);
      board.removeCommand(soundOffCommand);
      board.addCommand(soundOnCommand);
    } else if (c == helpCommand) {
      showHelp();
    } else if (c == exitCommand) {
      destroyApp(false);
      notifyDestroyed();
    } else if (c == aboutCommand) {
      showAbout();
    }
  }
  
  private void showHelp() {
    // Both alerts are built on first use and then reused; FOREVER keeps each one up until the user
    // dismisses it, and the display then returns to the screen that was current before.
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
