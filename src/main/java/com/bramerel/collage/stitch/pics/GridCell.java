/*
 * Keeps an index and a padding, sets cellSize to EditActivity.screenWidth less twice the padding,
 * and builds Tiles inset by that padding on all four sides.
 */
package com.bramerel.collage.stitch.pics;

public final class GridCell {

    float cellSize;

    int padding, index;

    GridCell(int index, int pad) {
        this.index = index;
        padding = pad;
        cellSize = EditActivity.screenWidth - (pad * 2);
    }

    /**
     * With padding 10, the bounds (0,0,100,100) give a Tile at (10,10,90,90).
     */
    final Tile insetRect(float left, float top, float right, float bottom) {
        return new Tile(this.padding + left, this.padding + top, right - this.padding, bottom - this.padding);
    }
}
