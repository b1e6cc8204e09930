/*
 * A Matrix and a scale factor are shared between the pinch listener and onTouchEvent. Each event
 * goes to the ScaleGestureDetector first, which may rescale the matrix. While zoomed, a move then
 * shifts the matrix by the distance from the last recorded finger position. scale stays between 1
 * and MAX_SCALE, and reaching 1 again hands layout back to FIT_CENTER.
 */
package com.lanlevio.sim.network.packages.free;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// A page's picture: a pinch zooms it and, while zoomed, a drag pans it; unzoomed, a drag is left to the ViewPager.
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// On the first pinch, the fitted matrix the current scale type produced is copied,
				// so zooming starts from the picture as shown rather than from an identity matrix.
				if (getScaleType() != ScaleType.MATRIX) {
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				// The product is clamped, and only the ratio is applied: at scale 3.5 a pinch
				// factor of 1.5 gives 5.25, clamped to target 4, so factor is 4 / 3.5, about 1.14.
				float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				float factor = target / scale;
				scale = target;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				// Back at 1, FIT_CENTER takes over and any pan offset is no longer shown; the next
				// pinch copies the fitted matrix again.
				if (scale == 1f) {
					setScaleType(ScaleType.FIT_CENTER);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// Follow the first finger that stays down.
		int kept = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		lastX = event.getX(kept);
		lastY = event.getY(kept);
		// While zoomed, or with two fingers down, the ViewPager may not intercept, so a horizontal
		// drag pans the picture instead of turning the page.
		getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		return true;
	}
}
