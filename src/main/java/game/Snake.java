/*
 * Keeps a snake's head, its body positions with index 0 next to the head, and a direction of -1, 0
 * or 1 per axis. Moving changes these Pos objects in place.
 */
package game;

import java.util.ArrayList;
import java.util.List;

public class Snake {
    private Pos head;
    private List<Pos> snakeArr = new ArrayList<Pos>();
    private int dirX = 1;
    private int dirY = 0;
    private int tileSize;

    public Snake(Pos head, int tileSize){
        this.head = head;
        this.tileSize = tileSize;
        // A new snake always has one body segment, one tile left of the head.
        this.addPos(new Pos(this.head.getX()-this.tileSize,this.head.getY()));
    }

    public List<Pos> getSnakeArr(){
        return this.snakeArr;
    }

    public Pos getHead(){
        return this.head;
    }

    public void setHead(Pos pos){
        this.head = pos;
    }

    public void addPos(Pos pos){
        this.snakeArr.add(pos);
    }

    public int getDirX(){
        return this.dirX;
    }

    public int getDirY(){
        return this.dirY;
    }

    public void setDir(int dirX,int dirY){
        this.dirX = dirX;
        this.dirY = dirY;
    }

    public void move(int tileSize){
        // Runs from tail to head so each segment copies its neighbour's old position before it is
        // overwritten. For example, head (125,125), body [(100,125)] and direction right give body
        // [(125,125)] and head (150,125).
        for(int i=this.snakeArr.size()-1; i>=0; i--){
            Pos pos = this.snakeArr.get(i);
            if(i == 0){
                pos.x = this.head.x;
                pos.y = this.head.y;
            } else {
                Pos prev = this.snakeArr.get(i-1);
                pos.x = prev.x;
                pos.y = prev.y;
            }
        }
        this.head.x += (this.dirX*tileSize);
        this.head.y += (this.dirY*tileSize);
    }
}
