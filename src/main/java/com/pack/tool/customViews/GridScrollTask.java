package com.pack.tool.customViews;

/**
 * Runs every 25 ms, scrolling the grid during a drag and decaying any fling.
 */
class GridScrollTask implements Runnable {
    final DraggableGridView gridView;

    GridScrollTask(DraggableGridView gridView) {
        this.gridView = gridView;
    }

    public void run() {
        // Scroll the view if the user is dragging an item near the top or the
        // bottom. Otherwise, the view should settle.
        if (gridView.draggedIndex != -1) {// 如果手指按住某项中

            // While an item is dragged within three edge margins of the top or bottom, the grid
            // scrolls 20 px per tick inside its bounds.
            if (gridView.lastTouchY < gridView.edgeMargin * 3
                    && gridView.scrollOffset > 0) {
                gridView.scrollOffset -= 20;

            } else if (gridView.lastTouchY > (gridView.getBottom()
                    - gridView.getTop() - gridView.edgeMargin * 3)
                    && gridView.scrollOffset < gridView.getMaxScroll()) {
                gridView.scrollOffset += 20;
            }

        } else if (gridView.flingVelocity != 0 && !gridView.touching) {
            gridView.scrollOffset = (int) (gridView.scrollOffset + gridView.flingVelocity);
            // Each tick keeps 90% of the fling speed, and speeds below 0.25 are set to zero.
            gridView.flingVelocity *= 0.9;
            if (Math.abs(gridView.flingVelocity) < 0.25) {
                gridView.flingVelocity = 0;

            }
        }

        // Keeps the offset in range before the layout pass.
        gridView.clampScroll();

        gridView.onLayout(true, gridView.getLeft(), gridView.getTop(),
                gridView.getRight(), gridView.getBottom());

        // Reschedules itself on every run and has no stop condition of its own.
        gridView.handler.postDelayed(this, 25);
    }
}
