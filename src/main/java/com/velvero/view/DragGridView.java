/*
 * A GridView whose items can be dragged as a floating image drawn in separate windows added
 * through the WindowManager, above the activity's own views. Touch moves during a drag go through
 * onTouchEvent to updateDrag, which moves the image and toggles a delete icon near the bottom
 * centre of the screen. updateDrag also queues auto-scroll messages (code 1 up, 2 down) on
 * AutoScrollHandler and reorder messages, keyed by grid position, on DragGridReorderHandler.
 * Release or cancel runs stopDrag, which notifies listeners, tears down the windows and resets
 * state. setContainerView must be called before any drag, because startDrag and stopDrag
 * dereference the container and its delete icon.
 */
package com.velvero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvero.R;
import com.velvero.util.Log;

import java.util.List;

public class DragGridView extends GridView
{
  /**
   * The grid cell being dragged; stopDrag makes it visible again and clears it, so it must be set
   * before the drag ends.
   */
  View originalView;
  private View containerView;
  private WindowManager.LayoutParams layoutParams;
  boolean dragging = false;
  /**
   * True until the first ACTION_MOVE of a drag captures the finger offsets below; stopDrag sets it
   * back.
   */
  private boolean firstMove = true;
  boolean dragEnabled;
  private ImageView hoverImageView;
  private WindowManager windowManager;
  Bitmap dragBitmap = null;
  Bitmap cacheBitmap = null;
  private ImageView dragImageView = null;
  DragGridViewListener dragListener;
  private OnDragItemDropListener dropListener;
  private AutoScrollHandler scrollHandler = new AutoScrollHandler(this);
  private DragGridReorderHandler positionHandler = new DragGridReorderHandler(this);
  /**
   * Finger position inside the dragged cell, measured on the first move, so the image keeps the
   * same grip point.
   */
  private int itemOffsetX;
  private int itemOffsetY;
  /**
   * Screen coordinate minus view coordinate of the touch, i.e. where this grid sits on screen.
   */
  private int rawOffsetX;
  private int rawOffsetY;
  private ImageView deleteIcon;
  /**
   * Restored as the item click listener when a drag ends.
   */
  AdapterView.OnItemClickListener savedClickListener = null;
  /**
   * Set while the finger is over the delete zone; it decides in stopDrag between refreshing the
   * adapter and reporting a delete.
   */
  private boolean inDeleteZone;
  /**
   * Each pending flag keeps at most one delayed scroll message queued per direction.
   */
  private boolean scrollDownPending = false;
  private boolean scrollUpPending = false;
  private Display display = null; 
  /**
   * Both read once, in initWindow, at construction.
   */
  private int screenHeight = 0;
  private int screenWidth = 0;
  int dragPosition;
  /**
   * Last grid position a reorder message was queued for; a new message is sent only when this
   * changes.
   */
  int lastPosition;
  
  /**
   * Returns a new bitmap 1.2 times the size, with filtering; a 100×80 source gives 120×96.
   */
  Bitmap scaleBitmap(Bitmap source)
  {
    Matrix matrix = new Matrix();
    matrix.postScale(1.2f, 1.2f);
    
    return Bitmap.createBitmap(source, 0, 0, source.getWidth(),  source.getHeight(), matrix, true);
  }
  /**
   * Opens a drag at the given screen-relative point: an empty hover view and the drag image are
   * added as two windows sharing layoutParams.
   */
  final void startDrag(int positionX, int positionY)
  {
    // Drops any drag image still attached from an earlier drag so only one is on screen.
    if (dragImageView != null)
    {
      windowManager.removeView(dragImageView);
      dragImageView.setImageDrawable(null);
      dragImageView = null;
    }
    
    containerView.setVisibility(View.VISIBLE);    
    deleteIcon.setVisibility(View.GONE);    
    inDeleteZone = false;

    layoutParams.x = positionX - offsetX;
    layoutParams.y = positionY - offsetY;
    hoverImageView = new ImageView( getContext());
    hoverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    dragImageView = new ImageView( getContext());
    dragImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    dragImageView.setImageBitmap( dragBitmap);    
    windowManager.addView( hoverImageView, layoutParams);
    windowManager.addView( dragImageView, layoutParams);
  }

