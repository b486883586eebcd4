/*
 * Supplies menu entries to RssMenu by inflating a new row per position from the parallel labels
 * and icons arrays.
 */
package com.velvero.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.util.RssMenu;

public class RssMenuAdapter implements RssMenu.MenuAdapter {
	private String[] labels;
	private int[] icons;
    private LayoutInflater inflater;

	public RssMenuAdapter(Context context, String[] labels,int[] icons) {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.labels = labels;
        this.icons = icons;
    }
	
	@Override
	public int getCount() {
		// The count comes from labels alone, so icons must have at least as many entries or
		// getView fails at the extra positions.
		return labels.length;
	}
	
	@Override
	public View getView(int position) {
		// No recycled view is passed in, so each call inflates a new row.
		View view = inflater.inflate(R.layout.rss_select_menu_item, null);
        ImageView icon = (ImageView)view.findViewById(R.id.img_rss_select_icon);
        icon.setImageResource(icons[position]);
        TextView label = (TextView)view.findViewById(R.id.txt_rss_select_label);
        label.setText(labels[position]);
        return view;
	}	
}
