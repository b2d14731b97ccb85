/*
 * Decodes the photo for the screen's width through BitmapUtil and puts it in CropView. On save it
 * maps the on-screen box back to bitmap pixels, then cuts and scales that region and writes it to
 * the output URI's path. CropView draws the photo through ImageViewTouchBase's baseMatrix and
 * suppMatrix, starts the box as a centred square, and keeps the box inside the image while it
 * moves or grows.
 */
package com.lanrimex.lepai.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.BitmapUtil;

/**
 * Crops a square out of the photo at the path "raw": the user moves the box, or drags its
 * lower-right corner to resize it. Save writes a JPEG of outputX x outputY pixels to the "output"
 * file URI and returns RESULT_OK; anything else returns RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {

	private CropView cropView;

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that any exit before a successful save, a failed decode included, reports
		// cancelled.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.crop_image);
		bitmap = BitmapUtil.decodeSampledBitmap(getIntent().getStringExtra("raw"),
				getResources().getDisplayMetrics().widthPixels);
		if (bitmap == null) {
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.crop_view);
		cropView.setBitmap(bitmap, true, true);
		findViewById(R.id.crop_save).setOnClickListener(this);
		findViewById(R.id.crop_discard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_save) {
			Bundle extras = getIntent().getExtras();
			Rect r = cropView.getCropRect();
			// An empty rect means the box misses the bitmap, so nothing is written and the result
			// stays cancelled.
			if (!r.isEmpty()) {
				Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
				// Without outputX or outputY the crop keeps its own size; a 300 x 300 crop with
				// outputX 160 and outputY 160 becomes 160 x 160.
				cropped = Bitmap.createScaledBitmap(cropped, extras.getInt("outputX", r.width()),
						extras.getInt("outputY", r.height()), true);
				Uri output = extras.getParcelable("output");
				// Only a non-null return from saveBitmap turns the result to RESULT_OK.
				if (BitmapUtil.saveBitmap(cropped, output.getPath()) != null) {
					setResult(RESULT_OK);
				}
			}
		}
		// Every click, save or discard, ends the screen.
		finish();
	}

	/** The photo fitted into the view with the crop box drawn over it. */
	public static class CropView extends ImageViewTouchBase {

		private final RectF box = new RectF();

		private final Paint boxPaint = new Paint();

		private final Paint shadePaint = new Paint();

		/**
		 * 24 dp in pixels: the reach around the corner for resizing, and half the smallest box
		 * side; at density 2 that is 48 px, so the side never drops below 96.
		 */
		private final float handleSize;

		private float lastX, lastY;

		private boolean resizing;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			handleSize = 24 * context.getResources().getDisplayMetrics().density;
			boxPaint.setStyle(Paint.Style.STROKE);
			boxPaint.setStrokeWidth(3);
			boxPaint.setColor(Color.WHITE);
			shadePaint.setColor(0x99000000);
		}

		/**
		 * The transform the view draws with: baseMatrix followed by suppMatrix, in that order.
		 */
		private Matrix imageMatrix() {
			Matrix m = new Matrix(baseMatrix);
			m.postConcat(suppMatrix);
			return m;
		}

		/** Where the photo is on the view. */
		private RectF imageBounds() {
			RectF r = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
			imageMatrix().mapRect(r);
			return r;
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// Set only while the box is empty, so later layouts keep the user's box.
			if (bitmapDisplayed != null && box.isEmpty()) {
				RectF b = imageBounds();
				// The box starts as a centred square, 80% of the image's shorter side; for an
				// image shown at 1000 x 600 the side is 480.
				float half = Math.min(b.width(), b.height()) * 0.4f;
				box.set(b.centerX() - half, b.centerY() - half, b.centerX() + half, b.centerY() + half);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (bitmapDisplayed == null) {
				return false;
			}
			float x = event.getX();
			float y = event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A press within handleSize of the lower-right corner on both axes resizes; any
				// other press moves the box.
				resizing = Math.abs(x - box.right) < handleSize && Math.abs(y - box.bottom) < handleSize;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				RectF b = imageBounds();
				if (resizing) {
					// The larger of the two drags grows or shrinks the side: a side of 200 dragged
					// +10 in x and -5 in y becomes 210.
					float side = Math.max(box.width() + Math.max(x - lastX, y - lastY), 2 * handleSize);
					// Capped so the right and bottom edges stay inside the image; the left and top
					// edges stay fixed.
					side = Math.min(side, Math.min(b.right - box.left, b.bottom - box.top));
					box.right = box.left + side;
					box.bottom = box.top + side;
				} else {
					// Clamps the move so the box stays inside the image: with the left edge 5 px
					// from the image's edge and a drag of -20, dx becomes -5.
					float dx = Math.max(b.left - box.left, Math.min(x - lastX, b.right - box.right));
					float dy = Math.max(b.top - box.top, Math.min(y - lastY, b.bottom - box.bottom));
					box.offset(dx, dy);
				}
				invalidate();
			}
			// Updated on every event, down included, so each move is measured from the previous
			// point.
			lastX = x;
			lastY = y;
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (!box.isEmpty()) {
				// Four rects shade everything outside the box, then the outline is drawn on top.
				canvas.drawRect(0, 0, getWidth(), box.top, shadePaint);
				canvas.drawRect(0, box.bottom, getWidth(), getHeight(), shadePaint);
				canvas.drawRect(0, box.top, box.left, box.bottom, shadePaint);
				canvas.drawRect(box.right, box.top, getWidth(), box.bottom, shadePaint);
				canvas.drawRect(box, boxPaint);
			}
		}

		/** The box in the bitmap's pixels. */
		final Rect getCropRect() {
			Rect out = new Rect();
			if (bitmapDisplayed != null) {
				Matrix inverse = new Matrix();
				// Inverting maps view coordinates back to bitmap pixels; if the matrix cannot be
				// inverted, inverse stays the identity.
				imageMatrix().invert(inverse);
				RectF r = new RectF(box);
				inverse.mapRect(r);
				r.round(out);
				// Clipped to the bitmap, since rounding can push the rect a pixel outside it; with
				// no overlap the rect becomes empty.
				if (!out.intersect(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight())) {
					out.setEmpty();
				}
			}
			return out;
		}
	}
}
