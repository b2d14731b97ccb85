/*
 * Animates a zoom on an ImageViewTouchBase by reposting itself on the view's handler. Each run
 * sets the scale linearly from the start time around one fixed focus point, and the reposting
 * stops after 300 ms.
 */
package com.lanrimex.lepai.media;

final class ZoomAnimation implements Runnable {
    final ImageViewTouchBase view;

    private final float startScale;
    private final float scaleRate;

    private final float centerX;
    private final float centerY;

    private final long startTime;
    /**
     * Measured in milliseconds, because run compares it with the difference between wall-clock
     * times.
     */
    private final float duration;

    ZoomAnimation(ImageViewTouchBase view, long startTime, float curScale, float scaleRate, float touchX, float touchY) {
        this.view = view;
        this.duration = 300.0F;
        this.startTime = startTime;
        this.startScale = curScale;
        this.scaleRate = scaleRate;
        this.centerX = touchX;
        this.centerY = touchY;
    }

    @Override
    public final void run() {
        long currentTime = System.currentTimeMillis();

        // Elapsed time is capped at duration, so the last frame lands exactly on startScale +
        // scaleRate * 300. For example, a start of 1.0 and a rate of 0.002 give 1.3 at 150 ms and
        // 1.6 at the end.
        float zoomTime = Math.min(this.duration, (float) (currentTime - this.startTime));
        float newScale = this.startScale + this.scaleRate * zoomTime;

        view.zoomAt(newScale, this.centerX, this.centerY);

        // Reposts only while time remains, so the capped frame is the final one.
        if (zoomTime < this.duration)
            view.handler.post(this);
    }
}