  /**
   * Replays the second pointer's event to GridView as a single-pointer event, using reflection so
   * the class loads on platforms that lack the multi-touch API. It returns false when the platform
   * is below API 5, when reflection fails, or when fewer than two pointers are down.
   */
  private boolean handleMultiTouch(MotionEvent event)
  {
    boolean result = false;

    // Build.VERSION.SDK is the API level as a string, parsed here.
    if (new Integer(Build.VERSION.SDK).intValue() < 5)
      return result;

    int secondDownEventCode;
    int secondUpEventCode;
    float newX;
    float newY;
    try
    {
      int pointerCount = new Integer(event.getClass().getMethod(
          "getPointerCount").invoke(event).toString()).intValue();
      secondDownEventCode = event.getClass().getField(
          "ACTION_POINTER_2_DOWN").getInt(event);
      secondUpEventCode = event.getClass().getField("ACTION_POINTER_2_UP")
          .getInt(event);

      newX = new Float(event.getClass().getMethod("getX",
          new Class[] { Integer.TYPE }).invoke(event, new Object[] { Integer.valueOf(1) })
          .toString()).floatValue();
      newY = new Float(event.getClass().getMethod("getY",
          new Class[] { Integer.TYPE }).invoke(event, new Object[] { Integer.valueOf(1) })
          .toString()).floatValue();

      if (pointerCount < 2)
        return result;
    }
    catch (Exception ex)
    {
      Log.debugWithThrowable("DragGridView", null, ex);
      return result;
    }

    // Mutates the caller's event: it moves to the second pointer, and the second pointer's down/up
    // become ACTION_DOWN / ACTION_UP before GridView sees it.
    event.setLocation(newX, newY);
    if (event.getAction() == secondDownEventCode)
    {
      event.setAction(MotionEvent.ACTION_DOWN);
    }
    else if (event.getAction() == secondUpEventCode)
    {
      event.setAction(MotionEvent.ACTION_UP);
    }
    super.onTouchEvent(event);
    result = true;

    return result;
  }

  /**
   * Moves the drag image, then decides delete zone, auto-scroll and reorder from the same touch
   * point.
   */
  private void updateDrag(int newPositionX, int newPositionY)
  {
    int position;
    if (dragImageView != null)
    {
      // View touch minus grip point plus the grid's screen offset gives the image's screen corner:
      // touch x 150, grip 30, grid left 20 and offsetX 0 give window x 140.
      layoutParams.x = (newPositionX - itemOffsetX + rawOffsetX - offsetX);
      layoutParams.y = (newPositionY - itemOffsetY + rawOffsetY - offsetY);

      windowManager.updateViewLayout(dragImageView, layoutParams);
    }

    // Delete zone: image bottom within 10 px of the screen bottom and finger x within 60 px of the
    // centre; on a 480×800 screen, x 180..300 with bottom at least 790.
    if ((newPositionY -itemOffsetY + rawOffsetY)+dragImageView.getHeight() >= screenHeight-10 
        && newPositionX >= screenWidth / 2.0 - 60 
        && newPositionX <= screenWidth / 2.0 + 60)
    {
      showDeleteIcon();
    }
    else
    {
      hideDeleteIcon();
    }

    // No auto-scroll while over the delete zone; leaving an edge cancels the queued message.
    if ( !inDeleteZone)
    {
      if ((newPositionY -itemOffsetY + rawOffsetY) + dragImageView.getHeight() >= screenHeight )
      {
        if ( !scrollDownPending)
        {
          scrollDownPending = true;
          scrollHandler.sendEmptyMessageDelayed( 2, 200);
        }
      }
      else if ( scrollDownPending)
      {
        scrollDownPending = false;
        scrollHandler.removeMessages( 2);
      }
      // The upward check uses the image top in grid coordinates, not screen coordinates as the
      // downward check does.
      if ((newPositionY -itemOffsetY) <= 0)
      {
        if ( !scrollUpPending)
        {
          scrollUpPending = true;
          scrollHandler.sendEmptyMessageDelayed( 1, 200);
        } 
      }
      else if ( scrollUpPending)
      {      
        scrollUpPending = false;
        scrollHandler.removeMessages( 1);
      }
    }
    
    // pointToPosition returns INVALID_POSITION when over no item. Only a change of position queues
    // a reorder, with the position as the message code.
    if ((position = pointToPosition(newPositionX, newPositionY)) != INVALID_POSITION)
    {
      if (position != lastPosition)
      {
        lastPosition = position;

        positionHandler.sendEmptyMessageDelayed(position, 50);
      }
    }
    else if (hoverImageView != null)
    {
      hoverImageView.setImageDrawable(null);
    }
  }

