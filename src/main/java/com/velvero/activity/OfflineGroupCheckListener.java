package com.velvero.activity;

import android.view.View;
import android.widget.CheckBox;

import java.util.Map;

class OfflineGroupCheckListener implements View.OnClickListener
{
    final CheckBox box;

    final int position;

    final RssOfflineManageActivity.ChannelListAdapter adapter;

    OfflineGroupCheckListener(RssOfflineManageActivity.ChannelListAdapter p_adapter,
            CheckBox p_box, int p_position)
    {
        adapter = p_adapter;
        this.box = p_box;
        this.position = p_position;
    }

    @Override
    public void onClick(View v)
    {
        // The group flag takes the box's state after the click. groupItems entries must be
        // Maps, and position must index them.
        Boolean checked = box.isChecked();

        ((Map) adapter.activity.groupItems.get(position)).put("GROUP_CHECKBOX", checked);
        // Every child of the group is set to match, then the list redraws.
        adapter.setAllChildrenChecked(position, checked);
        adapter.notifyDataSetChanged();
    }
}
