/*
 * Drives the drag-and-swap puzzle from raw touch events. DOWN records the touched cell, as
 * pressedIndex on the first touch or as dropIndex while a cell is still pressed. MOVE rebuilds the
 * tiles from sourceBitmap in tileOrder, leaves the pressed slot white and draws that tile near the
 * finger. UP redraws every tile, maps the lift point to dropIndex, swaps the two cells and submits
 * result 1 once wrongCount reaches 0. During a drag the parent scroll view gets a listener that
 * consumes its touches, and on release it gets one that passes them on. Because onTouch returns
 * false, MOVE and UP arrive only if the view consumes DOWN itself, for example by being clickable
 * as case 934 makes it.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;

class PuzzleTouchListener implements View.OnTouchListener {
        final NewSignGameActivity activity;

        PuzzleTouchListener(NewSignGameActivity activity) {
                this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN, MOVE and UP are handled; CANCEL and secondary-pointer actions match
                // no case and change nothing.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                        // This stops the scroll view from intercepting the gesture and gives it a
                        // listener that consumes every touch, so the page does not scroll while a
                        // tile is held.
                        activity.scrollView.requestDisallowInterceptTouchEvent(true);
                        activity.scrollView.setOnTouchListener(new TouchSwallowListener(this));
                        activity.touchX = event.getX();
                        activity.touchY = event.getY();
                        // downIndex gets the column from x and dragIndex the row from y. Example:
                        // viewWidth 300 with 3 columns makes 100-pixel columns, so x 250 gives
                        // column 2.
                        activity.downIndex = (int) (activity.touchX / (activity.viewWidth / activity.columns));
                        activity.dragIndex = (int) (activity.touchY / (activity.viewHeight / activity.rows));
                        // The cell index is row times columns plus column; row 1, column 2 on
                        // three columns gives 5. A second DOWN before pressedIndex is cleared
                        // stores that cell in dropIndex instead.
                        if (activity.pressedIndex != -1) {
                                activity.dropIndex = activity.dragIndex * activity.columns + activity.downIndex;
                        } else {
                                activity.pressedIndex = activity.dragIndex * activity.columns + activity.downIndex;
                        }
                        // A white 1-pixel grid is drawn on the current fourCanvas at every DOWN.
                        activity.mPaint.setColor(Color.WHITE);
                        activity.mPaint.setStrokeWidth(1.0f);
                        activity.drawGrid(activity.pieceWidth, activity.pieceHeight, activity.pieceWidth, activity.pieceHeight, activity.mPaint);
                        activity.fourCanvas.save(Canvas.ALL_SAVE_FLAG);
                        activity.fourCanvas.restore();

                        break;
                case MotionEvent.ACTION_MOVE:

                        activity.scrollView.requestDisallowInterceptTouchEvent(true);
                        activity.scrollView.setOnTouchListener(new TouchSwallowAltListener(this));

                        int mx = (int) event.getX();
                        int my = (int) event.getY();
                        // width and height are a third of gameImage's on-screen size and feed the
                        // offset formulas that place the dragged tile.
                        int width = activity.gameImage.getWidth() / 3;
                        int height = activity.gameImage.getHeight() / 3;

                        try {
                                // Each MOVE starts from a fresh crop of sourceBitmap sized to the
                                // view, so earlier frames do not pile up. Any exception, such as a
                                // null sourceBitmap, ends this event with no redraw.
                                activity.scaledBitmap = activity.cropCenter(activity.sourceBitmap, activity.viewWidth, activity.viewHeight);

                                for (int i = 0; i < activity.rows; i++) {
                                        for (int j = 0; j < activity.columns; j++) {
                                                // The slot index is i * rows + j. tileOrder[index]
                                                // names the source cell: its row is value / rows and
                                                // its column is value % columns. Example on 3x3 with
                                                // pieceWidth and pieceHeight 300: a value of 7 cuts
                                                // the 100x100 tile at x 100, y 200.
                                                int index = i * activity.rows + j;
                                                int m = activity.tileOrder[index] / activity.rows;
                                                int n = activity.tileOrder[index] % activity.columns;
                                                activity.tileBitmaps[index] = Bitmap.createBitmap(activity.scaledBitmap, n * (activity.pieceWidth / activity.columns), m
                                                                * (activity.pieceHeight / activity.rows), activity.pieceWidth / activity.columns,
                                                                activity.pieceHeight / activity.rows);
                                        }
                                }
                                activity.mPaint.setColor(Color.WHITE);
                                activity.mPaint.setStrokeWidth(1.0f);

                                // The new canvas wraps the fresh crop, which is painted fully
                                // white, and then every tile except the pressed one is drawn back
                                // in its slot, so the pressed slot stays white.
                                activity.fourCanvas = new Canvas(activity.scaledBitmap);
                                activity.fourCanvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_OVER);

                                for (int i = 0; i < activity.rows; i++) {
                                        for (int j = 0; j < activity.columns; j++) {
                                                // The skip test uses i * 3 + j, which equals the
                                                // pressed cell index on a three-column grid.
                                                if (i * 3 + j != activity.pressedIndex) {
                                                        activity.fourCanvas.drawBitmap(activity.tileBitmaps[i * activity.rows + j], (activity.pieceWidth / activity.columns) * j, (activity.pieceHeight / activity.rows)
                                                                        * i, null);
                                                }

                                        }

                                }

                                // The offset of the dragged tile is chosen by the exact
                                // screenHeight, and heights not listed use the 1080 formula.
                                // Example at 540: a finger at (200, 150) on a 300x300 image (width
                                // 100) puts the tile's corner at (150, 100), centring it.
                                switch (activity.screenHeight) {
                                case 540:
                                        activity.fourCanvas.drawBitmap(activity.tileBitmaps[activity.pressedIndex], mx - width / 2, my - height / 2, null);
                                        break;
                                case 720:
                                        activity.fourCanvas.drawBitmap(activity.tileBitmaps[activity.pressedIndex], mx - (width * 3) / 7, my - (height * 3) / 7,
                                                        null);
                                        break;
                                case 968:
                                        activity.fourCanvas.drawBitmap(activity.tileBitmaps[activity.pressedIndex], (mx * 4) / 5 - (width * 2) / 5, (my * 4) / 5 - (height * 2) / 5,
                                                        null);
                                        break;
                                case 480:
                                        activity.fourCanvas.drawBitmap(activity.tileBitmaps[activity.pressedIndex], mx - width / 10, my - height / 10, null);
                                        break;
                                case 1080:
                                        activity.fourCanvas.drawBitmap(activity.tileBitmaps[activity.pressedIndex], (mx * 5) / 6 - width / 8, (my * 5) / 6 - height / 9,
                                                        null);
                                        break;
                                default:
                                        activity.fourCanvas.drawBitmap(activity.tileBitmaps[activity.pressedIndex], (mx * 5) / 6 - width / 8, (my * 5) / 6 - height / 9,
                                                        null);
                                        break;

                                }

                                activity.drawGrid(activity.pieceWidth, activity.pieceHeight, activity.pieceWidth, activity.pieceHeight, activity.mPaint);
                                activity.fourCanvas.save(Canvas.ALL_SAVE_FLAG);
                                activity.fourCanvas.restore();

                                // The composed crop replaces the image shown, and a new bitmap is
                                // cropped on every MOVE event.
                                activity.gameImage.setImageBitmap(activity.scaledBitmap);

                        } catch (Exception ea) {
                        }

                        break;
                case MotionEvent.ACTION_UP:
                        try {
                                // Release gives scrolling back: interception is allowed again and
                                // the scroll view's listener now consumes nothing.
                                activity.scrollView.requestDisallowInterceptTouchEvent(false);
                                activity.scrollView.setOnTouchListener(new TouchPassListener(this));

                                // This redraw uses tileOrder as it was before swapTiles below, so
                                // it shows the layout from before the drop, with a 2-pixel grid.
                                activity.scaledBitmap = activity.cropCenter(activity.sourceBitmap, activity.viewWidth, activity.viewHeight);

                                for (int i = 0; i < activity.rows; i++) {
                                        for (int j = 0; j < activity.columns; j++) {
                                                int index = i * activity.rows + j;
                                                int m = activity.tileOrder[index] / activity.rows;
                                                int n = activity.tileOrder[index] % activity.columns;
                                                activity.tileBitmaps[index] = Bitmap.createBitmap(activity.scaledBitmap, n * (activity.pieceWidth / activity.columns), m
                                                                * (activity.pieceHeight / activity.rows), activity.pieceWidth / activity.columns,
                                                                activity.pieceHeight / activity.rows);
                                        }
                                }
                                activity.mPaint.setColor(Color.WHITE);
                                activity.mPaint.setStrokeWidth(2.0f);

                                activity.fourCanvas = new Canvas(activity.scaledBitmap);
                                for (int i = 0; i < activity.rows; i++) {
                                        for (int j = 0; j < activity.columns; j++) {
                                                activity.fourCanvas.drawBitmap(activity.tileBitmaps[i * activity.rows + j], (activity.pieceWidth / activity.columns) * j, (activity.pieceHeight / activity.rows)
                                                                * i, null);

                                        }

                                }

                                activity.drawGrid(activity.pieceWidth, activity.pieceHeight, activity.pieceWidth, activity.pieceHeight, activity.mPaint);
                                activity.fourCanvas.save(Canvas.ALL_SAVE_FLAG);
                                activity.fourCanvas.restore();

                                activity.gameImage.setImageBitmap(activity.scaledBitmap);

                                activity.touchX = event.getX();
                                activity.touchY = event.getY();
                                // The lift point is clamped into the grid, so a release outside
                                // the image counts as the nearest edge cell. Example with
                                // 100-pixel columns: x 350 gives 3, clamped to 2, and x -20 gives
                                // 0.
                                int column = Math.max(0, Math.min(activity.columns - 1, (int) (activity.touchX / (activity.viewWidth / activity.columns))));
                                int row = Math.max(0, Math.min(activity.rows - 1, (int) (activity.touchY / (activity.viewHeight / activity.rows))));
                                // The index computed here overwrites any dropIndex set by a second
                                // DOWN.
                                activity.dropIndex = column + row * activity.columns;

                                // A swap needs a pressed cell, a different drop cell and both
                                // indexes below 9, the cells of a 3x3 grid. Dropping on the
                                // pressed cell keeps pressedIndex, so the next DOWN sets dropIndex
                                // instead.
                                if (activity.pressedIndex != -1 && activity.dropIndex != activity.pressedIndex && activity.pressedIndex < 9
                                                && activity.dropIndex < 9) {
                                        activity.swapTiles(activity.pressedIndex, activity.dropIndex);
                                        // 没有错位的图块时提交成功结果
                                        if (activity.wrongCount == 0) {
                                                // flag is cleared before result 1 is sent with
                                                // elapsedTime and the ids from case 931; unlike the
                                                // timeout path, no progress is shown.
                                                activity.flag = false;
                                                
                                                if (NewSignGameActivity.isNetworkConnected(activity)) {
	                                                activity.gameApi.fetchTimed(activity.callbackHandler, 
	                                                				 activity.prefs.getUserValue(activity, "MacKey"),
	                                                                 activity.prefs.getUserValue(activity, "UserCode"),
	                                                                 "1",activity.elapsedTime,activity.extraKey,activity.sessionId,activity.pieceCode);
                                                }else { 
                                                	MessageDialogs.show(activity, "网络连接异常,请检查网络连接",                         
                                							activity.screenWidth, activity.screenHeight);
                                                }
                                                
                                        }
                                        // pressedIndex is cleared after every swap, solved or not,
                                        // ready for the next drag.
                                        activity.pressedIndex = -1;

                                } else if (activity.pressedIndex >= 9 || activity.dropIndex >= 9) {
                                        // An index of 9 or more clears both indexes, so the next
                                        // DOWN starts a fresh selection.
                                        activity.dropIndex = -1;
                                        activity.pressedIndex = -1;
                                        
                                }

                        } catch (Exception ex) {

                        }
                }
                return false;
        }
}
