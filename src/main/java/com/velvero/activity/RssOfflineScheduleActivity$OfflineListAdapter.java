package com.velvero.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.offline.RssOfflineData;

/**
 * One row per entry of activity.getRemoteList(). A null list gives zero rows.
 */
class RssOfflineScheduleActivity$OfflineListAdapter extends BaseAdapter {
    final RssOfflineScheduleActivity activity;	
    private View.OnClickListener actionClickListener = new OfflineDeleteClickListener(this);
    
        RssOfflineScheduleActivity$OfflineListAdapter(RssOfflineScheduleActivity activity){
                 this.activity = activity;
        }

        public void bindItem(RssOfflineData data, RssOfflineScheduleActivity$OfflineListAdapter$Holder holder)
        {
                 holder.titleView.setText(data.getTitle());
                 // 0 is View.VISIBLE. It is reset on each bind because a recycled row may have
                 // hidden the button.
                 holder.actionButton.setVisibility(0);
                 switch (data.getProgressMode())
                 {
                            case 0:
                                       holder.statusView.setText("等待中");
                                       break;
                            case 1:
                                       // The progress is a fraction scaled to a whole percent. For
                                       // example, 0.456 shows "46%".
                                       holder.statusView.setText(Math.round(100.0F * data.getProgress()) + "%");
                                       break;
                            case 2:
                                       holder.statusView.setText("已完成");
                                       // 4 is View.INVISIBLE, which hides the button but keeps its
                                       // space in the layout. Modes 2 to 5 hide it, and unknown
                                       // modes leave the status text as it was.
                                       holder.actionButton.setVisibility(4);
                                       break;
                            case 3:
                                       holder.statusView.setText("已取消");
                                       holder.actionButton.setVisibility(4);
                                       break;
                            case 4:
                                       holder.statusView.setText("");
                                       holder.actionButton.setVisibility(4);
                                       break;
                            case 5:
                                       holder.statusView.setText("下载失败");
                                       holder.actionButton.setVisibility(4);
                                       break;
                            default:
                                       break;
                 }

        }

        @Override
        public int getCount()
        {
                 int i;
                 if (activity.getRemoteList() == null)
                            i = 0;
                 else
                            i = activity.getRemoteList().size();
                 return i;
        }

        @Override
        public Object getItem(int position)
        {
                 return null;
        }

        @Override
        public long getItemId(int position)
        {
                 return 0L;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
                 RssOfflineScheduleActivity$OfflineListAdapter$Holder holder;
                 if (convertView == null){
                            holder = new RssOfflineScheduleActivity$OfflineListAdapter$Holder(this);
                            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(2130903079, null);
                            holder.titleView = (TextView)convertView.findViewById(2131427513);
                            holder.statusView = (TextView)convertView.findViewById(2131427514);
                            holder.actionButton = (Button)convertView.findViewById(2131427515);
                            convertView.setTag(holder);
                 }else{
                            holder = (RssOfflineScheduleActivity$OfflineListAdapter$Holder)convertView.getTag();
                 }
                 RssOfflineData data = (RssOfflineData)activity.getRemoteList().get(position);
                 // The tag carries the row's data item, so the one shared click listener can tell
                 // which row was pressed.
                 holder.actionButton.setTag(data);
                 holder.actionButton.setOnClickListener(this.actionClickListener);
                 bindItem(data, holder);
                 return convertView;
        }

}
