package com.bramerel.collage.stitch.pics;

import java.util.ArrayList;

/**
 * The tiles of one collage layout, in the order they were added.
 */
public final class CellGrid {

    ArrayList<Tile> tiles = new ArrayList<Tile>();

    final void addTile(Tile tile) {
        tiles.add(tile);
    }
}
