/*
 * Builds, without a layout file, an auto-fit grid of 110-pixel columns. It shows frames when the
 * intent's "object type" is 105 and stickers otherwise, including when the extra is missing. A tap
 * sets RESULT_OK with the tapped item's id under "object id" and finishes.
 */
package com.bramerel.collage.stitch.pics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.adapters.FrameAdapter;
import com.adapters.StickerAdapter;

/**
 * A grid of the frames ("object type" 105) or the stickers (101). A tap returns the drawable id
 * under "object id"; back returns RESULT_CANCELED.
 */
public class ObjectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(110);
        if (getIntent().getIntExtra("object type", 101) == 105) {
            grid.setAdapter(new FrameAdapter(this));
        } else {
            grid.setAdapter(new StickerAdapter(this));
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both adapters make the item id the drawable resource id, which came from an int,
                // so the cast gives that id back unchanged.
                setResult(RESULT_OK, new Intent().putExtra("object id", (int) id));
                finish();
            }
        });
        setContentView(grid);
    }
}
