/*
 * Drives the Peg Jump MIDlet in MicroEmulator through Phone's helpers, restarting it past the
 * splash before each test. The board shows its state only as a picture, so tests read its private
 * fields by reflection: the byte[][] board indexed [x][y], plus the pointerX, pointerY and markedX
 * bytes. jump and moveTo steer the pointer with arrows and FIRE as a user would. Each key call
 * waits until the canvas has handled the key, so the fields read next are current.
 */
package com.cynetra.midp.pegjump;

import static com.cynetra.midp.util.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.cynetra.midp.util.SplashScreen;

/** The Peg Jump jobs, run in MicroEmulator as a user plays them. */
public class PegJumpTest {
    /**
     * These are the cell values the tests compare against the board array; pegs counts only FILLED
     * cells.
     */
    private static final byte EMPTY = 0, FILLED = 2;

    private PegJumpBoard board;

    @Before
    public void startAtBoard() {
        startPastSplash("com.cynetra.midp.pegjump.PegJump", "PegJump.jad");
        board = await(PegJumpBoard.class);
    }

    @After
    public void defaultLocale() {
        System.clearProperty("microedition.locale");
    }

    @Test
    public void launchShowsSplashThenCrossBoardWithItsCommands() {
        start("com.cynetra.midp.pegjump.PegJump", "PegJump.jad");
        await(SplashScreen.class);
        // No key is pressed here, so the splash must give way to the board by itself within
        // await's wait; the cross layout starts with 6 pegs.
        board = await(PegJumpBoard.class);
        assertEquals(6, pegs());
        assertEquals(Arrays.asList("Help", "New Cross", "New Plus", "New Pyramid", "New Solitaire", "About", "Exit"),
                commands());
    }

    @Test
    public void newCommandsLayOutTheirBoards() {
        String[] layouts = {"New Plus", "New Pyramid", "New Solitaire", "New Cross"};
        int[] pegs = {9, 16, 32, 6};
        for (int i = 0; i < layouts.length; i++) {
            // Marks the peg below the start point so that each layout command can be seen clearing
            // the mark (markedX back to -1) and putting the pointer at (3,1).
            key(Canvas.DOWN);
            key(Canvas.FIRE);
            assertEquals(3, at("markedX"));
            command(layouts[i]);
            assertEquals(layouts[i], pegs[i], pegs());
            assertEquals(3, at("pointerX"));
            assertEquals(1, at("pointerY"));
            assertEquals(-1, at("markedX"));
        }
        command("New Solitaire");
        assertEquals(EMPTY, cells()[3][3]);
    }

    @Test
    public void pointerStopsAtTheEdgeAndAtUnusedCorners() {
        // From (3,1), the second UP finds the edge at row 0, and LEFT stops at column 2 because
        // column 1 of that row is unused; on the solitaire board, four RIGHTs from column 3 reach
        // only column 4.
        key(Canvas.UP);
        key(Canvas.UP);
        assertEquals(0, at("pointerY"));
        key(Canvas.LEFT);
        key(Canvas.LEFT);
        assertEquals(2, at("pointerX"));
        command("New Solitaire");
        for (int i = 0; i < 4; i++) {
            key(Canvas.RIGHT);
        }
        assertEquals(4, at("pointerX"));
    }

    @Test
    public void jumpMovesThePegAndRemovesTheJumpedOne() {
        jump(3, 2, 5, 2);
        assertEquals(FILLED, cells()[5][2]);
        assertEquals(EMPTY, cells()[4][2]);
        assertEquals(EMPTY, cells()[3][2]);
        assertEquals(5, pegs());
    }

    @Test
    public void illegalJumpLeavesTheBoardAndClearsTheMark() {
        // A deep copy is needed because cells returns the live array, and a shallow clone would
        // share its columns.
        byte[][] before = copy(cells());
        jump(2, 2, 2, 3);
        jump(3, 1, 1, 3);
        jump(2, 2, 2, 4);
        assertArrayEquals(before, cells());
        assertEquals(-1, at("markedX"));
    }

