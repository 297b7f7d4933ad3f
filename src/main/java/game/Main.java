/*
 * Entry point: builds a Game and has it create its window.
 */
package game;

public class Main {
    public static void main(String[] args) {
        Game game = new Game();
        game.createWindow();
    }
}
