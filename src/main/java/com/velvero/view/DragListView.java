/*
 * A ListView whose rows can be dragged vertically as an image in a floating window, with a delete
 * zone in the bottom 150 px of the screen. showDragImage opens the window, touch moves through
 * onTouchEvent update it, and release or cancel calls stopDrag. A release in the delete zone posts
 * a DragListRunnable on the UI handler after 20 ms. setContainerView must be called first, since
 * the delete icon is looked up in that container.
 */
package com.velvero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvero.R;

public class DragListView extends ListView
{
  private ImageView dragImageView;
  private WindowManager.LayoutParams layoutParams;
  private Bitmap dragBitmap;
  private Rect tempRect = new Rect();
  int touchOffsetY;
  int itemOffsetY;
  private int backgroundColor = 0;
  private Handler handler;
  private Runnable dropRunnable;
  private boolean nearBottom;
  private ImageView deleteIcon;
  private WindowManager windowManager;
  private Display display = null; 
  int screenWidth = 0;
  
  int screenHeight = 0;
  
  View parentView;
  private View containerView;
  final int touchSlop;
  int dragOffsetX;
  int dragOffsetY;
  int lastPosition;
  int dragPosition;
  DropListener dropListener;

  /**
   * Delegates to the three-argument constructor, then also fetches the window manager and screen
   * size used by the drag window and delete zone.
   */
  public DragListView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
    initLayoutParams();
    initHandler();
    initLongClickListener();
    
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
    display = windowManager.getDefaultDisplay();
    
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
  }

  public DragListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initLayoutParams();
    initHandler();
    initLongClickListener();
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /**
   * Only y moves the image; x is taken but unused, so the row stays at the left edge.
   */
  private void updateDragPosition(int x, int y)
  {
    layoutParams.alpha = 0.8f;
    layoutParams.y = (y - touchOffsetY + itemOffsetY);
    windowManager.updateViewLayout(dragImageView, layoutParams);

    // The icon is looked up again on each move.
    deleteIcon = ((ImageView) containerView.findViewById(R.id.deleteImageView));
    // Delete zone is the screen's bottom 150 px: with screenHeight 800, a screen y (list y plus the
    // list's top on screen) >= 650.
    if(y + itemOffsetY >= screenHeight - 150)
    {
      showDeleteIcon();
    }
    else
    {
      hideDeleteIcon();
    }
    
  }
  
  /**
   * The bitmap is kept so stopDrag can recycle it; a background colour of 0 is fully transparent.
   */
  void showDragImage(Bitmap bitmap, int y)
  {
    containerView.setVisibility(View.VISIBLE);
    layoutParams.x = 0;
    layoutParams.y = (y - touchOffsetY + itemOffsetY);
    
    ImageView imageView = new ImageView(getContext());
    imageView.setBackgroundColor(backgroundColor);
    imageView.setImageBitmap(bitmap);

    dragBitmap = bitmap;

    windowManager.addView(imageView, layoutParams);
    dragImageView = imageView;
  }

  /**
   * The window is neither focusable nor touchable, so touches keep arriving at this list while
   * dragging.
   */
  private void initLayoutParams()
  {
    layoutParams = new WindowManager.LayoutParams();
    layoutParams.gravity = Gravity.TOP;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    layoutParams.format = PixelFormat.TRANSLUCENT;
    layoutParams.windowAnimations = 0;
  }

  private void initHandler()
  {
    handler = new Handler();
    dropRunnable = new DragListRunnable(this);
  }

  private void stopDrag()
  {
    containerView.setVisibility(View.GONE);
    // A drop in the delete zone posts dropRunnable after 20 ms, once.
    if (nearBottom)
    {
      handler.postDelayed(dropRunnable, 20L);
      nearBottom = false;
    }
    if (dragImageView != null)
    {
      WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      windowManager.removeView(dragImageView);
      dragImageView.setImageDrawable(null);
      dragImageView = null;
    }
    if (dragBitmap != null)
    {
      // parentView must be set whenever a drag bitmap exists; its drawing cache is released with
      // the bitmap.
      parentView.destroyDrawingCache();
      dragBitmap.recycle();
      dragBitmap = null;
    }
  }

  private void showDeleteIcon()
  {
    deleteIcon.setVisibility(View.VISIBLE);
    nearBottom = true;
  }

  private void hideDeleteIcon()
  {
    deleteIcon.setVisibility(View.INVISIBLE);
    nearBottom = false;
  }

  public void initLongClickListener()
  {
    setOnItemLongClickListener(new DragListLongClickListener(this));
  }

  public void setContainerView(View view)
  {
    containerView = view;
  }

  public void setDropListener(DropListener listener)
  {
    dropListener = listener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // Outside a drag, ACTION_CANCEL is reported as handled and never reaches the list or its
    // children. During a drag it goes to onTouchEvent, which ends the drag; as a cancel is no
    // drop, nothing is deleted.
    boolean result = false;
    switch (event.getAction())
    {
    case MotionEvent.ACTION_CANCEL:
      nearBottom = false;
      result = dragImageView == null || onTouchEvent(event);
      break;
    default:
      result = super.dispatchTouchEvent(event);
    }
    return result;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean result = false;
    // Outside a drag this falls through to ListView.
    if (dragImageView != null)
    {
      switch (event.getAction())
      {
      // A DOWN during a drag moves the image just as a MOVE does.
      case MotionEvent.ACTION_DOWN: 
      case MotionEvent.ACTION_MOVE:
        int x = (int) event.getX();
        int y = (int) event.getY();
        updateDragPosition(x, y);
        result = true;
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        dragImageView.getDrawingRect(tempRect);
        stopDrag();
        
        
        // The release is rewritten as a cancel and, with result still false, passed to ListView,
        // so it is not taken as a row click.
        event.setAction(MotionEvent.ACTION_CANCEL);
        break;
      }
    }
    if (!result)
    {
      result = super.onTouchEvent(event);
    }
    return result;
  }

  public interface DropListener
    {
      void onItemDropped(int index);
    }
}
