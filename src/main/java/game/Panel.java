/*
 * Runs a Snake game in a Swing panel. A 75 ms timer moves the snake one tile per tick, ends the
 * game when the snake leaves the board or hits its body, lets it eat, and repaints. Arrow keys
 * turn the snake. After game over, space replaces the snake and apple and restarts the timer.
 * Positions are pixels on a grid of tileSize squares.
 */
package game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.Timer;

public class Panel extends JPanel implements ActionListener, KeyListener {
    private int width;
    private int height;
    private int tileSize = 25;
    private Snake snake;
    private Apple apple;
    private Timer gameLoop;
    private boolean gameOver = false;
    private Color grassColor = new Color(168,235,124);
    private Color snakeColor = new Color(62,79,201);

    /**
     * Takes height before width. Listening to its own keys and being focusable let the panel
     * receive key presses. The head starts at pixel (125,125) and the loop starts at once.
     */
    public Panel(int height, int width){
        this.height = height;
        this.width = width;
        this.addKeyListener(this);
        this.setFocusable(true);
        this.setPreferredSize(new Dimension(this.width, this.height));
        this.setBackground(Color.black);
        this.snake = new Snake(new Pos(5*tileSize,5*tileSize),tileSize);
        this.apple = new Apple(this.getRandomPos());
        this.gameLoop = new Timer(75,this);
        this.gameLoop.start();
    }

    /**
     * For a width of 600, x falls in one of 24 columns, from 0 to 575 in steps of 25. A width or
     * height below tileSize makes nextInt throw.
     */
    public Pos getRandomPos(){
        Random generator = new Random();
        int x = generator.nextInt(this.width/tileSize);
        int y = generator.nextInt(this.height/tileSize);
        return new Pos(x*tileSize,y*tileSize);
    }

    public void paintComponent(Graphics graphics){
        super.paintComponent(graphics);
        this.draw(graphics);
    }

    public void eating(){
        // The apple's position is appended as a new last segment. The next move puts it on the old
        // tail's tile, so the snake grows from its end.
        if(this.snake.getHead().equals(this.apple.getPos())){
            this.snake.addPos(this.apple.getPos());
            this.apple.setPos(this.getRandomPos());
        }
    }

    public boolean isBorderCollision(){
        // Outside means not in [0, width) or not in [0, height). With a width of 600, an x of 600
        // or -25 is outside.
        boolean xOut = true, yOut = true;
        if (this.snake.getHead().x >= 0 && this.snake.getHead().x < this.width) {
            xOut = false;
        }
        if (this.snake.getHead().y >= 0 && this.snake.getHead().y < this.height) {
            yOut = false;
        }
        return xOut || yOut;
    }

    /**
     * Compares the head with every body segment.
     */
    public boolean isTailCollision(){
        List<Pos> snakeArr = this.snake.getSnakeArr();
        boolean res = false;
        for(int i = 0; i<snakeArr.size(); i++){
            if(this.snake.getHead().equals(snakeArr.get(i))){
                res = true;
            }
        }
        return res;
    }
    
    public void draw(Graphics graphics) {
        graphics.setColor(this.grassColor);
        // Each frame repaints the whole board, then draws the apple, the head and the body in that
        // order.
        graphics.fillRect(0,0,this.width,this.height);
        graphics.setColor(Color.red);
        graphics.fill3DRect(this.apple.getPos().getX(), this.apple.getPos().getY(), tileSize, tileSize, true);
        graphics.setColor(Color.pink);
        graphics.fill3DRect(this.snake.getHead().getX(), this.snake.getHead().getY(), tileSize, tileSize, true);
        graphics.setColor(this.snakeColor);
        for (int i = 0, size = this.snake.getSnakeArr().size(); i<size; i++){
            Pos pos = this.snake.getSnakeArr().get(i);
            graphics.fill3DRect(pos.getX(), pos.getY(), tileSize, tileSize, true);
        }
        graphics.setFont(new Font("Arial", Font.PLAIN, 16));
        graphics.setColor(Color.white);
        if(this.gameOver){
            // Score is the body length minus the one segment each new snake starts with.
            graphics.drawString("Game Over! Score: " + (this.snake.getSnakeArr().size() - 1), 220, 200);
            graphics.drawString("Press SPACE to play again", 200, 230);
        } else {
            graphics.drawString("Score: " + (this.snake.getSnakeArr().size() - 1), tileSize-16, tileSize);
        }


    }

    /**
     * Order matters: the snake moves, then collisions are checked, then it eats, so the new segment
     * that eating lays on the head is not taken for a collision. The repaint happens before the
     * timer stops, so the final frame shows the game-over text.
     */
    public void actionPerformed(ActionEvent event){
        this.snake.move(this.tileSize);
        // Game over is only flagged here; eating and the repaint still run this tick.
        if(this.isBorderCollision() || this.isTailCollision())
            this.gameOver = true;
        this.eating();
        this.repaint();
        if(this.gameOver)
            this.gameLoop.stop();
    }

    public void keyTyped(KeyEvent event){

    }

    public void keyPressed(KeyEvent event){
       int key = event.getKeyCode();
       // Each direction is refused while the snake's last move, from its first body segment to its
       // head, went the opposite way, which stops a reversal into its own body even when several
       // keys come within one tick.
       Pos neck = this.snake.getSnakeArr().get(0);
       // Head minus neck is always one tile, so each value is -1, 0 or 1. At the start,
       // (125-100)/25 gives a movedX of 1, so LEFT is ignored.
       int movedX = (this.snake.getHead().x - neck.x)/tileSize, movedY = (this.snake.getHead().y - neck.y)/tileSize;
       if(key == KeyEvent.VK_LEFT && movedX != 1)
           this.snake.setDir(-1,0);
       if(key == KeyEvent.VK_RIGHT && movedX != -1)
           this.snake.setDir(1,0);
       if(key == KeyEvent.VK_UP && movedY != 1)
           this.snake.setDir(0,-1);
       if(key == KeyEvent.VK_DOWN && movedY != -1)
           this.snake.setDir(0,1);
       // The new Snake also resets the direction to right.
       if(key == KeyEvent.VK_SPACE && this.gameOver){
           this.gameOver = false;
           this.snake = new Snake(new Pos(5*tileSize,5*tileSize),tileSize);
           this.apple = new Apple(this.getRandomPos());
           this.gameLoop.start();
       }
    }

    public void keyReleased(KeyEvent e) {
    }
}
