/*
 * Builds the layout picker in its constructor and adds it to the given layout. A horizontal
 * PagingScrollView holds five page-wide columns, each with two rows of up to four buttons,
 * numbered in reading order across the pages. Every button shares the activity's clickListener,
 * and the page listener is passed on to the scroll view. MainActivity.screenWidth must already be
 * set, because it fixes both the paging step and each page's width.
 */
package com.bramerel.collage.stitch.pics;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Fills the picker: a PagingScrollView whose pages, each the screen's width, hold one button for
 * each layout 0 to 37 that EditActivity knows.
 */
final class PagingController {

    private static final int LAYOUT_COUNT = 38;
    /**
     * Five pages of eight slots give 40 slots for the 38 layouts, so the last page holds only the
     * 6 buttons 32 to 37.
     */
    private static final int PAGES = 5;
    private static final int ROWS = 2;
    private static final int COLUMNS = 4;

    PagingController(LinearLayout layout, MainActivity activity, PagingScrollView.OnPageChangeListener pageListener) {
        PagingScrollView scrollView = new PagingScrollView(activity, MainActivity.screenWidth);
        scrollView.setPageListener(pageListener);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout pages = new LinearLayout(activity);
        for (int page = 0; page < PAGES; page++) {
            LinearLayout pageLayout = new LinearLayout(activity);
            pageLayout.setOrientation(LinearLayout.VERTICAL);
            for (int row = 0; row < ROWS; row++) {
                LinearLayout rowLayout = new LinearLayout(activity);
                rowLayout.setWeightSum(COLUMNS);
                for (int column = 0; column < COLUMNS; column++) {
                    // Numbers run page by page, then row by row: page 1, row 1, column 2 gives
                    // (1*2+1)*4+2 = 14.
                    int number = (page * ROWS + row) * COLUMNS + column;
                    if (number < LAYOUT_COUNT) {
                        Button button = new Button(activity);
                        button.setText(String.valueOf(number));
                        // MainActivity.clickListener reads the layout number from the thousands.
                        button.setId(number * 1000 + 1);
                        button.setOnClickListener(activity.clickListener);
                        // Weight 1 out of a weight sum of 4 makes each button a quarter of the
                        // row, so the short rows on the last page keep the same button width
                        // instead of stretching.
                        rowLayout.addView(button, new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    }
                }
                pageLayout.addView(rowLayout);
            }
            pages.addView(pageLayout, new LinearLayout.LayoutParams(MainActivity.screenWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(pages);
        layout.addView(scrollView);
    }
}
