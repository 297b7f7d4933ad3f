/*
 * Holds an apple's position; setPos moves it elsewhere after it is eaten.
 */
package game;

public class Apple {
    private Pos pos;

    public Apple(Pos pos){
        this.pos = pos;
    }
    
    public void setPos(Pos pos){
        this.pos = pos;
    }

    public Pos getPos(){
        return this.pos;
    }

}
