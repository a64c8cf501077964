package com.bramerel.collage.stitch.pics;

public final class GridCell {

    float cellSize;

    int padding, index;

    GridCell(int index2, int pad) {
        index = index2;
        padding = pad;
        // Screen width minus padding on both sides. For example, 1080 with pad 10 gives 1060.
        cellSize = (float) (EditActivity.screenWidth - (pad * 2));
    }

    final Tile insetRect(float left, float top, float right, float bottom) {
        return new Tile(((float) this.padding) + left, ((float) this.padding) + top, right - ((float) this.padding), bottom - ((float) this.padding));
    }
}
