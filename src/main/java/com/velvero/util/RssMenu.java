/*
 * Popup menu of one to eight adapter-supplied views shown in a PopupWindow. setAdapter builds the
 * rows at once, using the padding and spacing set so far, so setTopPadding and setItemSpacing must
 * be called first. show then attaches per-item touch forwarding only if an item listener is set,
 * so setItemTouchListener must be called before show. The items list holds views in adapter order,
 * and RssMenuTouchListener uses it to turn a touched view into its index.
 */
package com.velvero.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velvero.R;

import java.util.ArrayList;

public final class RssMenu implements View.OnKeyListener, View.OnTouchListener {

	private int topPadding;

	private int itemSpacing;

    /**
     * Package-visible because RssMenuTouchListener looks up indexes here.
     */
    ArrayList<View> items;

    /**
     * Set by show and cleared by the first MENU key event that follows; see onKey.
     */
    private boolean shown;

    private Context context;

    private LinearLayout container;

    private PopupWindow popupWindow;

    private MenuAdapter adapter;

    private boolean dismissOnOutsideTouch;

    OnItemTouchListener itemTouchListener;

    public RssMenu(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        items = new ArrayList<View>();

        PopupWindow popupWindow = new PopupWindow(container);
        this.popupWindow = popupWindow;
        popupWindow.setAnimationStyle(R.style.MenuPopupAnimation);
        popupWindow.setOutsideTouchable(true);

        container.setOnTouchListener(this);
        container.setOnKeyListener(this);
    }

    // 支持1到8项，超过4项时分两行排列
    private void layoutItems() {
        LinearLayout layout = container;
        ArrayList<View> arrayList = items;

        MenuAdapter menuAdapter = adapter;

        int itemCount = menuAdapter.getCount();

        // Counts outside 1 to 8 return before anything is cleared, so the previous rows stay as
        // they were.
        if (itemCount < 1 || itemCount > 8) {
            return;
        }

        layout.removeAllViews();
        arrayList.clear();

        layout.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, 
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, topPadding, 0, 0);

        LinearLayout topLayer = new LinearLayout(context);
        layout.addView(topLayer);

        int count = 0;

        // With more than four items, the first row gets the smaller half: 7 items give 3 on top
        // and 4 below, and 8 give 4 and 4.
        if (itemCount > 4) {
            count = itemCount / 2;
        } else {
            count = itemCount;
        }

        // Weight 1 with fill-parent gives each item in a row an equal share of the width.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);

        for (int i = 0; i < count; i++) {
            View itemView = menuAdapter.getView(i);

            // Right padding separates items; the last item in a row gets none, so the row ends
            // flush.
            if (i != count - 1) {
                itemView.setPadding(0, 0, itemSpacing, 0);
            }

            topLayer.addView(itemView, itemLayoutParams);

            arrayList.add(itemView);
        }

        if (itemCount >= 5) {
            LinearLayout secondaryLayer = new LinearLayout(context);
            layout.addView(secondaryLayer);

            int count2 = itemCount - count;

            LinearLayout.LayoutParams itemLayoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);

            secondaryLayer.setPadding(0, itemSpacing, 0, 0);

            for (int i = 0; i < count2; i++) {

                View itemView = menuAdapter.getView(i + count);

                if (i != count2 - 1) {
                    itemView.setPadding(0, 0, itemSpacing, 0);
                }

                secondaryLayer.addView(itemView, itemLayoutParams2);

                arrayList.add(itemView);
            }
        }
    }

    private void bindItemTouchListeners() {

        // Without an item listener, items keep whatever touch listeners they already had.
        if (itemTouchListener != null) {
            int itemCnt = items.size();

            for (int i = 0; i < itemCnt; i++) {
                View view = items.get(i);
                view.setOnTouchListener(new RssMenuTouchListener(this));
            }
        }
    }

    // 默认显示在底部居中
    public void show() {
        show(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    public void setSize(int width, int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public void show(int gravity, int x, int y) {
        bindItemTouchListeners();

        // Making the popup and the container focusable lets key events reach onKey.
        popupWindow.setFocusable(true);

        container.setFocusableInTouchMode(true);
        container.setFocusable(true);

        shown = true;
        
        popupWindow.showAtLocation(container, gravity, x, y);
    }

    public void setAdapter(MenuAdapter adapter) {
        this.adapter = adapter;
        layoutItems();
    }

	public void setItemTouchListener(OnItemTouchListener listener) {
		itemTouchListener = listener;
	}

	public void setDismissOnOutsideTouch(boolean dismiss) {
		dismissOnOutsideTouch = dismiss;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setItemSpacing(int spacing) {
		itemSpacing = spacing;
	}

	public void setBackgroundColor(int color) {
		container.setBackgroundColor(color);
	}

	/**
	 * A MENU event with repeat count zero either clears shown or dismisses the menu. The action is
	 * not checked, so the down and up of one press each count. BACK dismisses. Returning false
	 * leaves events unconsumed.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getRepeatCount() == 0) {
				if (shown) {
					shown = false;
					return false;
				} else {
					dismiss();
					return false;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return false;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (dismissOnOutsideTouch) {
			Rect localVisibleRect = new Rect();
			container.getLocalVisibleRect(localVisibleRect);
			// In local coordinates, a touch outside the container's visible rectangle dismisses
			// the menu, but only when dismissOnOutsideTouch is set.
			if (!localVisibleRect.contains((int) event.getX(), (int) event.getY())) {
				dismiss();
			}
		}
		return false;
	}

	/**
	 * Supplies the item count and the view for each index from 0 to getCount() - 1.
	 */
	public interface MenuAdapter
	{
	  public abstract int getCount();

	  public abstract View getView(int i);
	}

	public interface OnItemTouchListener
	{
	  public abstract void onItemTouch(int i, View view, MotionEvent motionevent);
	}
}
