/*
 * Builds a collage editing screen: the layout id from the starting intent selects one of 38 fixed
 * tile arrangements, or a single full tile for any other index, and each tile gets its own
 * PhotoView placed inside a square frame. Tapping a tile goes through onPhotoClicked and pickImage
 * to the system image picker. The picker's result returns in onActivityResult, keyed by the tile
 * index, and ImageLoadTask then downsamples and rotates the image off the UI thread. The save
 * button renders a view's drawing cache to a JPEG on external storage and passes its URI to the
 * next activity. Several static fields hold screen size, margin, tile count and mode, and onCreate
 * resets some of them because statics outlive any single activity instance.
 */
package com.bramerel.collage.stitch.pics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EditActivity extends Activity
{
    /**
     * Canvas view built from the same grid as the photo views and added to the frame layout in
     * onCreate.
     */
    CollageCanvasView collageView;
    /**
     * One view per tile, in the order of grid.tiles, so a view's position in this list equals the
     * index it was constructed with and the request code sent to the image picker.
     */
    ArrayList<PhotoView> photoViews;
    int totalPhotos;
    /**
     * Filled lazily in pickImage with one ARGB_8888 bitmap per tile, sized to that tile's rect and
     * indexed like photoViews; it is only touched on the LayoutMode.DEFAULT path.
     */
    private ArrayList<Bitmap> bitmaps;
    int layoutId;
    /**
     * Screen width and height are taken from the default display in onCreate; the width sets the
     * outer frame size and the right and bottom margins of each photo view.
     */
    static int screenWidth;
    static int screenHeight;
    CellGrid grid;
    /**
     * These statics persist across activity instances in the same process, so onCreate sets them
     * back to their start values before building the layout.
     */
    static int loadCounter = 0;
    static float zoomScale = 1f;
    static int selectedIndex = 0;
    /**
     * Number of tiles in the current grid, set in setGrid; onActivityResult uses it as the upper
     * bound for valid request codes.
     */
    static int photoCount;
	/**
	 * Pixel margin derived from screen width in onCreate; it is used both when building tiles and
	 * as the frame's margin on every side.
	 */
	static int cellMargin;
	/**
	 * Compared against LayoutMode.DEFAULT in onPhotoClicked and pickImage to pick between the
	 * confirm dialog and direct picking, and to decide whether other tiles get flattened.
	 */
	public static int currentMode;
    Context context;


    //Layout Modes
    static class LayoutMode{
        /**
         * The only mode value defined; any other value of currentMode takes the non-default
         * branches.
         */
        public static final int DEFAULT = 1;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        new com.telvivo.ads.AdHelper(this);
        com.telvivo.ads.AdHelper.loadBannerAd(EditActivity.this);
        this.context = this;
        // Reset here because these static values would otherwise carry over from a previous
        // instance of this screen.
        loadCounter = 0;
        selectedIndex = 0;
        zoomScale = 1f;

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
		// Margin grows with screen width, for example a width of 1080 gives (1080 + 260) * 1.2 /
		// 180 = 8.93, truncated to 8 pixels.
		cellMargin = (int)((screenWidth+260)*1.2F/180F);


        Intent i = getIntent();
        // A missing extra gives 0; GridCell turns this id and the margin into the index and
        // cellSize used by the switch below.
        layoutId = i.getIntExtra("layout_id", 0);

        // The tile count used by the rest of the class comes from the grid's size in setGrid, not
        // from this extra.
        totalPhotos = i.getIntExtra("total", 1);
		GridCell cell = new GridCell(layoutId, cellMargin);
		// This local shadows the grid field, which is assigned from it after the switch.
		CellGrid grid = new CellGrid();
		// Each case adds tiles as left, top, right, bottom bounds given as fractions of cellSize,
		// so the tiles of one case cover the whole square; the order of the addTile calls fixes
		// each tile's index and therefore which picker result fills it.
		switch(cell.index) {
			case 0:
				// A single tile covering the whole square.
				grid.addTile(cell.insetRect(0,0, cell.cellSize, cell.cellSize));
				break;

			case 1:
				// Two tiles side by side, split at half the width.
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize/2, 0, cell.cellSize, cell.cellSize));
				break;

			case 2:
				// Two tiles stacked, split at half the height.
				grid.addTile(cell.insetRect(0, 0, cell.cellSize, cell.cellSize/2));
				grid.addTile(cell.insetRect(0,cell.cellSize/2, cell.cellSize, cell.cellSize));
				break;

			case 3:
				// One full-width top half above two bottom quarters, left then right.
				grid.addTile(cell.insetRect(0,0, cell.cellSize, cell.cellSize/2));
				grid.addTile(cell.insetRect(0,cell.cellSize/2, cell.cellSize/2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize/2, cell.cellSize/2, cell.cellSize, cell.cellSize));
				break;

			case 4:
				// A left half first, then the right half split into top and bottom quarters.
				grid.addTile(cell.insetRect(0,0, cell.cellSize/2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize/2,0, cell.cellSize, cell.cellSize/2));
				grid.addTile(cell.insetRect(cell.cellSize/2,cell.cellSize/2, cell.cellSize, cell.cellSize));
				break;

			case 5:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 2, cell.cellSize / 2));
				grid.addTile(cell.insetRect(0, cell.cellSize / 2, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 2, 0, cell.cellSize, cell.cellSize));
				break;

			case 6:
				// Three full-width rows, each one third high; the later bounds multiply by 2
				// before dividing by 3F so the result is a float.
				grid.addTile(cell.insetRect(0, 0, cell.cellSize, cell.cellSize/3));
				grid.addTile(cell.insetRect(0, cell.cellSize/3, cell.cellSize, cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(0, cell.cellSize*2/3F, cell.cellSize, cell.cellSize));
				break;

			case 7:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize/2, cell.cellSize / 2));
				grid.addTile(cell.insetRect(cell.cellSize/2, 0, cell.cellSize, cell.cellSize / 2));
				grid.addTile(cell.insetRect(0, cell.cellSize / 2, cell.cellSize, cell.cellSize));
				break;


			case 8:
				// Three full-height columns, each one third wide.
				grid.addTile(cell.insetRect(0, 0, cell.cellSize/3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize/3, 0, cell.cellSize * 2/3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize*2/3F, 0, cell.cellSize, cell.cellSize));
				break;

			case 9:
				// Four equal quarters in reading order: top left, top right, bottom left, bottom
				// right.
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 2, cell.cellSize / 2));
				grid.addTile(cell.insetRect(cell.cellSize/2, 0, cell.cellSize, cell.cellSize / 2));
				grid.addTile(cell.insetRect(0, cell.cellSize / 2, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize / 2, cell.cellSize, cell.cellSize));
				break;

			case 10:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize/3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize/3,0,cell.cellSize,cell.cellSize/3));
				grid.addTile(cell.insetRect(cell.cellSize/3,cell.cellSize/3,cell.cellSize,cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(cell.cellSize/3,cell.cellSize*2/3F,cell.cellSize,cell.cellSize));
				break;

			case 11:
				grid.addTile(cell.insetRect(0,0,cell.cellSize*2/3F,cell.cellSize/3));
				grid.addTile(cell.insetRect(0,cell.cellSize/3,cell.cellSize*2/3F,cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(0,cell.cellSize*2/3F,cell.cellSize*2/3F,cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize*2/3F,0,cell.cellSize,cell.cellSize));
				break;

			case 12:
				grid.addTile(cell.insetRect(0,0,cell.cellSize, cell.cellSize/3));
				grid.addTile(cell.insetRect(0, cell.cellSize/3, cell.cellSize/3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize/3, cell.cellSize/3, cell.cellSize*2/3F, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize*2/3F, cell.cellSize/3, cell.cellSize, cell.cellSize));
				break;

			case 13:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize/2, cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize / 3, cell.cellSize, cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(0,cell.cellSize*2/3F, cell.cellSize, cell.cellSize));
				break;

			case 14:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize*2/3F, cell.cellSize / 2));
				grid.addTile(cell.insetRect(cell.cellSize*2/3F, 0, cell.cellSize, cell.cellSize / 2));
				grid.addTile(cell.insetRect(0, cell.cellSize / 2, cell.cellSize/3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize/3, cell.cellSize / 2, cell.cellSize, cell.cellSize));
				break;

			case 15:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize/2, cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(cell.cellSize/2, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize*2/3F, cell.cellSize/2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize/2, cell.cellSize/3, cell.cellSize, cell.cellSize));
				break;

			case 16:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize*2/3F, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize*2/3F, 0, cell.cellSize, cell.cellSize/2));
				grid.addTile(cell.insetRect(cell.cellSize*2/3F, cell.cellSize/2, cell.cellSize, cell.cellSize));
				break;

			case 17:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 18:
				grid.addTile(cell.insetRect(0,0, cell.cellSize/3, cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(cell.cellSize/3, 0, cell.cellSize*2/3F, cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(cell.cellSize*2/3F, 0, cell.cellSize, cell.cellSize*2/3F));
				grid.addTile(cell.insetRect(0, cell.cellSize*2/3F, cell.cellSize, cell.cellSize));
				break;

			case 19:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 2, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 2, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 20:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize / 2));
				grid.addTile(cell.insetRect(0, cell.cellSize / 2, cell.cellSize / 3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize));
				break;

			case 21:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize * 2 / 3F, cell.cellSize / 3));
				// Five tiles around a one-third centre square: a top-left bar, a left column, the
				// centre, a right column and a bottom bar.
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize / 3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 22:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 2, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 2, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 23:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 2, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 2, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 24:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 25:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize / 3, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 26:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize / 3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize));
				break;

			case 27:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize / 3, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize / 3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize));
				break;

			case 28:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize));
				break;

			case 29:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				// Seven tiles: a full-height left column, three stacked cells in the middle column
				// and three in the right column.
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 30:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize / 3, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize / 3, cell.cellSize));

				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F));
				// Middle column of three stacked cells, between three stacked left cells and a
				// full-height right column, giving seven tiles.
				grid.addTile(cell.insetRect(cell.cellSize / 3, cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F, cell.cellSize));

				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize));
				break;

			case 31:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize));

				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize));

				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 32:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize, cell.cellSize / 3));

				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize / 2, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));

				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 33:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize / 2));
				grid.addTile(cell.insetRect(0, cell.cellSize / 2, cell.cellSize / 3, cell.cellSize));

				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize));

				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize / 2));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, cell.cellSize / 2, cell.cellSize, cell.cellSize));
				break;

			case 34:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 2, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 2, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(0, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(0, cell.cellSize * 2 / 3F, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;

			case 35:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize));

				// The right third is split into four rows at quarter heights, giving six tiles in
				// all with the two full-height columns.
				grid.addTile(cell.insetRect(cell.cellSize* 2/3F,0, cell.cellSize, cell.cellSize/4F));
				grid.addTile(cell.insetRect(cell.cellSize* 2/3F,cell.cellSize/4F, cell.cellSize, cell.cellSize/2F));
				grid.addTile(cell.insetRect(cell.cellSize* 2/3F,cell.cellSize/2F, cell.cellSize, cell.cellSize*3/4F));
				grid.addTile(cell.insetRect(cell.cellSize* 2/3F,cell.cellSize*3/4F, cell.cellSize, cell.cellSize));
				break;

			case 36:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 3, cell.cellSize / 2));
				grid.addTile(cell.insetRect(cell.cellSize / 3, 0, cell.cellSize * 2 / 3F, cell.cellSize / 2));
				grid.addTile(cell.insetRect(cell.cellSize * 2 / 3F, 0, cell.cellSize, cell.cellSize / 2));
				grid.addTile(cell.insetRect(0, cell.cellSize / 2, cell.cellSize / 2, cell.cellSize));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize / 2, cell.cellSize, cell.cellSize));
				break;

			case 37:
				grid.addTile(cell.insetRect(0, 0, cell.cellSize / 2, cell.cellSize / 2));
				grid.addTile(cell.insetRect(0, cell.cellSize / 2, cell.cellSize / 2, cell.cellSize));

				grid.addTile(cell.insetRect(cell.cellSize / 2, 0, cell.cellSize, cell.cellSize / 3));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize / 3, cell.cellSize, cell.cellSize * 2 / 3F));
				grid.addTile(cell.insetRect(cell.cellSize / 2, cell.cellSize * 2 / 3F, cell.cellSize, cell.cellSize));
				break;
			// Any index without a case falls back to one full tile, the same as case 0.
			default:
				grid.addTile(cell.insetRect(0,0, cell.cellSize, cell.cellSize));
				break;
        }
        
        // Copies the local grid into the field because the local declared above shadowed it.
        this.grid = grid;
        loadCounter = 0;
        zoomScale = 1f;
        
        // Built with the application context; removing the frame's children first keeps a second
        // view from stacking on top of an old one.
        collageView = new CollageCanvasView(getApplicationContext(), grid);
        RelativeLayout frame = (RelativeLayout)findViewById(R.id.frameView);
        frame.removeAllViews();
        collageView.setLayoutParams(new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT));
        frame.addView(collageView);
        // Creates one PhotoView per tile and places them; it must run after the grid is complete,
        // since it reads grid.tiles.
        setGrid(grid);
		// Tells the user that tapping an empty tile starts picking a photo.
		Toast.makeText(getApplicationContext(), "Tap Over Vacant Area To Add A PIC" ,
				Toast.LENGTH_SHORT).show();
        DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick (View v) {
                // The saved image is whatever the view with id myview draws into its drawing
                // cache, not the collage canvas object itself.
                final View myView = findViewById(R.id.myview);
                myView.setDrawingCacheEnabled(true);
                myView.buildDrawingCache();
                Bitmap bm = myView.getDrawingCache();
                Uri uri = saveBitmap(bm);
                if (uri == null) {
                    return;
                }

                // On success, the next activity gets the saved file's URI as intent data and this
                // screen closes so Back does not return to it.
                Intent in = new Intent(EditActivity.this, CollageActivity.class);
                in.setData(uri);
                startActivity(in);
                EditActivity.this.finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick (View v) {
                // Closes without saving; any picked bitmaps are left to the activity's teardown.
                EditActivity.this.finish();
            }
        });

    }
    
    /**
     * Replaces all photo views with fresh ones, one per tile, passing each its tile and list
     * position so later lookups by index line up.
     */
    private void setGrid(CellGrid grid) {
        this.grid = grid;
        photoViews = new ArrayList<PhotoView>();
        photoCount = this.grid.tiles.size();

        for (int i = 0; i < photoCount; i++) {
            Tile cell = this.grid.tiles.get(i);
            photoViews.add(new PhotoView(getApplicationContext(), this, cell, i));
        }
        layoutPhotos(photoViews);
    }
    /**
     * Clears the outer layout and sizes it as a square inset by the margin, then gives each photo
     * view a size and offset taken from its tile's rect.
     */
    private void layoutPhotos(ArrayList<PhotoView> photoViews) {
        RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.outer);
        outerLayout.removeAllViews();
		// For example, a width of 1080 with a margin of 8 gives a 1064 by 1064 square with 8
		// pixels on each side.
		int size = EditActivity.screenWidth - cellMargin * 2;
        RelativeLayout.LayoutParams outerParams =
                new RelativeLayout.LayoutParams(size, size);
		outerParams.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
        outerLayout.setLayoutParams(outerParams);

        for (PhotoView photoView : photoViews) {
            Tile cell = photoView.tile;
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            cell.rect == null ? 0 :
                                    (int) (cell.rect.right - cell.rect.left),
                            cell.rect == null ? 0
                                    : (int) (cell.rect.bottom - cell.rect.top));
            // Left and top come straight from the tile rect; right and bottom are measured back
            // from the screen width, so a tile ending at x = 532 on a 1080 screen gets a right
            // margin of 548.
            params.setMargins((int) cell.rect.left,
                    (int) cell.rect.top,
                    (int) (EditActivity.screenWidth - cell.rect.right),
                    (int) (EditActivity.screenWidth - cell.rect.bottom)

            );
            photoView.setLayoutParams(params);
            outerLayout.addView(photoView);
        }
    }
    
    
    /**
     * Synchronized on the activity. The list index is captured once so both dialog handlers can
     * find the same view again.
     */
    public final synchronized void onPhotoClicked(final PhotoView photoView) {
        final int index = photoViews.indexOf(photoView);
        // Picks at once only when the tile is empty and the mode is not DEFAULT; otherwise it
        // always asks for confirmation, even for an empty tile.
        if(photoView.bitmap==null && currentMode!=LayoutMode.DEFAULT) {
            pickImage(photoView);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Do you Really Want to change the image?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //release the previously selected image
                            PhotoView view = photoViews.get(index);
                            // Recycles the tile's current bitmap and drops the reference before
                            // picking, so the old pixels are freed before the new image is
                            // decoded.
                            if(view.bitmap != null)
                            {
                                view.bitmap.recycle();
                                if (view.bitmap.isRecycled()) {
                                    Log.d("check", "space emptied");
                                }
                                view.bitmap = null;
                            }
                            pickImage(view);
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Declining clears the view's pending flag so the tile returns to its
                            // idle state without opening the picker.
                            PhotoView view = photoViews.get(index);
                            view.pending = false;
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

	/**
	 * In DEFAULT mode, draws each other tile's loaded image into its per-tile collage bitmap and
	 * frees the source bitmap, keeping at most one full decoded image in memory. It then opens the
	 * gallery picker with the tile index as request code.
	 */
	final void pickImage(PhotoView pv) {
        if(EditActivity.currentMode == LayoutMode.DEFAULT) {
            // Allocated once per activity on first use, one bitmap per photo view in list order,
            // so bitmaps.get(i) belongs to photoViews.get(i).
            if (bitmaps == null) {
                bitmaps = new ArrayList<Bitmap>();
                for (PhotoView view : photoViews) {
                    bitmaps.add(Bitmap.createBitmap((int) view.tile.rect.width(),
                            (int) view.tile.rect.height(), Bitmap.Config.ARGB_8888));
                }
            }
            // The tile being picked for is skipped, so its own bitmap is not flattened into the
            // collage here.
            for(int index = 0; index < EditActivity.photoCount; index++){
                PhotoView view = photoViews.get(index);
                if(view != pv && view.bitmap != null){
                    Bitmap collageBitmap = bitmaps.get(index);
                    Canvas canvas = new Canvas(collageBitmap);
                    // The canvas is scaled by the view's zoom before drawing, so bitmapX and
                    // bitmapY are offsets in scaled image coordinates.
                    canvas.scale(view.scale, view.scale);
                    if(view.bitmap != null || !view.bitmap.isRecycled()) {
                        canvas.drawBitmap(view.bitmap,
                                view.bitmapX, view.bitmapY, null);
                        view.bitmap.recycle();
                        view.bitmap = null;
                        System.gc();
                    }
                    view.pending = false;
                }
            }

        }
		// The request code is the tile index, which onActivityResult maps back to the same
		// PhotoView.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                pv.index);
	}
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // When the user cancels or the picker fails, the matching tile's pending flag is cleared
        // and nothing is loaded.
        if(resultCode != RESULT_OK){
            if (requestCode < EditActivity.photoCount) {
                PhotoView photoView = photoViews.get(requestCode);
                photoView.pending = false;
            }
            return;
        }
		// Codes at or above the tile count are not from this screen's picker and are ignored.
		if (requestCode < EditActivity.photoCount) {
			PhotoView photoView = photoViews.get(requestCode);
			// The picked URI is stored on the tile first, because the background load reads it
			// from there.
			photoView.tile.imageUri = imageReturnedIntent.getData();
            loadImage(photoView);
		}
	}

    /**
     * Starts a new background task for each picked image; results land on the view itself rather
     * than in the task's return value.
     */
    final synchronized void loadImage(PhotoView photoView) {
		new ImageLoadTask().execute(photoView);
	}
    /**
     * Decodes, downsamples and rotates a picked image on a background thread, then posts the
     * display step back to the view's UI thread.
     */
    public final class ImageLoadTask extends AsyncTask<PhotoView, Void, Void>
    {
        @Override
        protected final Void doInBackground(PhotoView[] params) {
            // only the first non-null view is loaded
            for (final PhotoView photoView : params) {
                if (photoView != null) {
                    // The larger side of the tile is used as the target for both width and height,
                    // so a 500 by 300 tile asks for at least 500 by 500.
                    int desiredDisplayImageDimension = (int) Math.max(photoView.tile.rect.width(),
                            photoView.tile.rect.height());
                    Bitmap originalImage = decodeSampledBitmap(photoView.tile.imageUri,
                            desiredDisplayImageDimension,
                            desiredDisplayImageDimension);
                    // A failed decode clears the pending flag and stops, leaving the tile without
                    // a bitmap.
                    if (originalImage == null) {
                        photoView.pending = false;
                        return null;
                    }

                    // Rotates to match the stored orientation; the unrotated bitmap is recycled
                    // inside fixOrientation whenever a rotation takes place.
                    originalImage = fixOrientation(EditActivity.this, photoView.tile.imageUri,
                            originalImage);

                    photoView.bitmap = originalImage;
                    // showBitmap is posted to the view because views may only be changed on the UI
                    // thread.
                    photoView.post(new Runnable() {
                        @Override
                        public void run() {
                            photoView.showBitmap();
                        }
                    });
                    return null;
                }
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            try {
				ImageLoadTask.this.finalize();
				Log.d("AsyncTask", "onPostExecute: finalized");
			} catch (Throwable e) {
				Log.e("AsyncTask", "onPostExecute: finalizing: error: " + e.toString());
			}
        }
    }



    /**
     * Opens the URI twice: first to read only the image bounds, then to decode with a sample size
     * chosen from those bounds. It returns null and logs when the stream cannot be opened or
     * decoded, and shows a toast for a missing file.
     */
    public final Bitmap decodeSampledBitmap(Uri uri,
	        int width, int height) {
	    Bitmap bitmap = null;
        // Decode dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        //decode just the dimensions of bitmap
        options.inJustDecodeBounds = true;
	    try {
	        InputStream stream = getContentResolver().openInputStream(uri);
	        BitmapFactory.decodeStream(stream, null, options);
	        stream.close();
	        int captureWidth = options.outWidth;
	        int captureHeight = options.outHeight;
	        int scalingRatio = 1;
	        // Sampling is used only when a side exceeds the target; for example 4000 by 3000
	        // against 1000 gives ratios 4 and 3, and the smaller, 3, becomes the sample size.
	        if (captureWidth > width || captureHeight > height) {
	            // Calculate ratios of height and width to requested height and width
	            int widthRatio = captureWidth / width;
	            int heightRatio = captureHeight / height;
                Log.d("check", "ratioW:" + widthRatio + " ratioH: " + heightRatio );
	            // Taking the smaller ratio keeps both sides at or above the target; if one side is
	            // smaller than the target its ratio is 0, which the decoder treats like 1.
	            scalingRatio = Math.min(widthRatio, heightRatio);
	        }

            options.inSampleSize = scalingRatio;
            options.inJustDecodeBounds = false;
            // The first stream was consumed and closed by the bounds pass, so a new one is opened
            // for the real decode.
            stream = EditActivity.this.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();

	    }
	    catch (FileNotFoundException e){
            Log.e("check","decodeBitmap: " + e.toString());
            // may be called from a background thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "The file doesnot exist on phone. Please download it and then try",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
	    catch(Exception e) {
            // Any other failure is only logged, and the method returns whatever bitmap is set,
            // which is null if the decode never finished.
            Log.e("check", "decodeBitmap: " + e.toString());
        }

	    return bitmap;

	}
    /**
     * Reads rotation in degrees: content URIs use the media store's orientation column, file URIs
     * use the EXIF tag, and any other scheme gives 0.
     */
    public static float readOrientation(Context context, Uri imageUri) {
        int degree = 0;
        if (imageUri.getScheme().equals("content")) {
            String[] columns = {MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor c = context.getContentResolver().query(imageUri, columns,
                    null, null, null);
            // An empty cursor leaves the degree at 0.
            if (c.moveToFirst())
                degree = c.getInt(0);
            c.close();

        } else if (imageUri.getScheme().equals("file")) {
            try {
                // EXIF values are turned into degrees by exifOrientationToDegrees; a read error is
                // logged and leaves 0.
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                degree = (int) exifOrientationToDegrees(exif
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL));
            } catch (IOException e) {
                Log.e("check", "Error checking exif", e);
            }
        }
        return degree;
    }
    /**
     * Maps only the three plain rotation tags to 90, 180 and 270; normal, flipped and unknown
     * values all give 0.
     */
    private static float exifOrientationToDegrees(int exifOrientation) {
        float degree = 0f;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90f;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180f;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270f;
        }
        return degree;
    }
    /**
     * Returns null for a null or recycled input, the same bitmap when no rotation is stored, or a
     * new rotated copy with the original recycled.
     */
    public static Bitmap fixOrientation(Context context, Uri imageUri, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        } else {
            float degree = readOrientation(context, imageUri);
            // if the orientation is not 0, the bitmap is rotated with a matrix
            if (degree != 0) {
                Matrix m = new Matrix();
                m.preRotate(degree);
                // Rotates the whole bitmap with filtering on; a 90 or 270 degree turn swaps width
                // and height, so 800 by 600 becomes 600 by 800.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // release the original bitmap's memory
                bitmap.recycle();
                System.gc();
                if (rotated.isRecycled())
                    return null;
                else
                    return rotated;
            } else
                return bitmap;
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG into a fixed folder on external storage, under a
     * name numbered by a counter kept in shared preferences, and asks the media scanner to index
     * it.
     */
    private Uri saveBitmap(Bitmap bm) {
        FileOutputStream fOut;
        Uri uri=null;
        try
        {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                //Creating a directory that will be visibile to gallery
                File pictureFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Photo Collage Original");
                // Only the last folder level is created; mkdir does not make missing parent
                // folders.
                if (!pictureFileDir.exists()) {
                    pictureFileDir.mkdir();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole JPEG is encoded in memory before the file is opened, so an encoding
                // failure leaves no partial file behind.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                // The counter is read for the name and then stored plus one, so with fno at 4 this
                // file is PCO4.jpg and the next save uses PCO5.jpg.
                String imageName = "PCO"+ preferences.getInt("fno", 0) + ".jpg";

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("fno", 1 + (preferences.getInt("fno", 0)));
                // commit writes the counter synchronously, so the new number is stored before the
                // file is created.
                editor.commit();
                File f = new File(pictureFileDir, imageName);
                uri = Uri.fromFile(f);
                //And saving our file by the name requested
                fOut = new FileOutputStream(f);
                try {
                    // The stream is closed in finally so the file handle is released even if the
                    // write or flush fails.
                    fOut.write(bytes.toByteArray());
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                //Seeing the image in gallery
                EditActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            else
            {
                // Without mounted storage nothing is written and uri stays null.
                Toast.makeText(this, "You Dont have SD card!!", Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception e)
        {
            // Any failure, including from mkdir, compress or the write, resets uri to null and
            // shows a toast.
            e.printStackTrace();
            uri = null;
            Toast.makeText(this, "The collage could not be saved", Toast.LENGTH_SHORT).show();
        }
        // This is null when storage is not mounted or any step throws. The save handler then
        // keeps this screen open.
        return uri;
    }

}
