/*
 * Drives the Simon Says MIDlet in MicroEmulator through Phone's helpers, restarting it past the
 * splash before each test and holding the board it reaches. Tests read sequences by polling which
 * panel the board fills and answer through ARROW, where a wrong answer is the panel after the
 * right one. The after-hook clears microedition.locale so that later tests see the default
 * strings.
 */
package com.cynetra.midp.simon;

import static com.cynetra.midp.util.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;


/** The Simon Says jobs, run in MicroEmulator as a user plays them. */
public class SimonSaysTest {
    /** The arrow for each panel: 1 top, 2 right, 3 bottom, 4 left. */
    private static final int[] ARROW = {0, Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.LEFT};

    private SimonSaysBoard board;

    @Before
    public void startAtBoard() {
        startPastSplash("com.cynetra.midp.simon.SimonSays", "SimonSays.jad");
        board = await(SimonSaysBoard.class);
    }

    @After
    public void defaultLocale() {
        System.clearProperty("microedition.locale");
    }

    @Test
    public void launchShowsSplashThenBoardWithItsCommands() throws Exception {
        assertEquals(Arrays.asList("Start", "Sound On", "Help", "About", "Exit"), commands());
        alertFrom("Help");
        // Pauses and resumes the MIDlet while the Help alert is current; the check below requires
        // the resumed display to show the very board object found in setup, not a new one.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        await(SimonSaysBoard.class);
        pause(300);
        assertSame(board, display().getCurrent());
    }

    @Test
    public void repeatedSequenceIsFollowedByALongerOneAndAWrongArrowEndsTheGame() {
        command("Start");
        List<Integer> first = watchSequence(1);
        key(Canvas.FIRE);
        pause(100);
        key(ARROW[first.get(0)]);
        pause(400);
        List<Integer> second = watchSequence(2);
        key(ARROW[second.get(0)]);
        pause(400);
        // Panel n plus one, with 4 wrapping to 1, is never the panel just shown: if the second
        // panel was 4, ARROW[1] (UP) is pressed, ending the game after one completed round.
        key(ARROW[second.get(1) % 4 + 1]);
        Alert gameOver = await(Alert.class);
        assertEquals("Game Over!\nYou successfully completed 1 round.", gameOver.getString());
    }

    @Test
    public void wrongFirstArrowCompletesNoRound() {
        command("Start");
        List<Integer> first = watchSequence(1);
        key(ARROW[first.get(0) % 4 + 1]);
        assertEquals("Game Over!\nYou successfully completed 0 rounds.", await(Alert.class).getString());
    }

    @Test
    public void startDuringPlaybackOpensInputOnlyAfterTheNewSequence() throws Exception {
        command("Start");
        // Restarts only once a panel is lit, so the second Start lands mid-playback; 900 ms later
        // the private acceptUserInput flag, read by reflection, must still be false.
        waitUntil(() -> board.getFilledPanel() != 0);
        command("Start");
        pause(900);
        Field accept = SimonSaysBoard.class.getDeclaredField("acceptUserInput");
        accept.setAccessible(true);
        assertFalse("the first game's playback opened input", accept.getBoolean(board));
    }

    @Test
    public void soundOnAndOffSwapEachOther() {
        command("Sound On");
        assertTrue(board.isSoundEnabled());
        assertTrue(commands().contains("Sound Off"));
        assertFalse(commands().contains("Sound On"));
        command("Sound Off");
        assertFalse(board.isSoundEnabled());
        assertTrue(commands().contains("Sound On"));
        assertFalse(commands().contains("Sound Off"));
    }

    @Test
    public void helpShowsTheHelpText() {
        Alert help = alertFrom("Help");
        assertEquals("Help", help.getTitle());
        assertTrue(help.getString().startsWith("The goal is to repeat Simon's moves."));
    }

    @Test
    public void aboutShowsVersionFromTheDescriptor() {
        Alert about = alertFrom("About");
        assertEquals("About", about.getTitle());
        assertEquals("Simon Says\nversion 1.0\nlocale null\nby Acme Mobile Studio\nwww.acme-mobile.example",
                about.getString());
    }

    @Test
    public void exitEndsTheMidlet() {
        command("Exit");
        waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof SimonSays));
    }

    @Test
    public void hebrewLocalesUseHebrewStrings() {
        Strings_he hebrew = new Strings_he();
        for (String locale : new String[] {"he", "he-IL"}) {
            System.setProperty("microedition.locale", locale);
            // Each locale needs a fresh MIDlet, so the property is set before startAtBoard;
            // expected texts come from Strings_he rather than from literals.
            startAtBoard();
            assertEquals(hebrew.getString("menu.start"), commands().get(0));
            assertEquals(hebrew.getString("help.title"), alertFrom(hebrew.getString("menu.help")).getTitle());
        }
    }

    /** Records the panels that the board lights, until it has lit the given number. */
    private List<Integer> watchSequence(int length) {
        List<Integer> panels = new ArrayList<Integer>();
        int last = 0;
        long end = System.currentTimeMillis() + 10000;
        // Keeps polling while fewer panels than asked are recorded or one is still lit, so it
        // returns only after the last goes dark; past 10 s the test fails.
        while (panels.size() < length || last != 0) {
            assertTrue("sequence not played", System.currentTimeMillis() < end);
            int now = board.getFilledPanel();
            // A panel counts when it lights after a dark poll or after a different panel, so 2, 0,
            // 2 gives [2, 2].
            if (now != 0 && now != last) {
                panels.add(now);
            }
            last = now;
            pause(10);
        }
        pause(100);
        return panels;
    }
}
