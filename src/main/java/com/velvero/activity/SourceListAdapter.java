/*
 * List adapter for channel search results held on the activity. Each result is a String array with
 * a source URL at index 0 and its title at index 1. getView looks the URL up in RssSourceDAO and
 * colours the row by the stored source's checkFlag. Rows reuse a SourceViewHolder kept in the view
 * tag, and the inflater they use is stored on the activity.
 */
package com.velvero.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;

class SourceListAdapter extends BaseAdapter {
	final RssChannelActivity activity;

	public SourceListAdapter(RssChannelActivity rsschannelactivity, Context context)
    {
		activity = rsschannelactivity;
        // Stores an inflater built from the activity's appContext on the activity, where getView
        // reads it.
        activity.inflater = LayoutInflater.from(activity.appContext);
    }

    @Override
    public int getCount()
    {
        // A null or empty result list gives no rows.
        if(activity.searchResults == null || activity.searchResults.size() <= 0)
            return 0;
        else
            return activity.searchResults.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the position itself as an Integer, not the result array.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        String result[] = (String[])activity.searchResults.get(i);
        // The lookup runs on every bind, so a reused row always reflects the source for its
        // current URL.
        RssSourceData rsssourcedata = (RssSourceData)RssSourceDAO.getInstance().getByUrl(String.valueOf(result[0]));
        SourceViewHolder sourceviewholder;
        if(view == null)
        {
            // Only a fresh row is inflated and its views are looked up once; a reused row takes
            // them from its tag.
            view = activity.inflater.inflate(R.layout.channel_search_item, null);
            sourceviewholder = new SourceViewHolder();
            sourceviewholder.title = (TextView)view.findViewById(R.id.search_item_title);
            sourceviewholder.subtitle = (TextView)view.findViewById(R.id.search_item_url);
            sourceviewholder.button = (Button)view.findViewById(R.id.top_item_button_left);
            view.setTag(sourceviewholder);
        } else
        {
            sourceviewholder = (SourceViewHolder)view.getTag();
        }
        sourceviewholder.title.setText(result[1]);
        sourceviewholder.subtitle.setText(result[0]);
        sourceviewholder.subtitle.setTextColor(activity.getResources().getColor(R.color.search_item_url_color));
        // A checkFlag of "1" gives a green title and a pressed button. No stored source, or a flag
        // of "0", gives a white title and an unpressed button.
        if(rsssourcedata != null && rsssourcedata.checkFlag.equals("1"))
        {
            sourceviewholder.title.setTextColor(activity.getResources().getColorStateList(R.color.green));
            sourceviewholder.button.setBackgroundResource(R.drawable.pressed);
        } else
        if(rsssourcedata == null || rsssourcedata.checkFlag.equals("0"))
        {
            sourceviewholder.title.setTextColor(activity.getResources().getColorStateList(R.color.white));
            sourceviewholder.button.setBackgroundResource(R.drawable.unpressed);
        }
        return view;
    }

}
