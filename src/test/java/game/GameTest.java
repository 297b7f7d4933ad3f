/*
 * Opens the real window through Game.createWindow, finds it as a visible frame and checks that it
 * holds a 600 by 600 Panel and exits on close.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** Needs a display: run it under xvfb-run -a on a machine without one. */
class GameTest {
    @Test
    void createWindowShowsTheBoardInAFrame() {
        new Game().createWindow();
        // Takes the first visible frame, so another visible frame in this JVM could be picked
        // instead.
        JFrame frame = (JFrame) Arrays.stream(Frame.getFrames()).filter(Frame::isVisible).findFirst().orElseThrow();
        try {
            Component panel = frame.getContentPane().getComponent(0);
            assertTrue(panel instanceof Panel);
            assertEquals(new Dimension(600, 600), panel.getSize());
            assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            frame.dispose();
        }
    }
}
