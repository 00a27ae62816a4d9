package com.zaltefen.mimo.AISSport.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D flip about the vertical axis through (centerX, centerY). The view turns edge-on, then comes
 * back from the other side, so content swapped at the start shows the right way round at the end.
 */
public class RotateAnimation extends Animation {

	/** Told the interpolated time (0..1) of every frame. */
	public static interface InterpolatedTimeListener {
		public void interpolatedTime(float interpolatedTime);
	}

	/** How far (px) the view moves away from the camera at the midpoint. */
	private static final float DEPTH_Z = 310.0f;

	private final float centerX, centerY;
	/** true turns to the right (degrees go up), false to the left. */
	private final boolean type;
	private Camera camera;
	private InterpolatedTimeListener listener;

	public RotateAnimation(float centerX, float centerY, boolean type) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.type = type;
		// 600 ms in all: 300 ms to edge-on, then 300 ms back.
		setDuration(600);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is made here, so applyTransformation relies on initialize having run before
		// the first frame.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The listener runs before this frame's matrix is set, so content swapped at 0.5 shows at
		// the edge-on point.
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// 0..90 degrees in the first half, then -90..0: past the midpoint the view is shown from
		// the other side instead of mirrored.
		float degree = 180 * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			// For example, time 0.25 gives 45 degrees, and time 0.75 gives 135 - 180 = -45
			// degrees.
			degree -= 180;
		}
		if (!type) {
			degree = -degree;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		// Depth is 0 at both ends and 310 at the midpoint; at 0.25 it is 155.
		camera.translate(0.0f, 0.0f, DEPTH_Z * (1 - Math.abs(2 * interpolatedTime - 1)));
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();
		// These two translations turn the view about (centerX, centerY) instead of its top-left
		// corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