  /**
   * Layout for the floating windows: not focusable or touchable, so touches keep reaching this
   * grid, and top-left gravity, so x and y are offsets from the screen corner.
   */
  private void initWindow()
  {
    layoutParams = new WindowManager.LayoutParams();
    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    layoutParams.format = PixelFormat.TRANSLUCENT;
    layoutParams.alpha = 0.80f;
    layoutParams.windowAnimations = 0;

    windowManager = ((WindowManager) getContext().getSystemService(
        Context.WINDOW_SERVICE));
    
    display = windowManager.getDefaultDisplay();
    
    screenHeight = display.getHeight();
    screenWidth = display.getWidth();
  }

  /**
   * Ends a drag: notifies listeners, restores the grid, frees both bitmaps and removes both
   * windows.
   */
  private void stopDrag()
  {
    // The drop listener runs before the adapter refresh and before onItemMoved.
    if (dropListener != null)
    {
      dropListener.onDrop();
    }
    // The adapter must be a BaseAdapter or this cast throws; a drop in the delete zone skips the
    // refresh.
    if ( !inDeleteZone)
    {
      ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
    scrollDownPending = false;
    scrollUpPending = false;
    // Pending auto-scroll messages would otherwise keep scrolling after release.
    scrollHandler.removeMessages(2);
    scrollHandler.removeMessages(1);
    
    //restore item click listener
    setOnItemClickListener(savedClickListener);
    
    dragging = false;
    originalView.setVisibility(View.VISIBLE);
    containerView.setVisibility(View.GONE);

    // A drop on the delete icon reports the dragged position; dragListener must be set in that
    // case.
    if ( inDeleteZone)
      dragListener.onItemMoved(dragPosition);

    originalView = null;
    firstMove = true;
    if (dragBitmap != null)
    {
      dragBitmap.recycle();
      dragBitmap = null;
    }
    if (cacheBitmap != null)
    {
      cacheBitmap.recycle();
      cacheBitmap = null;
    }
    if (dragImageView != null)
    {
      windowManager.removeView(dragImageView);
      dragImageView.setImageDrawable(null);
      dragImageView = null;
    }
    if (hoverImageView != null)
    {
      hoverImageView.setImageDrawable(null);
      windowManager.removeView(hoverImageView);
      hoverImageView = null;
    }
  }

  private void showDeleteIcon()
  {
    deleteIcon.setVisibility(View.VISIBLE);
    inDeleteZone = true;
  }

  private void hideDeleteIcon()
  {
    deleteIcon.setVisibility(View.INVISIBLE);
    inDeleteZone = false;
  }
  
  /**
   * True when the first item is shown with its top at or below the top padding; it needs at least
   * one child, as getChildAt(0) is dereferenced.
   */
  final boolean isAtTop()
  {
      return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
  }

  /**
   * True when the last adapter item is shown and its bottom is within the bottom padding; it needs
   * at least one child.
   */
  final  boolean isAtBottom()
  {
      return getLastVisiblePosition() == getCount()- 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
  }
  static int defaultSpan = 3;
  static int defaultOffset = 0;
  /**
   * Subtracted from every window position; set outside this class.
   */
  int offsetX;
  int offsetY;
  
  /**
   * Each constructor installs the drag long-click listener and prepares the window layout.
   */
  public DragGridView(Context context)
  {
    super(context);
    
    initLongClickListener();
    initWindow();
  }

  public DragGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    initLongClickListener();
    initWindow();
  }

