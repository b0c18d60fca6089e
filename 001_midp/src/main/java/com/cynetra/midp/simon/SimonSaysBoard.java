/*
 * Draws the four-panel board and runs the game across the UI thread and two kinds of animator
 * thread. start builds a one-step sequence and launches a SequenceAnimator, which lights each step
 * and then enables input. keyPressed records one direction, lights it and hands off to a
 * UserSequenceAnimator, which clears the panel and calls validateUserSequence to wait for more
 * keys, replay a longer sequence or show the game-over alert. filledPanel, acceptUserInput and
 * both sequences are shared by these threads, and the game counter makes stale animators quit.
 */
package com.cynetra.midp.simon;

import com.cynetra.midp.util.Utils;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class SimonSaysBoard extends Canvas {
  private Display display;
  /**
   * Off while a sequence plays or a key is being handled; it is turned on after the last played
   * step and after a correct partial answer.
   */
  private boolean acceptUserInput = false;
  private Alert gameOverAlert;
  /**
   * 0 draws no lit panel; 1 to 4 pick top, right, bottom or left in drawBoard.
   */
  private byte filledPanel = 0;
  private Vector sequence = new Vector();
  private Vector userSequence = new Vector();
  private Random random = new Random();
  private int width, height;
  private boolean soundEnabled = false;
  /**
   * Counts the games started. A playback thread of an earlier game stops instead of changing this
   * one.
   */
  private int game = 0;
  
  public SimonSaysBoard(Display display) {
    this.display = display;
    // Leaves margins for the ellipse: drawBoard offsets it by 2, so on a 128x160 canvas it spans
    // 2..122 across and 2..152 down.
    width = getWidth() - 8;
    height = getHeight() - 10;
  }
  
  public boolean isSoundEnabled() {
    return soundEnabled;
  }

  public void setSoundEnabled(boolean soundEnabled) {
    this.soundEnabled = soundEnabled;
  }

  public int getFilledPanel() {
    return filledPanel;
  }

  public void setFilledPanel(int filledPanel) {
    this.filledPanel = (byte) filledPanel;
  }

  public void start() {
    game++;
    acceptUserInput = false;
    filledPanel = 0;
    // Clearing the old sequence first makes generateSequence produce exactly one step, since it
    // sizes from the old length plus one.
    sequence.removeAllElements();
    userSequence.removeAllElements();
    generateSequence();
    new SequenceAnimator(this).start();
  }
  
  // Builds a fresh random sequence one step longer than the previous one.
  private void generateSequence() {
    // Every step is redrawn at random rather than appended: after a 3-step round nextIndex is 4
    // and four new values replace the old ones.
    int nextIndex = sequence.size() + 1;
    sequence.removeAllElements();
    int next;
    for (int i = 0; i < nextIndex; i++) {
      next = Math.abs(random.nextInt()) % 4 + 1;
      sequence.addElement(new Integer(next));
    }
  }


  public void paint(Graphics g) {
    clear(g);
    drawBoard(g);
  }

  private void clear(Graphics g) {
    g.setColor(0xffffff);
    g.fillRect(0, 0, getWidth(), getHeight());    
  }

  // Panels: 1 top, 2 right, 3 bottom, 4 left.
  private void drawBoard(Graphics g) {
    int ax = 0 + 2;
    int ay = 0 + 2;
    // fillArc angles start at 3 o'clock and run counterclockwise, so 45..135 is the top quarter;
    // the panel's sound plays on every repaint that draws it lit.
    if (filledPanel == 1) {
      g.setColor(245, 245, 0);
      g.fillArc(ax, ay,
          width, height,
          45, 90);
      if (soundEnabled) AlertType.CONFIRMATION.playSound(display); 
    } else if (filledPanel == 2) {
      g.setColor(0, 255, 50);
      g.fillArc(ax, ay,
          width, height,
          315, 90);
      if (soundEnabled) AlertType.ALARM.playSound(display); 
    } else if (filledPanel == 3) {
      g.setColor(255, 0, 50);
      g.fillArc(ax, ay,
          width, height,
          225, 90);
      if (soundEnabled) AlertType.INFO.playSound(display); 
    } else if (filledPanel == 4) {
      g.setColor(0, 50, 255);
      g.fillArc(ax, ay,
          width, height,
          135, 90);
      if (soundEnabled) AlertType.WARNING.playSound(display); 
    }
    
    // The outline and four dark 2-degree wedges at 44, 314, 224 and 134 degrees draw the dividers
    // over any lit color, then a 6x6 dot marks the center.
    g.setColor(64, 64, 64);
    g.drawArc(ax, ay,
        width, height,
        0, 360);

    g.setColor(64, 64, 64);
    g.fillArc(ax, ay,
        width, height,
        44, 2);

    g.fillArc(ax, ay,
        width, height,
        314, 2);

    g.fillArc(ax, ay,
        width, height,
        224, 2);

    g.fillArc(ax, ay,
        width, height,
        134, 2);

    g.fillArc((width / 2) - 3 + ax, (height / 2) - 3 + ay,
        6, 6,
        0, 360);
  }
  
  protected void keyPressed(int keyCode) {
    if (!acceptUserInput) return;
    // Cleared at once so a second key can't be taken before this one is checked; a key that maps
    // to no direction turns it back on.
    acceptUserInput = false;
    int gameAction = getGameAction(keyCode);
    Integer userPressed = null;
    switch (gameAction) {
      case Canvas.UP:
        userPressed = new Integer(1);
        break;
      case Canvas.LEFT:
        userPressed = new Integer(4);
        break;
      case Canvas.RIGHT:
        userPressed = new Integer(2);
        break;
      case Canvas.DOWN:
        userPressed = new Integer(3);
        break;         
    }
    if (userPressed == null) {
      acceptUserInput = true;
      return;
    }
    userSequence.addElement(userPressed);
    filledPanel = userPressed.byteValue();
    new UserSequenceAnimator(this).start();
  }
  
  /**
   * Compares only as many steps as the user has entered, so a correct prefix passes: with sequence
   * 2,4,1, input 2,4 waits for a third key, and input 2,4,1 starts a new four-step round.
   */
  private boolean validateUserSequence() {
    boolean rightSequence = true;
    for (int i = 0; i < userSequence.size(); i++) {
      if (!((Integer)userSequence.elementAt(i)).equals(sequence.elementAt(i))) {
        rightSequence = false;
        break;
      }
    }
    
    if (rightSequence) {
      if (userSequence.size() == sequence.size()) {
        userSequence.removeAllElements();
        generateSequence();        
        new SequenceAnimator(this).start();
      } else {
        acceptUserInput = true;
      }
    } else {
      showGameOver();
    }
    
    return rightSequence;
  }
  
  private void showGameOver() {
    acceptUserInput = false;
    if (gameOverAlert == null) {
      gameOverAlert = new Alert(SimonSays.rb.getString("gameover.title"));
      gameOverAlert.setTimeout(Alert.FOREVER);
    }
    
    StringBuffer buffer = new StringBuffer(35);
    buffer.append(SimonSays.rb.getString("gameover.title")).append('\n');

    // Rounds completed are the sequence length minus the failed one: failing a 3-step sequence
    // reports 2 with the plural text, and only a 2-step failure uses the singular.
    String temp = ((sequence.size() - 1) == 1) ?
        SimonSays.rb.getString("gameover.youSuccessfullyCompletedRound") :
        SimonSays.rb.getString("gameover.youSuccessfullyCompletedRounds");

    temp = Utils.replace(temp, "{0}", Integer.toString(sequence.size() - 1));
    buffer.append(temp);
    
    gameOverAlert.setString(buffer.toString());
    display.setCurrent(gameOverAlert);
    if (soundEnabled) AlertType.WARNING.playSound(display);
  }

  static class UserSequenceAnimator extends Thread {
    private final SimonSaysBoard board;
    private final int game;
    
    UserSequenceAnimator(SimonSaysBoard board) {
      this.board = board;
      this.game = board.game;
    }
    
    public synchronized void run() {
      board.repaint();
      try { Thread.currentThread().sleep(250); } catch (Exception e) { e.printStackTrace(); }
      // If start ran during the 250 ms pause, this animator quits without clearing the panel or
      // validating against the new game.
      if (game != board.game) return;
      board.filledPanel = 0;
      board.repaint();
      board.validateUserSequence();
    }
  }
  
  static class SequenceAnimator extends Thread {
    private final SimonSaysBoard board;
    private final int game;
    
    SequenceAnimator(SimonSaysBoard board) {
      this.board = board;
      this.game = board.game;
    }
    
    public synchronized void run() {
      Integer current;
      for (int i = 0; i < board.sequence.size(); i++) {
        // 700 ms before the first step and 350 ms between steps, each lit for 750 ms, so three
        // steps take 700 + 750 + 2 × (350 + 750) = 3650 ms.
        int waitTime = i == 0 ? 700 : 350;
        try {
          Thread.currentThread().sleep(waitTime);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Checked after each sleep so an animator from an earlier game stops before touching the
        // new game's panel.
        if (game != board.game) return;
        current = (Integer)board.sequence.elementAt(i);
        board.filledPanel = current.byteValue();
        board.repaint();
        try {
          Thread.currentThread().sleep(750);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (game != board.game) return;
        board.filledPanel = 0;  
        board.repaint();
      }
      // Input opens only once the final panel has been cleared.
      board.acceptUserInput = true;
    }
  }
}
