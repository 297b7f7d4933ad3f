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
    private static final int[][] KEYS = {{KeyEvent.VK_RIGHT,1,0}, {KeyEvent.VK_LEFT,-1,0}, {KeyEvent.VK_DOWN,0,1}, {KeyEvent.VK_UP,0,-1}};
    private Panel panel;
    // Where the test has steered the head, and the way it last moved.
    private int x = 125, y = 125, dx = 1, dy = 0;

    @Test
    void aTickMovesTheSnakeOneTileInItsDirection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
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
            assertTrue(tiles(PINK, BLUE).contains(new Point(125,125)));
        });
    }

    @Test
    void eatingGrowsTheSnakeRaisesTheScoreAndMovesTheApple() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
            Set<Point> eatenAt = new HashSet<>();
            for (int score = 1; score <= 3; score++) {
                eat();
                eatenAt.add(new Point(x, y));
                assertEquals(score + 1, tiles(BLUE).size());
                assertTrue(text("Score: " + score, 9, 25).equals(white(paint())), "the score shows " + score);
            }
            assertTrue(eatenAt.size() > 1);
        });
    }

    @Test
    void leavingTheBoardEndsTheGame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
            for (int i = 0; i < 18; i++)
                tick();
            assertFalse(panel.isBorderCollision());
            assertFalse(gameOverShown());
            tick();
            assertTrue(panel.isBorderCollision());
            assertTrue(gameOverShown());
        });
    }

    @Test
    void runningIntoTheBodyEndsTheGame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new Panel(SIZE, SIZE);
            for (int i = 0; i < 4; i++)
                eat();
            // A U-turn one tile wide brings the head back onto the tile it left three moves ago,
            // once a side has room for it.
            int px = dy, py = dx;
            while (!uTurnFree(px, py) && !uTurnFree(px = -px, py = -py)) {
                step(new Point(SIZE/2, SIZE/2));
                px = dy;
                py = dx;
            }
            int backX = -dx, backY = -dy;
            move(px, py);
            move(backX, backY);
            assertFalse(panel.isTailCollision());
            assertFalse(gameOverShown());
            move(-px, -py);
            assertTrue(panel.isTailCollision());
            assertTrue(gameOverShown());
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
        panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    private void move(int toX, int toY) {
        for (int[] key : KEYS)
            if (key[1] == toX && key[2] == toY)
                press(key[0]);
        dx = toX;
        dy = toY;
        x += 25*dx;
        y += 25*dy;
        tick();
    }

    private boolean free(int tileX, int tileY) {
        return tileX >= 0 && tileY >= 0 && tileX < SIZE && tileY < SIZE && !tiles(BLUE).contains(new Point(tileX, tileY));
    }

    private boolean uTurnFree(int px, int py) {
        return free(x + 25*px, y + 25*py) && free(x + 25*(px - dx), y + 25*(py - dy));
    }

    /** Steers the head until the snake grows; while the snake hides the apple, it moves on. */
    private void eat() {
        int size = tiles(BLUE).size();
        for (int step = 0; tiles(BLUE).size() == size; step++) {
            assertTrue(step < 500, "the snake found no apple");
            step(tiles(Color.red).stream().findAny().orElse(new Point(x, y)));
        }
    }

    /** Moves one tile closer to the target, never straight back, off the board or onto the body. */
    private void step(Point target) {
        int toX = 0, toY = 0, best = Integer.MAX_VALUE;
        for (int[] key : KEYS) {
            int nextX = x + 25*key[1], nextY = y + 25*key[2];
            int distance = Math.abs(target.x - nextX) + Math.abs(target.y - nextY);
            if (distance < best && (key[1] != -dx || key[2] != -dy) && free(nextX, nextY)) {
                best = distance;
                toX = key[1];
                toY = key[2];
            }
        }
        move(toX, toY);
    }

    private BufferedImage paint() {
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

    /** The pure white pixels, y*SIZE + x: only the text is drawn in white. */
    private static Set<Integer> white(BufferedImage image) {
        Set<Integer> pixels = new HashSet<>();
        for (int i = 0; i < SIZE*SIZE; i++)
            if (image.getRGB(i % SIZE, i / SIZE) == Color.white.getRGB())
                pixels.add(i);
        return pixels;
    }

    private static Set<Integer> text(String line, int atX, int atY) {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setFont(new Font("Arial", Font.PLAIN, 16));
        graphics.setColor(Color.white);
        graphics.drawString(line, atX, atY);
        return white(image);
    }

    /** The game-over lines are the only text below the score's top row. */
    private boolean gameOverShown() {
        return white(paint()).stream().anyMatch(pixel -> pixel / SIZE > 100);
    }
}
