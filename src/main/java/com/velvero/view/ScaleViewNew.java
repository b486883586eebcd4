/*
 * Draws a bitmap scaled into a rectangle, displayRect, that starts centred and fitted to the size
 * given by setViewSize, and lets the user drag it with one finger and pinch it with two.
 * setViewSize and setBitmap both rebuild the rectangle and also fix the minimum (fitted) and
 * maximum (twice fitted) sizes. Touch handling changes displayRect in place and invalidates, and
 * onDraw paints the bitmap into it. OnBorderReachListener hears after each drag whether each edge
 * lies inside the view, and OnReachLimitSize hears about scaling and about reaching either size
 * limit.
 */
package com.velvero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.velvero.util.Log;

import java.lang.reflect.Method;

public class ScaleViewNew extends View {
	
	public boolean scaleEnabled = false; 
	
	// Image process class
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);  
	// Now image's bounds
	private Rect displayRect = null; 
	// The original bounds
	private Rect originalRect = null;
	
	private float aspectRatio = 0.0f; // Picture's aspect ratio
	private float viewAspectRatio = 0.0f; // View's aspect ratio
	private float viewHeight = 0.0f; // Display image area, the height
	private float viewWidth = 0.0f; // Display image area, the width
	
	int margins[] = new int[] { 0, 0, 0, 0 };
	
	// The maximum size of image scaling
	private int[] maxSize = new int[] { 0, 0 }; 
	
	// The minimum size of image scaling
	private int[] minSize = new int[] { 0, 0 };
	
	/**
	 * Raw screen coordinates: startPoint is the down position, and currentPoint and lastPoint are
	 * the latest two positions, so each move's delta is the step since the previous event.
	 */
	private int[] downRawPoint = new int[] { 0, 0 }; 
	private int[] lastPoint = new int[] { 0, 0 }; 
	private int[] currentPoint = new int[] { 0, 0 }; 
	private int[] startPoint = new int[] { 0, 0 };
	
	private Bitmap bitmap = null;

	// 0 means no manipulation, 1 move, 2 scaling
	private int touchMode = 0; 
	
	/**
	 * Set to 3 when a finger lifts during a multi-touch; the next pass through the end of
	 * onTouchEvent clears it instead of handing that event to super.
	 */
	private int pointerUpFlag = 0;
	
	/**
	 * Finger spacing when the pinch began; moves compare against it, and it is not updated while
	 * moving, so every move whose spacing differs from it by more than 5 px scales another step.
	 */
	private float startDistance = 0.0f;
	private OnBorderReachListener borderListener = null;
	private OnReachLimitSize limitListener = null; 
	
	public ScaleViewNew(Context context) {
		super(context);
		paint.setAntiAlias(true);

	}

	public ScaleViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public ScaleViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
	}

	/**
	 * Returns the distance between the first two pointers by calling getX(int) and getY(int)
	 * through reflection; if either axis difference is zero, including when reflection fails and
	 * both stay 0, it returns 4. Callers require more than 5, so that fallback never starts or
	 * drives a pinch. For example, dx 3 and dy 4 give 5, which still fails the check, while dx 6
	 * and dy 8 give 10.
	 */
	private float getPointerSpacing(MotionEvent actionEvent) {
		float fingerSpacingX = 0;
		float fingerSpacingY = 0;
		try {
			Method getXMethod = MotionEvent.class.getMethod("getX", int.class);
			Method getYMethod = MotionEvent.class.getMethod("getY", int.class);
			float fpx1 = (Float) getXMethod.invoke(actionEvent, 0);
			float fpx2 = (Float) getXMethod.invoke(actionEvent, 1);
			fingerSpacingX = fpx1 - fpx2;
			fingerSpacingY = (Float) getYMethod.invoke(actionEvent, 0)
					- (Float) getYMethod.invoke(actionEvent, 1);
		} catch (Exception ex) {
			Log.debugWithThrowable("ScaleViewNew", null, ex);
		}

		return ((fingerSpacingX != 0) && (fingerSpacingY != 0)) ? FloatMath
				.sqrt(fingerSpacingX * fingerSpacingX + fingerSpacingY
						* fingerSpacingY) : 4;
	}

	// Scale operation: scaleType 4 enlarges the image, 5 shrinks it
	private void scaleRect(float scale, int scaleType) {
		// The step is scale times the width, rounded, and the height step keeps the rectangle's
		// aspect. For a 400 by 300 rect at 0.05 the steps are 20 and 15, and since each side moves
		// by half a step rounded down, enlarging gives 420 by 314.
		int scaleXFactor = (int) (displayRect.width() * scale + 0.5);
		int scaleYFactor = (int) (((float) scaleXFactor * displayRect.height() / displayRect
				.width()) + 0.5);

		switch (scaleType) {
		case 4:
			displayRect.set(
					displayRect.left - (scaleXFactor / 2),
					displayRect.top - (scaleYFactor / 2),
					displayRect.right + (scaleXFactor / 2),
					displayRect.bottom + (scaleYFactor / 2));
			// Limits are checked only once sizes exist; enlarging still happens, and the listener
			// is told after the rect has reached both maxima.
			if (maxSize[0] != 0 && maxSize[1] != 0) {
				if (displayRect.width() >= maxSize[1] && displayRect.height() >= maxSize[0]) {
					if (limitListener != null) {
						limitListener.onMaxSizeReached();
					}
				}
			}
			invalidate();
			break;
		case 5:

			// Shrinking also pulls the centre 30% of the way back towards the original centre, so
			// a rect 50 px right of it also shifts 15 px left.
			float centerX = displayRect.exactCenterX() - originalRect.exactCenterX();
			float centerY = displayRect.exactCenterY() - originalRect.exactCenterY();
			displayRect.set(displayRect.left + (scaleXFactor / 2) - (int) (centerX * .3),
					displayRect.top + (scaleYFactor / 2) - (int) (centerY * .3),
					displayRect.right - (scaleXFactor / 2) - (int) (centerX * .3),
					displayRect.bottom - (scaleYFactor / 2) - (int) (centerY * .3));
			if (minSize[0] != 0 && minSize[1] != 0) {
				if (displayRect.width() <= minSize[1] && displayRect.height() <= minSize[0]) {
					if (limitListener != null) {
						limitListener.onMinSizeReached();
					}
				}
			}
			invalidate();
			break;
		}
	}

	/**
	 * Fits the bitmap inside the view keeping its aspect, with ratio meaning height over width;
	 * index 0 of minSize and maxSize is height and index 1 is width. Example: a 1000 by 500 bitmap
	 * in a 480 by 800 view has ratio 0.5 against 1.67, so the width fills: min 480 by 240, max 960
	 * by 480, and rect (0, 280, 480, 520), which is also copied to originalRect.
	 */
	private void initDisplayRect() {
		if (bitmap != null) {
			aspectRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth(); // Picture's aspect ratio
			viewAspectRatio = viewHeight / viewWidth; // View's aspect ratio
			if (aspectRatio <= viewAspectRatio) {
				// Too wide
				minSize[1] = (int) viewWidth;
				minSize[0] = (int) ((minSize[1] * aspectRatio) + 0.5);
			} else {
				// Too long
				minSize[0] = (int) viewHeight;
				minSize[1] = (int) ((minSize[0] / aspectRatio) + 0.5);
			}
			
			// The maximum is two times of minSize
			maxSize[0] = minSize[0] * 2;
			maxSize[1] = minSize[1] * 2;
			displayRect = new Rect(((int) viewWidth - minSize[1]) / 2, ((int) viewHeight - minSize[0]) / 2, ((int) viewWidth + minSize[1]) / 2, ((int) viewHeight + minSize[0]) / 2);
			originalRect = new Rect(displayRect);
			invalidate();
		}
	}

	/**
	 * Looks up getPointerCount and getPointerId by name among MotionEvent's declared methods; both
	 * must be found.
	 */
	private boolean hasMultiTouchSupport() {
		boolean methodPointerCountExists = false;
		boolean methodPointerIdExists = false;
		Method[] eventMethods = MotionEvent.class.getDeclaredMethods();
		int methodCount = eventMethods.length;
		for (int i = 0; i < methodCount; i++) {
			if (eventMethods[i].getName().equals("getPointerCount")) {
				methodPointerCountExists = true;
			}
			if (eventMethods[i].getName().equals("getPointerId")) {
				methodPointerIdExists = true;
			}
		}
		if (!methodPointerCountExists || !methodPointerIdExists) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Goes back to the fitted rectangle; does nothing before a bitmap and a size have produced
	 * one.
	 */
	public void resetRect() {
		if (originalRect != null) {
			displayRect = new Rect(originalRect);
			invalidate();
		}
	}

	/**
	 * Either order with setBitmap works, because each call rebuilds the rectangle from the current
	 * bitmap and size; the result is meaningful only once both are given.
	 */
	public void setViewSize(float viewWidth, float viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		initDisplayRect();
	}

	// Scales the image one step (5 shrinks, 4 enlarges) unless the size limit is reached
	public void checkScaleLimit(float scale, int scaleType) {
		switch (scaleType) {
		case 5:
			// Zero sizes mean no fitted rectangle has been computed yet, so nothing happens.
			if (minSize[0] == 0 || minSize[1] == 0) {
				return;
			} else if (displayRect.width() > minSize[1]
					&& displayRect.height() > minSize[0]) {
				// Shrinks only while both sides exceed the minimum; otherwise the limit is
				// reported.
				scaleRect(0.05f, 5);
			} else {
				if (limitListener != null) {
					limitListener.onMinSizeReached();
				}
			}
			break;

		case 4:
			if (maxSize[0] == 0 || maxSize[1] == 0) {
				return;
			} else if (displayRect.width() < maxSize[1]
					&& displayRect.height() <= maxSize[0]) {
				// Growth needs the width strictly below its maximum and the height at most its
				// maximum.
				scaleRect(0.05f, 4);

			} else {
				if (limitListener != null) {
					limitListener.onMaxSizeReached();
				}
			}
			break;
		}
	}

	/**
	 * Rebuilds the rectangle, so any earlier zoom or drag is lost.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		initDisplayRect();
	}

	public void setOnBorderReachListener(OnBorderReachListener listener) {
		borderListener = listener;
	}

	public void setOnReachLimitSize(OnReachLimitSize listener) {
		limitListener = listener;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saved on every draw, so that the restore below always has its match
		canvas.save(); 
		Bitmap bitmap = this.bitmap;
		if (bitmap != null && displayRect != null) {
			try {
				// Restore the state saved at the start of this draw
				canvas.restore(); 
				// Draw the bitmap into the current bounds
				canvas.drawBitmap(bitmap, null, displayRect, paint); 
				super.onDraw(canvas);
			} catch (Exception ex) {
				Log.debugWithThrowable("ScaleViewNew", null, ex);
			}

		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * Returns true for drags, pinches and the event right after a finger lift; only touches that
	 * stay within 5 px of the down point, outside a pinch, return super's result.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean processedBySuper = true;
		// Without a rectangle only the points and the mode are tracked, so the final distance
		// check still works.
		if (displayRect != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchMode = 1;
				downRawPoint[0] = (int) event.getRawX();
				downRawPoint[1] = (int) event.getRawX();
				startPoint[0] = (int) event.getRawX();
				startPoint[1] = (int) event.getRawY();
				currentPoint[0] = (int) event.getRawX();
				currentPoint[1] = (int) event.getRawY();
				lastPoint[0] = (int) event.getRawX();
				lastPoint[1] = (int) event.getRawY();
				try {
					if (hasMultiTouchSupport()) {
						startDistance = getPointerSpacing(event);
					}
				} catch (Exception ex) {
					Log.debugWithThrowable("ScaleViewNew", null, ex);
				}
				break;
				
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				pointerUpFlag = 3;
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger starts a pinch only when the spacing is more than 5 px.
				if (getPointerSpacing(event) > 5f) {
					touchMode = 2;
					startDistance = getPointerSpacing(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Single finger drag
				if (touchMode == 1) { 
					lastPoint[0] = currentPoint[0];
					lastPoint[1] = currentPoint[1];
					currentPoint[0] = (int) event.getRawX();
					currentPoint[1] = (int) event.getRawY();
					int moveDeltaX = currentPoint[0] - lastPoint[0];
					int moveDeltaY = currentPoint[1] - lastPoint[1];

					// Dragging works only when the rect differs from the fitted size by more than
					// 5 px in both dimensions, so a fitted image stays put; steps of 5 px or less
					// are ignored on each axis.
					if (Math.abs(displayRect.width() - minSize[1]) > 5
							&& Math.abs(displayRect.height() - minSize[0]) > 5) {
						// Right
						if (moveDeltaX > 5) {
							// Moving right while the left edge is already inside the view gives
							// the event to super instead of moving; the right edge works the same
							// way when moving left.
							if (displayRect.left > 0) {
								return super.onTouchEvent(event);
							} else {
								displayRect.set(displayRect.left + moveDeltaX,
										displayRect.top, displayRect.right
												+ moveDeltaX, displayRect.bottom);
							}
							// Left
						} else if (moveDeltaX < -5) {
							if (displayRect.right < getWidth()) {
								return super.onTouchEvent(event);
							} else {
								displayRect.set(displayRect.left + moveDeltaX,
										displayRect.top, displayRect.right
												+ moveDeltaX, displayRect.bottom);
							}
						}
						// Down
						if (moveDeltaY > 5) {
							// A vertical step applies only while the rect still covers that edge
							// of the view; otherwise it is dropped and any horizontal move stands.
							if (displayRect.top <= 0) {
								displayRect.set(displayRect.left,
										displayRect.top + moveDeltaY,
										displayRect.right, displayRect.bottom
												+ moveDeltaY);
							}
							// Up
						} else if (moveDeltaY < -5) {
							if (displayRect.bottom >= getHeight()) {
								displayRect.set(displayRect.left,
										displayRect.top + moveDeltaY,
										displayRect.right, displayRect.bottom
												+ moveDeltaY);
							}
						}
					}
					invalidate();
					// Reported after every drag event, whether or not the rect moved.
					if (borderListener != null) {
						borderListener.onRightReached(displayRect.right <= getWidth());
						borderListener.onLeftReached(displayRect.left >= 0);
						borderListener.onTopReached(displayRect.top >= 0);
						borderListener.onBottomReached(displayRect.bottom <= getHeight());
					}
				} else if ((touchMode == 2) && getPointerSpacing(event) > 5f) {
					
				    // Dual finger zoom	
					float newDist = getPointerSpacing(event);
					// The shrink branch breaks after scaling, so one event never both shrinks and
					// grows.
					if (newDist != startDistance) {
						if (newDist < startDistance) {
							if (minSize[0] == 0 || minSize[1] == 0) {
								break;
							} else if (minSize[0] >= minSize[1] ? displayRect.height() <= minSize[0] : displayRect.width() <= minSize[1]) {
								if (limitListener != null) {
									limitListener.onMinSizeReached();
								}
								break;
							} else if (limitListener != null) {
								limitListener.onScaling();
							}
							if (Math.abs(newDist - startDistance) > 5) {
								scaleRect(0.05f, 5);
								break;
							}
						}
						if (newDist > startDistance) {
							if (maxSize[0] == 0 || maxSize[1] == 0) {
								break;
							}
							
							// Growth stops once the longer side is strictly above its maximum, so
							// a rect exactly at the maximum can take one more step.
							if (maxSize[0] >= maxSize[1] ? displayRect.height() > maxSize[0] : displayRect.width() > maxSize[1]) {
								if (limitListener != null) {
									limitListener.onMaxSizeReached();
								}
								break;
							} else if (limitListener != null) {
								limitListener.onScaling();
							}
							
							if (Math.abs(newDist - startDistance) > 5) {
								scaleRect(0.05f, 4);
							}
						}
					}

				}
				break;
			}
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchMode = 1;
				downRawPoint[0] = (int) event.getRawX();
				downRawPoint[1] = (int) event.getRawX();
				startPoint[0] = (int) event.getRawX();
				startPoint[1] = (int) event.getRawY();
				currentPoint[0] = (int) event.getRawX();
				currentPoint[1] = (int) event.getRawY();
				lastPoint[0] = (int) event.getRawX();
				lastPoint[1] = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				pointerUpFlag = 3;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (getPointerSpacing(event) > 5f) {
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				lastPoint[0] = currentPoint[0];
				lastPoint[1] = currentPoint[1];
				currentPoint[0] = (int) event.getRawX();
				currentPoint[1] = (int) event.getRawY();
				break;
			}
		}

		// Measured from the down point rather than the last step, so a drag that ends near where
		// it began still hands its event to super.
		float distanceX = Math.abs(startPoint[0] - currentPoint[0]);
		float distanceY = Math.abs(startPoint[1] - currentPoint[1]);
		// A pinch never reaches super; right after a finger lift one event skips the check and the
		// flag is cleared.
		if (touchMode != 2) {
			if (pointerUpFlag == 3) {
				pointerUpFlag = 0;
			} else {
				float distance = FloatMath.sqrt(distanceX * distanceX + distanceY
						* distanceY);
				if (distance < 5) {
					// Small move (under about 5 px): let the parent handle the event
					processedBySuper = super.onTouchEvent(event);
				}
			}
		}

		return processedBySuper;
	}

	public interface OnBorderReachListener {
		public abstract void onRightReached(boolean reached);

		public abstract void onLeftReached(boolean reached);

		public abstract void onTopReached(boolean reached);

		public abstract void onBottomReached(boolean reached);
	}

	public interface OnReachLimitSize {
		public abstract void onMaxSizeReached();

		public abstract void onScaling();

		public abstract void onMinSizeReached();
	}
}