  public DragGridView(Context context, AttributeSet attrs,
      int defStyle)
  {
    super(context, attrs, defStyle);

    initLongClickListener();
    initWindow();
  }

  /**
   * The container must hold an ImageView with id deleteImageView; it stays invisible until a drag
   * nears the delete zone.
   */
  public void setContainerView(View view)
  {
    containerView = view;
    deleteIcon = ((ImageView) containerView.findViewById(R.id.deleteImageView));
    deleteIcon.setVisibility(View.INVISIBLE);
  }

  public void setDragListener( DragGridViewListener listener)
  {
    dragListener = listener;
  }
  public void setDropListener( OnDragItemDropListener listener)
  {
    dropListener = listener;
  }

  public void setDragEnabled( boolean enable)
  {
    dragEnabled = enable;
  }

  public boolean getDragEnabled()
  {
    return dragEnabled;
  }

  public boolean isDragging()
  {
    return dragging;
  }

  public int getDragPosition()
  {
    return dragPosition;
  }

  public void initLongClickListener()
  {
    super.setOnItemLongClickListener( new DragGridLongClickListener( this));
  }
  
  /**
   * D-pad, space and enter return false without reaching GridView, so keys neither move the
   * selection nor click items.
   */
  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) ||
        (keyCode == KeyEvent.KEYCODE_DPAD_UP) ||
        (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) ||
        (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) ||
        (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ||
        (keyCode == KeyEvent.KEYCODE_SPACE) ||
        (keyCode == KeyEvent.KEYCODE_ENTER))
      return false;

    return super.onKeyDown(keyCode, event);
  }

 
  /**
   * While a drag image exists, every event is consumed here and GridView sees only what
   * handleMultiTouch forwards.
   */
  @Override
  public boolean onTouchEvent( MotionEvent event)
  {
    boolean result = true;
    if ((dragging) && (dragImageView != null))  
    {
      switch ( event.getAction())
      {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          stopDrag();
          break;
        case MotionEvent.ACTION_MOVE:
          int newX = (int) event.getX();
          int newY = (int) event.getY();

          // The first move fixes the grip and screen offsets used by updateDrag for the rest of
          // the drag.
          if (firstMove)
          {
            itemOffsetX = (newX - originalView.getLeft());
            itemOffsetY = (newY - originalView.getTop());
            
            rawOffsetX = (int) (event.getRawX() - newX);
            rawOffsetY = (int) (event.getRawY() - newY);
            firstMove = false;
          }

          updateDrag(newX, newY);
          break;
        default:                    
          break;      
      }
      handleMultiTouch(event);
    }
    else
    {//for onItemClick()
      result = super.onTouchEvent(event);
    }
    return result;
  }
 
  /**
   * Trackball events are swallowed during a drag.
   */
  @Override
  public boolean onTrackballEvent(MotionEvent event)
  {
    return ((dragging) || (super.onTrackballEvent(event)));      
  }
  /**
   *original onItemlongclickListener will be lost when register the dragging listener
   */
  @Override
  public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
  {
    // The GridView's own listener stays the drag listener, which initLongClickListener set through
    // super directly.
    userLongClickListener = listener;
  }
  
  AdapterView.OnItemLongClickListener userLongClickListener;
 
  

  /**
   * onItemMoved receives dragPosition when an item is dropped in the delete zone.
   */
  public interface DragGridViewListener
    {
      void onItemMoved( int index);
      List getItems();    
    }

  /**
   * onDrop is called at the start of every stopDrag, whether or not the item is deleted.
   */
  public interface OnDragItemDropListener
    {
      void onDrop();
    }
}
