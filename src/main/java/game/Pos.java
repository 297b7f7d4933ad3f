package game;

/**
 * A pixel position on the board. Snake moves its segments by changing x and y in place, and two
 * positions are equal when they name the same place.
 */
public class Pos {
    public int x;
    public int y;

    public Pos(int x, int y){
        this.x = x;
        this.y = y;
    }

    public int getX(){
        return this.x;
    }

    public int getY(){
        return this.y;
    }

    public boolean equals(Object other){
        if(!(other instanceof Pos))
            return false;
        Pos pos = (Pos) other;
        return this.x == pos.x && this.y == pos.y;
    }

    /**
     * Equal positions hash alike, as equals needs; others may clash, since (0,31) and (1,0) both
     * give 31.
     */
    public int hashCode(){
        return 31*this.x + this.y;
    }
}
