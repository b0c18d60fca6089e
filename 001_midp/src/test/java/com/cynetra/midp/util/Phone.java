package com.cynetra.midp.util;

import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts a MIDlet in MicroEmulator's headless mode, in the test's own JVM, and drives
 * it through its menu commands and keys as a user would.
 */
public final class Phone {

    private Phone() {
    }

    /** Starts the MIDlet with the suite's descriptor; the emulator then calls its startApp. */
    public static void start(String midlet, String jad) {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad, midlet});
    }

    /** Starts the MIDlet and dismisses its splash screen with a key press. */
    public static void startPastSplash(String midlet, String jad) {
        start(midlet, jad);
        await(SplashScreen.class);
        key(Canvas.FIRE);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits up to 5 s for the display to show a displayable of the given type, and returns it. */
    public static <T> T await(Class<T> type) {
        waitUntil(() -> type.isInstance(display().getCurrent()));
        return type.cast(display().getCurrent());
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; the display shows " + display().getCurrent());
            }
            pause(10);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The labels of the commands that the current screen offers. */
    public static List<String> commands() {
        List<String> labels = new ArrayList<String>();
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            labels.add(((CommandUI) ui).getCommand().getLabel());
        }
        return labels;
    }

    /** Picks the command with this label on the current screen. */
    public static void command(String label) {
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, display().getCurrent());
                return;
            }
        }
        fail("no command " + label + " in " + commands());
    }

    /** Picks the command and returns the alert that it shows. */
    public static Alert alertFrom(String label) {
        command(label);
        return await(Alert.class);
    }

    /**
     * Presses the key of a game action (Canvas.UP, Canvas.FIRE, ...) on the current canvas, and
     * waits until the canvas has handled it: the display runs events and callSerially in order.
     */
    public static void key(int gameAction) {
        display().keyPressed(((Canvas) display().getCurrent()).getKeyCode(gameAction));
        CountDownLatch handled = new CountDownLatch(1);
        display().getDisplay().callSerially(handled::countDown);
        try {
            handled.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
