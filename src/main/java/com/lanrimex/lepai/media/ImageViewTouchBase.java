/*
 * Displays a bitmap in an ImageView through two matrices. baseMatrix fits and centres the bitmap
 * in the view; suppMatrix holds zoom and pan; their product is applied after each change.
 * setBitmap keeps the fit and full-size bitmaps apart, recycling the one it replaces. If the view
 * has no width yet, setBitmap defers itself, and onLayout runs the deferred call and refits.
 * zoomAt caps the scale, switches back to the fit bitmap, scales suppMatrix about a point and
 * recentres; panImage only shifts. setImageBitmap throws, so bitmaps must go through setBitmap.
 */
package com.lanrimex.lepai.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

// Base class of a zoomable ImageView.
public abstract class ImageViewTouchBase extends ImageView {

    static boolean touchEnabled = false;

    private final boolean enabled;

    protected Bitmap bitmapDisplayed;

    /**
     * Owned here: setBitmap recycles the previous full-size or fit bitmap when a different one
     * replaces it.
     */
    protected Bitmap fullSizeBitmap;

    private Bitmap fitBitmap;

    /**
     * setBitmap rejects this bitmap with IllegalArgumentException.
     */
    protected Bitmap perfectFitBitmap;

    protected Matrix baseMatrix = new Matrix();

    protected Matrix suppMatrix = new Matrix();

    private Matrix displayMatrix = new Matrix();

    /**
     * Scratch array reused by getScale.
     */
    private float[] matrixValues = new float[9];

    /**
     * Upper bound for zoomAt, recomputed on each setBitmap.
     */
    float maxScale;

    protected Paint paint = new Paint();

    /**
     * Stays -1 until the first onLayout.
     */
    int viewWidth = -1;

    int viewHeight = -1;

    protected Handler handler = new Handler();

    /**
     * Holds one deferred setBitmap; a later call before layout replaces it.
     */
    private Runnable pendingRunnable = null;

    protected boolean fullSize;

    protected boolean zoomed;

    public ImageViewTouchBase(Context context) {
        super(context);
        enabled = false;
        initialize();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabled = false;

        initialize();
    }

    /**
     * Scales down, never up, so the whole bitmap fits, then centres it. For example, a 2160x1080
     * bitmap in a 1080x1920 view gives width scale 0.5 and height scale 1. The smaller, 0.5,
     * yields 1080x540, so dx is 0 and dy is (1920-540)/2 = 690.
     */
    private void computeFitMatrix(Bitmap aBitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float widthScale;
        float heightScale;

        matrix.reset();

        // Compute the scaling needed to make the fit version fit into the view.
        widthScale = Math.min(viewWidth / (float) aBitmap.getWidth(), 1.0f);
        heightScale = Math.min(viewHeight / (float) aBitmap.getHeight(), 1.0f);
        // pick the smaller scale so the whole bitmap fits
        float scale = widthScale > heightScale ? heightScale : widthScale;
        matrix.setScale(scale, scale);

        // Center the image
        float dx = (viewWidth - (float) aBitmap.getWidth() * scale) * 0.5f;
        float dy = (viewHeight - (float) aBitmap.getHeight() * scale) * 0.5f;

        matrix.postTranslate(dx, dy);
    }

