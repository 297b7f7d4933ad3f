package game;

import javax.swing.JFrame;

/**
 * Opens the game's window around one Panel. The board is 24 by 24 tiles of 25 px.
 */
public class Game {
    private int height = 600;
    private int width = 600;

    public void createWindow(){
        JFrame frame = new JFrame("Snake");
        Panel panel = new Panel(this.height, this.width);
        frame.add(panel);
        frame.setResizable(false);
        // pack fits the frame to the panel, so it comes after add and before centring, which needs
        // the final size.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        // Keys reach Panel.keyPressed only while the panel holds the focus.
        panel.requestFocusInWindow();
    }
}
