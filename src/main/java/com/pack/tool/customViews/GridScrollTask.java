/*
 * Scroll loop that reposts itself every 25 ms without condition. While an item is dragged, it
 * moves the view 20 px whenever the finger is within three spacings of the top or bottom edge.
 * When nothing is dragged or touched, it applies the fling velocity with decay. Each run ends by
 * clamping the offset and laying out again.
 */
package com.pack.tool.customViews;

class GridScrollTask implements Runnable {
    final DraggableGridView gridView;

    GridScrollTask(DraggableGridView gridView) {
        this.gridView = gridView;
    }

    public void run() {
        // Scroll the view if the user is dragging an item near the top or the
        // bottom. Otherwise, the view should settle.
        if (gridView.dragIndex != -1) {// 如果手指按住某项中

            if (gridView.downY < gridView.spacing * 3
                    && gridView.scrollOffset > 0) {
                // Applies only while scrollOffset is above 0; clampScroll then corrects any
                // overshoot.
                gridView.scrollOffset -= 20;

            } else if (gridView.downY > (gridView.getBottom()
                    - gridView.getTop() - gridView.spacing * 3)
                    && gridView.scrollOffset < gridView.getMaxScroll()) {
                gridView.scrollOffset += 20;
            }

        } else if (gridView.scrollVelocity != 0 && !gridView.touching) {
            // The cast truncates, so velocities below 1 in size move nothing while they decay.
            gridView.scrollOffset = (int) (gridView.scrollOffset + gridView.scrollVelocity);
            gridView.scrollVelocity *= 0.9;
            // Starting at velocity 10, decay by 0.9 falls below 0.25 after 36 frames, about 0.9 s.
            if (Math.abs(gridView.scrollVelocity) < 0.25) {
                gridView.scrollVelocity = 0;

            }
        }

        gridView.clampScroll();

        gridView.onLayout(true, gridView.getLeft(), gridView.getTop(),
                gridView.getRight(), gridView.getBottom());

        gridView.handler.postDelayed(this, 25);
    }
}
