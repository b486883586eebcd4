/*
 * Toggles a source's subscription when its row is tapped. It keeps the row colour and button, the
 * database, the group map, the deleted-source tracking and the selected-id list in step.
 * Subscribing sets checkFlag to "1" and saves it. Unsubscribing sets "0", blanks the source's
 * preference entry, drops its bookmark and resets the database row.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;

class ChannelToggleClickListener implements AdapterView.OnItemClickListener
{
    final RssChannelActivity activity;

    ChannelToggleClickListener(RssChannelActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        TextView itemTitleText = (TextView) view.findViewById(R.id.channel_item_title);
        Button itemButtton = (Button) view.findViewById(R.id.top_item_button_left);

        RssSourceDAO.getInstance().init(activity.getApplicationContext(), "rss_source");
        RssSourceData data = (RssSourceData) activity.sources.get(position);
        // Any flag other than "1" counts as not subscribed, so this branch subscribes.
        if (!data.checkFlag.equals("1"))// 未订阅
        {
            itemTitleText.setTextColor(activity.getResources().getColorStateList(R.color.green));
            itemButtton.setBackgroundResource(R.drawable.pressed);
            data.checkFlag = "1";
            RssSourceDAO.getInstance().updateCheckFlag(data);
            // The whole sources list is stored for the group, so the map entry is the same list
            // object as activity.sources.
            activity.sourcesByGroup.put(data.groupId, activity.sources);
            activity.updateDeletedSources(data, 1);
            activity.selectedSourceIds.add(data.id);
        }
        else
        {
            itemTitleText.setTextColor(activity.getResources().getColorStateList(R.color.white));
            itemButtton.setBackgroundResource(R.drawable.unpressed);
            itemButtton.setText("");
            // The preference keyed by the source id is overwritten with an empty string, not
            // removed.
            activity.prefs.edit().putString(Integer.toString(data.id), "").commit();
            data.checkFlag = "0";
            activity.sourcesByGroup.put(data.groupId, activity.sources);
            activity.updateDeletedSources(data, 0);
            // This branch resets the stored row instead of calling updateCheckFlag as the
            // subscribe branch does.
            RssSourceDAO.getInstance().resetById(String.valueOf(data.id));
            if (RssContant.bookmarkList != null)
            {
                RssContant.bookmarkList.remove(Integer.valueOf(data.id));
            }
            activity.selectedSourceIds.remove(data.id);
        }
    }
}
