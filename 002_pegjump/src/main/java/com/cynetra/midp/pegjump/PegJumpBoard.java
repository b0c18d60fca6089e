/*
 * Draws and plays peg solitaire on a 7 by 7 grid in which each 2 by 2 corner block is marked
 * unused, leaving a cross-shaped board of 33 cells. An init method fills the grid with a layout,
 * sets the matching peg count and calls reset. keyPressed then moves a pointer ring or, on FIRE,
 * calls fire, which either marks a peg or tries to jump the marked peg onto the pointed cell.
 * After each drop attempt computeGameOver checks for a single peg or no legal jump, and
 * showGameOver reports the count in an alert. Cells are indexed board[x][y], column first.
 */
package com.cynetra.midp.pegjump;

import com.cynetra.midp.util.Utils;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class PegJumpBoard extends Canvas {
    /**
     * Cell states; a cell holds exactly one of these. UNUSED cells are never drawn and the pointer
     * can't enter them.
     */
    private static final byte SPACE_EMPTY = 0;
    private static final byte SPACE_FILLED = 2;
    private static final byte SPACE_UNUSED = 3;
    private static final byte BOARD_WIDTH = 7;
    private static final byte BOARD_HEIGHT = 7;
    private static final byte PEG_MARGIN = 3;
    /**
     * Static, so each new board overwrites the size; both values are computed from the canvas size
     * in the constructor.
     */
    private static byte pegWidth, pegHeight;
    private byte[][] board = new byte[BOARD_WIDTH][BOARD_HEIGHT];
    /**
     * The pointer starts at (3,1) after reset; a mark of -1 on both axes means no peg is selected.
     */
    private byte pointerX, pointerY;
    private byte markedX = -1;
    private byte markedY = -1;
    private Display display;
    private boolean gameOver = false;
    /**
     * Decremented once per successful jump and never recounted from the grid.
     */
    private byte pegsRemaining;
    private Alert gameOverAlert;

    public PegJumpBoard(Display display) {

        this.display = display;
        // Seven pegs and six margins share the width. On a 176 by 208 screen, pegWidth is (176 -
        // 18) / 7 = 22 and pegHeight is (208 - 10 - 18) / 7 = 25.
        pegWidth = (byte) ((getWidth() - (BOARD_WIDTH - 1) * PEG_MARGIN) / BOARD_WIDTH);
        pegHeight = (byte) ((getHeight() - 10 - (BOARD_HEIGHT - 1) * PEG_MARGIN) / BOARD_HEIGHT);

        // A board always starts with the cross layout, so the first paint has something to draw.
        initCross();
    }

    protected void initCross() {
        fillBoard(SPACE_EMPTY);
        // pegsRemaining is set by hand and must equal the number of cells filled below, because
        // the one-peg game over and the pegs-left message are read from this count.
        pegsRemaining = 6;
        board[3][1] = SPACE_FILLED;
        board[3][2] = SPACE_FILLED;
        board[3][3] = SPACE_FILLED;
        board[3][4] = SPACE_FILLED;
        board[2][2] = SPACE_FILLED;
        board[4][2] = SPACE_FILLED;
        reset();
    }

    protected void initPlus() {
        fillBoard(SPACE_EMPTY);
        // A plus with arms through the centre: five cells in each line, 9 pegs because the centre
        // is shared.
        pegsRemaining = 9;
        board[3][1] = SPACE_FILLED;
        board[3][2] = SPACE_FILLED;
        board[3][3] = SPACE_FILLED;
        board[3][4] = SPACE_FILLED;
        board[3][5] = SPACE_FILLED;
        board[1][3] = SPACE_FILLED;
        board[2][3] = SPACE_FILLED;
        board[4][3] = SPACE_FILLED;
        board[5][3] = SPACE_FILLED;
        reset();
    }

    protected void initPyramid() {
        fillBoard(SPACE_EMPTY);
        // Rows 1 to 4 hold 1, 3, 5 and 7 pegs, 16 in all.
        pegsRemaining = 16;
        board[3][1] = SPACE_FILLED;
        board[2][2] = SPACE_FILLED;
        board[3][2] = SPACE_FILLED;
        board[4][2] = SPACE_FILLED;
        board[1][3] = SPACE_FILLED;
        board[2][3] = SPACE_FILLED;
        board[3][3] = SPACE_FILLED;
        board[4][3] = SPACE_FILLED;
        board[5][3] = SPACE_FILLED;
        board[0][4] = SPACE_FILLED;
        board[1][4] = SPACE_FILLED;
        board[2][4] = SPACE_FILLED;
        board[3][4] = SPACE_FILLED;
        board[4][4] = SPACE_FILLED;
        board[5][4] = SPACE_FILLED;
        board[6][4] = SPACE_FILLED;
        reset();
    }

    protected void initSolitaire() {
        fillBoard(SPACE_FILLED);
        // All 33 playable cells minus the empty centre give 32.
        pegsRemaining = 32;
        board[3][3] = SPACE_EMPTY;
        reset();
    }

    /**
     * Shared tail of every init method: it puts the pointer back on (3,1), clears the mark and
     * reopens input by clearing gameOver.
     */
    private void reset() {
        pointerX = 3;
        pointerY = 1;
        markedX = -1;
        markedY = -1;
        gameOver = false;
        repaint();
    }

    private void fillBoard(byte filler) {
        for (byte x = 0; x < BOARD_WIDTH; x++) {
            for (byte y = 0; y < BOARD_HEIGHT; y++) {
                // Each of the four columns lists the same rows 0, 1, 5 and 6, so the unused cells
                // are the four 2 by 2 corner blocks.
                if ((x == 0 && (y == 0 || y == 1 || y == 5 || y == 6)) // column 1
                        ||
                    (x == 1 && (y == 0 || y == 1 || y == 5 || y == 6)) // column 2
                        ||
                    (x == 5 && (y == 0 || y == 1 || y == 5 || y == 6)) // column 6
                        ||
                    (x == 6 && (y == 0 || y == 1 || y == 5 || y == 6))) { // column 7
                    board[x][y] = SPACE_UNUSED;
                }
                else {
                    board[x][y] = filler;
                }
            }
        }
    }

    public void paint(Graphics g) {
        clear(g);
        drawBoard(g);
    }

    private void clear(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    private void drawBoard(Graphics g) {

        // With pegWidth 22 the board is 22 * 7 + 3 * 6 = 172 pixels wide, so on a 176-pixel canvas
        // startX is 88 - 86 = 2; rows get no offset and start at the top.
        int boardWidth = pegWidth * BOARD_WIDTH + PEG_MARGIN * (BOARD_WIDTH - 1);
        int startX = getWidth() / 2 - (boardWidth / 2);
        g.setColor(0x0);
        for (byte x = 0; x < BOARD_WIDTH; x++) {
            for (byte y = 0; y < BOARD_HEIGHT; y++) {
                // Filled cells are solid discs and empty cells are outlines slightly smaller than
                // a disc; unused cells are left blank.
                if (board[x][y] == SPACE_FILLED) {
                    g.fillArc(startX + x * pegWidth + x * PEG_MARGIN, y * pegHeight + y * PEG_MARGIN, pegWidth, pegHeight, 0, 360);
                }
                else if (board[x][y] == SPACE_EMPTY) {
                    g.drawArc(startX + x * pegWidth + x * PEG_MARGIN, y * pegHeight + y * PEG_MARGIN,
                            pegWidth - 1, Math.max(pegHeight - 2, 3), 0, 360);
                }
            }
        }

        // draw X if a peg is marked
        if (markedX > -1 && markedY > -1) {
            // The cross is drawn in white so it shows on top of the black disc of the marked peg.
            g.setColor(0xFFFFFF);
            g.drawLine(startX + markedX * pegWidth + markedX * PEG_MARGIN,
                    markedY * pegHeight + markedY * PEG_MARGIN,
                    startX + markedX * pegWidth + markedX * PEG_MARGIN + pegWidth,
                    markedY * pegHeight + markedY * PEG_MARGIN + pegHeight);
            g.drawLine(startX + markedX * pegWidth + markedX * PEG_MARGIN + pegWidth,
                    markedY * pegHeight + markedY * PEG_MARGIN,
                    startX + markedX * pegWidth + markedX * PEG_MARGIN,
                    markedY * pegHeight + markedY * PEG_MARGIN + pegHeight);
        }

        // draw small circle for pointer.
        g.setColor(board[pointerX][pointerY] == SPACE_FILLED ? 0xFFFFFF : 0);
        // Offsetting by half of the pointer's width centres the ring: with pegWidth 15, the width
        // is 7 and the offset is 4.
        int pointerWidth = pegWidth / 2;
        int pointerHeight = pegHeight / 2;
        // The ring is white over a filled disc and black over an empty outline, so it stays
        // visible either way; its height is held at 2 or more.
        g.drawArc(startX + pointerX * pegWidth + pointerX * PEG_MARGIN + pointerWidth - (pointerWidth / 2),
                pointerY * pegHeight + pointerY * PEG_MARGIN + pointerHeight - (pointerHeight / 2) - 1,
                pointerWidth, Math.max(pointerHeight - 1, 2), 0, 360);
    }

    protected void keyPressed(int keyCode) {
        // After a game ends, every key is ignored until a menu command calls an init method, whose
        // reset clears gameOver.
        if (gameOver) {
            return;
        }

        // Keys that map to no handled game action fall through and only cause a repaint.
        switch (getGameAction(keyCode)) {
            case UP: {
                movePointerUp();
                break;
            }
            case DOWN: {
                movePointerDown();
                break;
            }
            case LEFT: {
                movePointerLeft();
                break;
            }
            case RIGHT: {
                movePointerRight();
                break;
            }
            case FIRE: {
                fire();
                break;
            }
        }

        repaint();
    }

    private void fire() {

        // Firing on a peg marks it and replaces any earlier mark; firing on an empty cell attempts
        // a drop.
        if (board[pointerX][pointerY] == SPACE_FILLED) {
            // mark the peg to be moved
            markedX = pointerX;
            markedY = pointerY;
        }
        else {
            if (markedX > -1 && markedY > -1) {
                // check if we "eat" a peg.
                if (markedY == pointerY) { // move horizontally
                    // Example: marked (1,3) and pointer (3,3) give a difference of 2. If (2,3)
                    // holds a peg, the marked peg moves to (3,3) and both (1,3) and (2,3) become
                    // empty.
                    if (pointerX - markedX == 2 && board[markedX + 1][markedY] == SPACE_FILLED) {
                        // jump rightwards
                        board[pointerX][pointerY] = SPACE_FILLED;
                        board[markedX][markedY] = SPACE_EMPTY;
                        board[markedX + 1][markedY] = SPACE_EMPTY;
                        pegsRemaining--;
                    }
                    else if (pointerX - markedX == -2 && board[markedX - 1][markedY] == SPACE_FILLED) {
                        // jump leftwards
                        board[pointerX][pointerY] = SPACE_FILLED;
                        board[markedX][markedY] = SPACE_EMPTY;
                        board[markedX - 1][markedY] = SPACE_EMPTY;
                        pegsRemaining--;
                    }
                    else {
                        beep();
                    }
                }
                else if (markedX == pointerX) { // move vertically
                    if (pointerY - markedY == 2 && board[markedX][markedY + 1] == SPACE_FILLED) {
                        // jump downwards
                        board[pointerX][pointerY] = SPACE_FILLED;
                        board[markedX][markedY] = SPACE_EMPTY;
                        board[markedX][markedY + 1] = SPACE_EMPTY;
                        pegsRemaining--;
                    }
                    else if (pointerY - markedY == -2 && board[markedX][markedY - 1] == SPACE_FILLED) {
                        // jump upwards
                        board[pointerX][pointerY] = SPACE_FILLED;
                        board[markedX][markedY] = SPACE_EMPTY;
                        board[markedX][markedY - 1] = SPACE_EMPTY;
                        pegsRemaining--;
                    }
                    else {
                        beep();
                    }
                }
                else {
                    // A target that shares neither row nor column with the mark, such as a
                    // diagonal one, is refused.
                    beep();
                }
            }

            // The mark is cleared after every drop attempt, valid or not, so after a failed jump
            // the peg has to be marked again.
            markedX = -1;
            markedY = -1;
            // Checked even when nothing moved, since firing on an empty cell with no mark also
            // reaches this point.
            computeGameOver();
            if (gameOver) {
                showGameOver();
            }
        }
    }

    private void movePointerLeft() {
        // Moves are refused at the grid edge and into unused corner cells, so the pointer stays on
        // playable cells.
        if (pointerX <= 0 || board[pointerX - 1][pointerY] == SPACE_UNUSED) {
            beep();
        }
        else {
            pointerX--;
        }
    }

    private void movePointerRight() {
        if (pointerX >= BOARD_WIDTH - 1 || board[pointerX + 1][pointerY] == SPACE_UNUSED) {
            beep();
        }
        else {
            pointerX++;
        }
    }

    private void movePointerUp() {
        if (pointerY <= 0 || board[pointerX][pointerY - 1] == SPACE_UNUSED) {
            beep();
        }
        else {
            pointerY--;
        }
    }

    private void movePointerDown() {
        if (pointerY >= BOARD_HEIGHT - 1 || board[pointerX][pointerY + 1] == SPACE_UNUSED) {
            beep();
        }
        else {
            pointerY++;
        }
    }

    private void beep() {
        // Plays the platform warning sound for every refused move or jump.
        AlertType.WARNING.playSound(display);
    }

    private void computeGameOver() {
        // the game ends when a single peg remains, or when no peg can jump
        if (pegsRemaining == 1) {
            gameOver = true;
            return;
        }
        // Returns at the first peg with any legal jump; gameOver is set only after a full scan
        // finds none.
        for (byte x = 0; x < BOARD_WIDTH; x++) {
            for (byte y = 0; y < BOARD_HEIGHT; y++) {
                if (board[x][y] == SPACE_FILLED && (canJump(x, y, 1, 0) || canJump(x, y, -1, 0)
                        || canJump(x, y, 0, 1) || canJump(x, y, 0, -1))) {
                    return;
                }
            }
        }
        gameOver = true;
    }

    /**
     * Whether the peg at (x,y) can jump one cell in the direction (dx,dy): over a filled neighbour
     * to an empty cell beyond it, inside the board.
     */
    private boolean canJump(int x, int y, int dx, int dy) {
        // Only the landing cell is range-checked: when it lies on the grid, the jumped cell
        // between it and (x,y) does too.
        int toX = x + 2 * dx;
        int toY = y + 2 * dy;
        return toX >= 0 && toX < BOARD_WIDTH && toY >= 0 && toY < BOARD_HEIGHT
                && board[x + dx][y + dy] == SPACE_FILLED && board[toX][toY] == SPACE_EMPTY;
    }

    private void showGameOver() {
        if (gameOverAlert == null) {
            // The alert is made once, but its text is rebuilt on every game over because the count
            // differs.
            gameOverAlert = new Alert(PegJump.rb.getString("gameover.title"));
            gameOverAlert.setTimeout(Alert.FOREVER);
        }
        StringBuffer buf = new StringBuffer(50);
        buf.append(PegJump.rb.getString("gameover.title")).append('\n');
        // The singular or plural text is chosen by the count, and the number replaces {0}; with 5
        // pegs left, the plural text gets 5.
        buf.append(Utils.replace(pegsRemaining == 1
                ? PegJump.rb.getString("gameover.youLeftPeg")
                : PegJump.rb.getString("gameover.youLeftPegs"),
                "{0}", Integer.toString(pegsRemaining)));

        // A single remaining peg also adds the perfect-game line.
        if (pegsRemaining == 1) {
            buf.append('\n').append(PegJump.rb.getString("gameover.perfect"));
        }

        gameOverAlert.setString(buf.toString());
        display.setCurrent(gameOverAlert);
    }

}