    @Test
    public void lastPegIsPerfectAndKeysWaitForANewGame() {
        jump(3, 2, 5, 2);
        jump(3, 4, 3, 2);
        jump(2, 2, 4, 2);
        jump(5, 2, 3, 2);
        jump(3, 1, 3, 3);
        assertEquals("Game Over!\nYou left 1 peg.\nPerfect!", await(Alert.class).getString());
        // Back on the board after the alert, LEFT from the last jump's end (3,3) must not move the
        // pointer until New Cross starts a game; after that it reaches column 2.
        display().setCurrent(board);
        await(PegJumpBoard.class);
        key(Canvas.LEFT);
        assertEquals(3, at("pointerX"));
        command("New Cross");
        key(Canvas.LEFT);
        assertEquals(2, at("pointerX"));
    }

    @Test
    public void noJumpLeftEndsTheGameWithThePegsLeft() {
        // This first jump over (3,4) does not end the game; the second then leaves 4 pegs and no
        // legal jump.
        jump(3, 3, 3, 5);
        assertFalse(display().getCurrent() instanceof Alert);
        jump(3, 1, 3, 3);
        assertEquals("Game Over!\nYou left 4 pegs.", await(Alert.class).getString());
    }

    @Test
    public void helpShowsTheHelpText() {
        Alert help = alertFrom("Help");
        assertEquals("Help", help.getTitle());
        assertTrue(help.getString().startsWith("The goal is to remove pegs from the board"));
    }

    @Test
    public void aboutShowsVersionFromTheDescriptor() {
        Alert about = alertFrom("About");
        assertEquals("About", about.getTitle());
        assertEquals("Peg Jump\nversion 1.0\nlocale null\nby SampleWorks\nwww.sampleworks.example", about.getString());
    }

    @Test
    public void exitEndsTheMidlet() {
        command("Exit");
        waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof PegJump));
    }

    @Test
    public void hebrewLocaleUsesHebrewStrings() {
        System.setProperty("microedition.locale", "he");
        startAtBoard();
        Strings_he hebrew = new Strings_he();
        assertTrue(commands().contains(hebrew.getString("menu.newCross")));
        assertEquals(hebrew.getString("help.title"), alertFrom(hebrew.getString("menu.help")).getTitle());
    }

    /** Marks the peg at (fromX,fromY) and fires on (toX,toY), moving the pointer as a user would. */
    private void jump(int fromX, int fromY, int toX, int toY) {
        moveTo(fromX, fromY);
        key(Canvas.FIRE);
        moveTo(toX, toY);
        key(Canvas.FIRE);
    }

    /** Moves the pointer through the centre row, which no unused corner blocks. */
    private void moveTo(int x, int y) {
        while (at("pointerY") < 3) key(Canvas.DOWN);
        while (at("pointerY") > 3) key(Canvas.UP);
        while (at("pointerX") < x) key(Canvas.RIGHT);
        while (at("pointerX") > x) key(Canvas.LEFT);
        while (at("pointerY") < y) key(Canvas.DOWN);
        while (at("pointerY") > y) key(Canvas.UP);
    }

    private int pegs() {
        int count = 0;
        for (byte[] column : cells()) {
            for (byte cell : column) {
                count += cell == FILLED ? 1 : 0;
            }
        }
        return count;
    }

    private byte[][] cells() {
        return (byte[][]) field("board");
    }

    private static byte[][] copy(byte[][] cells) {
        byte[][] copy = new byte[cells.length][];
        for (int i = 0; i < cells.length; i++) {
            copy[i] = cells[i].clone();
        }
        return copy;
    }

    private int at(String name) {
        // The position fields are bytes, so markedX holds -1 when no peg is marked.
        return ((Byte) field(name)).intValue();
    }

    /** Reads one of the board's private fields: the board shows its state only as a picture. */
    private Object field(String name) {
        try {
            Field field = PegJumpBoard.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(board);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an AssertionError rather than as a
            // reflection error.
            throw new AssertionError(e);
        }
    }
}
