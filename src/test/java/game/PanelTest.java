package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Drives Panel as the game does: a tick is actionPerformed, a key is keyPressed, and what the
 * player sees is what draw() paints. The steps of a test run in one go on the event thread, so
 * that the panel's own timer cannot tick in between.
 */
class PanelTest {
    private static final int SIZE = 600;
    private static final Color PINK = Color.pink, BLUE = new Color(62,79,201);
    private Panel panel;
    // Where the test has steered the head.
    private int x = 125, y = 125;

    @Test
    void aTickMovesTheSnakeOneTileInItsDirection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
            // The start snake covers columns 4 and 5 of row 5, at 25 px a tile.
            assertEquals(Set.of(new Point(100,125), new Point(125,125)), tiles(PINK, BLUE));
            tick();
            assertEquals(Set.of(new Point(125,125), new Point(150,125)), tiles(PINK, BLUE));
        });
    }

    @Test
    void arrowKeysSteerButNeverStraightBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
            for (int key : new int[] {KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
                    KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT}) {
                press(key);
                tick();
            }
            // Every second key turns straight back and is refused: the head goes up, up, left, left,
            // down, down, right, right, round to where it began.
            assertTrue(tiles(PINK, BLUE).containsAll(Set.of(new Point(100,125), new Point(125,125))));
            // Within one tick, up is taken and then left, against the last move, is refused.
            press(KeyEvent.VK_UP);
            press(KeyEvent.VK_LEFT);
            tick();
            assertTrue(tiles(PINK, BLUE).contains(new Point(125,100)));
        });
    }

    @Test
    void eatingGrowsTheSnakeRaisesTheScoreAndMovesTheApple() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
            // An apple that eating left in place would ride on as the tail, and no second one
            // would be found.
            for (int score = 1; score <= 2; score++) {
                eat();
                // One tile is blue at the start and each apple adds one.
                assertEquals(score + 1, tiles(BLUE).size());
                assertTrue(shows("Score: " + score, 9, 25), "the score shows " + score);
            }
        });
    }

    @Test
    void leavingTheBoardOrRunningIntoTheBodyEndsTheGame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
            // Eighteen ticks take the head from x 125 to 575, the last column; the next reaches
            // 600, off the board.
            for (int i = 0; i < 18; i++)
                tick();
            assertFalse(panel.isBorderCollision() || gameOverShown());
            tick();
            assertTrue(panel.isBorderCollision() && gameOverShown());
            assertTrue(shows("Game Over! Score: 0", 220, 200));

            panel = new Panel(SIZE, SIZE);
            for (int i = 0; i < 3; i++)
                eat();
            // Just past the round's turn from an odd row up into an even one, the body lies below:
            // unless an apple was eaten on the way, moving down meets its last segment.
            while (x != 550 || y % 50 != 0)
                round();
            assertFalse(panel.isTailCollision() || gameOverShown());
            move(KeyEvent.VK_DOWN, 0, 1);
            assertTrue(panel.isTailCollision() && gameOverShown());
        });
    }

    @Test
    void spaceStartsAFreshSnakeOnlyAfterGameOver() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
            tick();
            Set<Point> snake = tiles(PINK, BLUE);
            press(KeyEvent.VK_SPACE);
            assertEquals(snake, tiles(PINK, BLUE));
            // With the tick above these make twenty, more than the nineteen that leave the board.
            for (int i = 0; i < 19; i++)
                tick();
            assertTrue(gameOverShown());
            press(KeyEvent.VK_SPACE);
            assertFalse(gameOverShown());
            assertEquals(Set.of(new Point(100,125), new Point(125,125)), tiles(PINK, BLUE));
        });
        // The timer that stopped at game over runs again.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> assertFalse(tiles(PINK, BLUE).contains(new Point(100,125))));
    }

    private void tick() {
        panel.actionPerformed(null);
    }

    private void press(int key) {
        // A bare key press, with no time or modifiers, built as the panel's key listener would
        // receive one.
        panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    private void move(int key, int dx, int dy) {
        press(key);
        tick();
        // x and y follow the head in pixels, 25 to a tile.
        x += 25*dx;
        y += 25*dy;
    }

    /**
     * One move along a round through every tile that the snake, heading right on row 5, is already
     * on: down column 0, right along row 23, then up the board in rows that run left and right.
     */
    private void round() {
        // Columns and rows run 0 to 23 on the 600 px board.
        int column = x/25, row = y/25;
        // From the start the head runs right along row 5, up at column 23, left on even rows, up
        // at column 1, to row 0, then left to column 0.
        if (column == 0 && row < 23)
            move(KeyEvent.VK_DOWN, 0, 1);
        else if (column < 23 && (row % 2 == 1 || column == 0))
            move(KeyEvent.VK_RIGHT, 1, 0);
        else if (row % 2 == 1 || column == 1 && row > 0)
            move(KeyEvent.VK_UP, 0, -1);
        else
            move(KeyEvent.VK_LEFT, -1, 0);
    }

    /** Goes round until the snake grows: the head meets every tile, and so the apple, in time. */
    private void eat() {
        int size = tiles(BLUE).size();
        for (int step = 0; tiles(BLUE).size() == size; step++) {
            // A round meets all 576 tiles once, so 600 steps leave room for a whole circuit.
            assertTrue(step < 600, "the snake found no apple");
            round();
        }
    }

    private BufferedImage paint() {
        // TYPE_INT_RGB pixels read back fully opaque, matching the alpha of Color.getRGB.
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        panel.draw(image.getGraphics());
        return image;
    }

    /** The tiles whose inside draw() paints in one of these colours. */
    private Set<Point> tiles(Color... colors) {
        BufferedImage image = paint();
        Set<Point> tiles = new HashSet<>();
        for (int tileX = 0; tileX < SIZE; tileX += 25)
            for (int tileY = 0; tileY < SIZE; tileY += 25)
                for (Color color : colors)
                    if (image.getRGB(tileX + 3, tileY + 3) == color.getRGB())
                        tiles.add(new Point(tileX, tileY));
        return tiles;
    }

    /** Whether draw() paints this line of text: writing it again over the picture changes nothing. */
    private boolean shows(String line, int atX, int atY) {
        BufferedImage image = paint();
        int[] before = image.getRGB(0, 0, SIZE, SIZE, null, 0, SIZE);
        Graphics graphics = image.getGraphics();
        // Font, colour and place must match what draw() uses; any difference changes pixels and
        // reads as not shown.
        graphics.setFont(new Font("Arial", Font.PLAIN, 16));
        graphics.setColor(Color.white);
        graphics.drawString(line, atX, atY);
        return Arrays.equals(before, image.getRGB(0, 0, SIZE, SIZE, null, 0, SIZE));
    }

    private boolean gameOverShown() {
        return shows("Press SPACE to play again", 200, 230);
    }
}
