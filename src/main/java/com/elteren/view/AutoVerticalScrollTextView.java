/*
 * Shows single-line text in a TextSwitcher whose two children, built by makeView, slide vertically
 * when the text changes. init makes the view its own factory, then installs one instance of the
 * inner animation for the incoming child and one for the outgoing child, both moving the same way.
 * Each animation offsets its child by up to the switcher's height.
 */
package com.elteren.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jch.pro.R;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {



	private Context mContext;
	private Rotate3dAnimation mInUp;
	private Rotate3dAnimation mOutUp;

	public AutoVerticalScrollTextView(Context context){
		this(context,null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		init();

	}

	private void init() {

		// setFactory asks makeView for both children right away, so mContext must already be
		// assigned, which the constructor does before calling init.
		setFactory(this);
		mInUp = createAnim(true, true);
		mOutUp = createAnim(false, true);
		setInAnimation(mInUp);
		setOutAnimation(mOutUp);

	}

	/**
	 * Runs for 1.2 s on an accelerating curve; fill-after is off, so no offset remains after the
	 * swap ends.
	 */
	private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
		Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn, turnUp);
		rotation.setDuration(1200L);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}

	@Override
	public View makeView() {
		TextView t = new TextView(mContext);
		t.setGravity(Gravity.LEFT);
		t.setTextSize(12);
		t.setSingleLine(true);
		t.setGravity(Gravity.CENTER);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextColor(mContext.getResources().getColor(R.color.c64));
		return t;
	}

	class Rotate3dAnimation extends Animation {
		private final boolean mTurnIn;
		private final boolean mTurnUp;
		private Camera mCamera;
		private float mCenterY;
		private float mCenterX;

		public Rotate3dAnimation(boolean turnIn, boolean turnUp) {
			mTurnIn = turnIn;
			mTurnUp = turnUp;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCamera = new Camera();
			// initialize runs just before the animation starts, so the offsets use the switcher's
			// size at that moment.
			mCenterY = AutoVerticalScrollTextView.this.getHeight();
			mCenterX = AutoVerticalScrollTextView.this.getWidth();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;
			final int derection = mTurnUp ? 1 : -1;
			final Matrix matrix = t.getMatrix();
			camera.save();
			if (mTurnIn) {
				// The incoming child moves from a full-height offset to zero, and the outgoing
				// child moves from zero to a full height in the same direction. With height 40 and
				// interpolatedTime 0.25, the incoming offset is 40×(−0.75)=−30 and the outgoing
				// offset is 10, so the two stay 40 apart.
				camera.translate(0.0f, derection * mCenterY * (interpolatedTime - 1.0f), 0.0f);
			} else {
				camera.translate(0.0f, derection * mCenterY * interpolatedTime, 0.0f);
			}
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}

	}

	public void next() {
		// Reinstalls the two upward animations if others replaced them; the text is not changed
		// here.
		if (getInAnimation() != mInUp) {
			setInAnimation(mInUp);
		}
		if (getOutAnimation() != mOutUp) {
			setOutAnimation(mOutUp);
		}
	}
}