    private void setBitmapInternal(Bitmap bitmap, boolean fullSize) {

        // Calls super because the override below throws.
        super.setImageBitmap(bitmap);

        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }
        this.bitmapDisplayed = bitmap;
        this.fullSize = fullSize;
    }

    private void initialize() {
        setScaleType(ScaleType.MATRIX);

        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        throw new NullPointerException();
    }

    /**
     * Returns one shared instance that the next call overwrites, so callers must not keep it.
     */
    private Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Reads only the X scale of suppMatrix, so 1 means no user zoom beyond the fit in baseMatrix.
     */
    protected final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    protected void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * Maps the bitmap corners through the display matrix and corrects each axis. If the image is
     * smaller than the view, it is centred. If larger, it is moved so no gap shows at an edge. For
     * example, a 500 px high image in an 800 px view with its top at 0 gets deltaY (800-500)/2 =
     * 150.
     */
    protected final void centerImage(boolean animated) {

        if (bitmapDisplayed != null) {
            Matrix m = getDisplayMatrix();

            float[] topLeft = new float[] { 0, 0 };
            float[] bottomRight = new float[] { bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight() };
            m.mapPoints(topLeft);
            m.mapPoints(bottomRight);

            float height = bottomRight[1] - topLeft[1];
            float width = bottomRight[0] - topLeft[0];

            float deltaX = 0, deltaY = 0;

            // if fit height dont scroll
            if (height < getHeight()) {
                deltaY = (getHeight() - height) / 2 - topLeft[1];
            } else if (topLeft[1] > 0) {
                deltaY = -topLeft[1];
            } else if (bottomRight[1] < getHeight()) {
                deltaY = getHeight() - bottomRight[1];
            }

            // if fit width dont scroll
            if (width < getWidth()) {
                deltaX = (getWidth() - width) / 2 - topLeft[0];
            } else if (topLeft[0] > 0) {
                deltaX = -topLeft[0];
            } else if (bottomRight[0] < getWidth()) {
                deltaX = getWidth() - bottomRight[0];
            }

            panBy(deltaX, deltaY);
            if (animated) {
                // Starts at the negated shift and ends at 0, so the image slides over 250 ms from
                // its old place to the corrected one.
                TranslateAnimation anime = new TranslateAnimation(-deltaX, 0, -deltaY, 0);
                anime.setStartTime(SystemClock.uptimeMillis());
                anime.setDuration(250);
                setAnimation(anime);
            }
            setImageMatrix(getDisplayMatrix());
        }
    }

    /**
     * Sets the bitmap to display and fits it into the view.
     * 
     * @param fullSize
     *            whether the bitmap is the full-size version
     * 
     * @param reset
     *            if true: the view is reset to the initial state. if false: keep the current state of zoom and pan
     */
    public final void setBitmap(Bitmap bitmap, boolean reset, boolean fullSize) {

        if (bitmap != null && bitmap == this.perfectFitBitmap) {
            throw new IllegalArgumentException("bitmap must not be mPerfectFitBitmap");
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Before layout the width is 0, so the call is stored and replayed by onLayout.
        if (viewWidth <= 0) {

            pendingRunnable = new SetBitmapTask(this, bitmap, reset, fullSize);

        } else {
            if (fullSize && fullSizeBitmap != bitmap) {
                if (fullSizeBitmap != null) {
                    fullSizeBitmap.recycle();
                }
                fullSizeBitmap = bitmap;
            } else if (!fullSize && fitBitmap != bitmap) {
                if (fitBitmap != null) {
                    fitBitmap.recycle();
                }
                fitBitmap = bitmap;
            }
            this.fullSize = fullSize;

            if (bitmap != null) {
                setScaleType(ScaleType.MATRIX);
                computeFitMatrix(bitmap, baseMatrix);
                setBitmapInternal(bitmap, fullSize);
            } else {
                baseMatrix.reset();
                setBitmapInternal(null, fullSize);
            }

            // With reset false, the current zoom and pan in suppMatrix are kept.
            if (reset) {
                suppMatrix.reset();
            }

            setImageMatrix(getDisplayMatrix());
            // Four times the larger ratio of bitmap size to the last laid-out view size. For
            // example, 2000x1000 in 1000x800 gives max(2, 1.25) * 4 = 8; with no bitmap it is 1.
            maxScale = bitmapDisplayed == null ? 1 : 4 * Math.max((float) bitmapDisplayed.getWidth() / this.viewWidth, (float) bitmapDisplayed.getHeight()
                    / this.viewHeight);
        }
    }

    protected final void panImage(float dx, float dy) {
        panBy(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Treats scale as the absolute target for suppMatrix and applies target/current about the
     * given point. For example, current 2 and target 3 post-scale by 1.5. Only an upper cap
     * applies.
     */
    protected void zoomAt(float scale, float centerX, float centerY) {
        if (scale > maxScale) {
            scale = maxScale;
        }
        zoomed = true;

        // show the fit version if another bitmap is displayed
        if (fitBitmap != null && fitBitmap != bitmapDisplayed) {
            setBitmap(fitBitmap, false, false);
        }
        float oldScale = getScale();

        float deltaScale = scale / oldScale;

        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);

        setImageMatrix(getDisplayMatrix());

        centerImage(false);

    }

    protected final void zoomToAnimated(float scale, float centerX, float centerY) {
        // Turns the target into a per-millisecond step over 300 ms. For example, going from 1 to 4
        // gives 0.01 per ms; ZoomAnimation receives the start time, start scale and step.
        scale = (scale - getScale()) / 300f;
        float oldScale = getScale();
        long current = System.currentTimeMillis();
        handler.post(new ZoomAnimation(this, current, oldScale, scale, centerX, centerY));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while zoomed returns suppMatrix to scale 1 about the view centre and consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
            // If we're zoomed, then pressing the BACK key should return us back to 1:1
            zoomAt(1, getWidth() / 2f, getHeight() / 2f);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = right - left;
        viewHeight = bottom - top;

        if (pendingRunnable != null) {
            // Cleared before running, so a setBitmap made by the runnable is not wiped out.
            Runnable r = pendingRunnable;
            pendingRunnable = null;
            r.run();
        }

        // Refits on each layout because the view size may have changed; suppMatrix is left
        // unchanged.
        if (bitmapDisplayed != null) {
            computeFitMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getDisplayMatrix());
        }

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
