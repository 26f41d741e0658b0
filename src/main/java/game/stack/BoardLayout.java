/*
 * Fits a grid of cells into a bounding rectangle: layout scales the per-cell step to fit, never
 * above 1, and centers the grid, after which getPosition maps a column and row to coordinates.
 * layout must run before getPosition, because the step fields and the origin are only set there.
 */
package game.stack;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class BoardLayout {

    public int columns;
    public int rows;
    public float tileWidth;
    public float tileHeight;

    public float spacingX;
    public float spacingY;
    public Rectangle bounds;

    public float scaledWidth;
    public float scaledHeight;
    public float originX;
    public float originY;
    public float fitScale;
    public float scaledBoardWidth;
    public float scaledBoardHeight;
    public float scaledOffsetX;
    public float scaledOffsetY;

    public BoardLayout(Rectangle bounds,float scaledWidth,float scaledHeight,float width,float height )
    {

        this.bounds=bounds;

        this.tileWidth=width;
        this.tileHeight=height;

        // The step between cells is the constructor's scaledWidth minus the tile size; the
        // scaledWidth field itself stays 0 until layout.
        this.spacingX=scaledWidth-width;
        this.spacingY=scaledHeight-height;



    }

    public Vector2 getPosition(int col,int row )
    {
        return new Vector2(this.originX + col * this.scaledWidth, this.originY + row * this.scaledHeight);
    }

    public void layout(int cols,int rows) {
        this.columns=cols;
        this.rows=rows;

        this.scaledBoardWidth =this.spacingX*cols;
        this.scaledBoardHeight =this.spacingY*rows;


        // Example: bounds 300x400, step 100, 6 columns and 4 rows give min(0.5, 1) = 0.5, a
        // 50-unit step and originY = (400 - 200) * 0.5 = 100.
        this.fitScale = Math.min(this.bounds.width / this.scaledBoardWidth, this.bounds.height / this.scaledBoardHeight);
        if(this.fitScale > 1) {
            this.fitScale = 1;
        }

        scaledOffsetX =tileWidth *this.fitScale;
        scaledOffsetY =tileHeight *this.fitScale;

        scaledWidth =this.spacingX*this.fitScale;
        scaledHeight =this.spacingY*this.fitScale;

        this.scaledBoardWidth *= this.fitScale;
        this.scaledBoardHeight *= this.fitScale;
        this.originX = this.bounds.x + (this.bounds.width - this.scaledWidth * cols) * 0.5f;
        this.originY = this.bounds.y + (this.bounds.height - this.scaledHeight * rows) * 0.5f;
    }

}
