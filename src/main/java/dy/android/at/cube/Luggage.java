/*
 * Models one box on the level map: its cell, its type, and a fixed rotation and scale for drawing.
 * It also holds a pixel offset from that cell, used for animation. After startFalling, each update
 * call adds speed to a vertical offset until it reaches zero, then runs the finish callback once.
 * The erasing flag is only stored and reported here.
 */
package dy.android.at.cube;

public class Luggage {
	
	private long mTime = 0L;
	private int mOffsetX = 0;
	private float mOffsetY = 0.0f;
	private int mMapX;
	private int mMapY;
	public final int mType;
	private float mFallingSpeed;
	/**
	 * The speed grows by this amount per time unit of delta. With delta 16, speed rises by 0.048,
	 * and the offset then moves 16 times the new speed.
	 */
	private static final float FALL_ACCEL = 0.003f;
	private boolean mErasing = false;
	private boolean mFalling = false;
	
	private final float mCloudDegrees;
	private final float mScale;

	public static interface ICallback {
		void call();
	}
	
	private ICallback mCallback = null;
	

	Luggage(int x0, int y0, int boxType, float cloudDegrees, float scale) {
        mMapX = x0;
        mMapY = y0;
        mType = boxType;
        mCloudDegrees = cloudDegrees;
        mScale = scale;
	}
	

	public int getMapX() {
		return mMapX;
	}
	
	public int getMapY() {
		return mMapY;
	}
	
	public void setMap(int x, int y) {
		mMapX = x;
		mMapY = y;
	}

	public void startFalling(ICallback finished) {
		mFalling = true;
		mCallback = finished;
		mFallingSpeed = 0.f;
	}
	
	public void startErasing() {
		mErasing = true;
	}
	
	public float getRotation() {
		return mCloudDegrees;
	}
	
	public float getScale() {
		return mScale;
	}
	
	
	public void update(long time) {
		// Delta counts from the previous update; mTime starts at 0, so the first call's delta
		// equals the time passed in.
		final long delta = time - mTime;
		if (mFalling) {
			// accelerate until the box reaches its resting offset
			mFallingSpeed += delta * FALL_ACCEL;
			mOffsetY += delta * mFallingSpeed;
			// The fall ends only when the offset reaches or passes zero, so the offset must start
			// negative (set through setOffset) for any movement to show; overshoot is clamped to
			// rest exactly at zero.
			if (mOffsetY >= 0.0f) {
				mOffsetY = 0.0f;
				mFalling = false;
				if (mCallback != null) {
					mCallback.call();
				}
				// Clearing the callback after the call keeps a finished fall from firing it again.
				mCallback = null;
			}
		}
		mTime = time;
	}
	
	public void resetOffset() {
		mOffsetX = 0;
		mOffsetY = 0;
	}
	
	public void setOffset(int px, int py) {
		mOffsetX = px;
		mOffsetY = py;
	}

	public int offsetX() {
		return mOffsetX;
	}
	public int offsetY() {
		// The cast truncates toward zero, so an offset of -0.7 reads as 0.
		return (int)mOffsetY;
	}
	
	public boolean isErasing() {
		return mErasing;
	}

}
