/*
 * A row of page indicator dots, one ImageView per page, with one dot drawn selected. reset
 * rebuilds the row, and next and previous move the selection by one within 0..count-1.
 */
package com.velvero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvero.R;

public class FlipIndicatView extends LinearLayout {

	 private Context context;
	 private int currentIndex = 0;
	 private int count = 0;
	 private int selectedIcon = R.drawable.pageindicator_mark;
	 private int unselectedIcon = R.drawable.pageindicator;
	 private int indicatorWidth;
	
	public FlipIndicatView(Context context) {
		super(context);
		attachContext(context);
	}

	public FlipIndicatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attachContext(context);
	}
	
	private void attachContext(Context context)
	{
		 this.context = context;
	}
	
	/**
	 * Deselects the current dot and selects the following one; it does nothing on the last dot.
	 */
	public void next()
	{
		if(currentIndex < count-1)
		{
			// An index outside 0..count-1 (allowed by reset) has no dot to update.
			ImageView currentView = (ImageView)getChildAt(currentIndex++);
			if(currentView != null) currentView.setImageResource(unselectedIcon);
			currentView = (ImageView)getChildAt(currentIndex);
			if(currentView != null) currentView.setImageResource(selectedIcon);
		}
	}
	
	/**
	 * Mirror of next; it does nothing on the first dot.
	 */
	public void previous()
	{
		if(currentIndex > 0)
		{
			ImageView currentView = (ImageView)getChildAt(currentIndex--);
			if(currentView != null) currentView.setImageResource(unselectedIcon);
			currentView = (ImageView)getChildAt(currentIndex);
			if(currentView != null) currentView.setImageResource(selectedIcon);
		}

	}
	
	/**
	 * Rebuilds all dots; reset(4, 1) gives four dots with the second selected. The index is not
	 * checked against count.
	 */
	public void reset(int count, int currentIndex)
	{
		removeAllViews();
			this.currentIndex = currentIndex;
			this.count = count;
			ImageView indicatItem;
			for(int i =0; i < this.count; i++)
			{
				indicatItem = new ImageView(context);
				if(this.currentIndex == i)
				{
					indicatItem.setImageResource(selectedIcon);
				}
				else
				{
					indicatItem.setImageResource(unselectedIcon);
				}
				indicatItem.setMinimumWidth(indicatorWidth);
				this.addView(indicatItem);
			}
	}

}
