package com.velvero.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvero.database.RssGroupData;
import com.velvero.database.RssSourceData;

import java.util.List;
import java.util.Map;

/**
 * Reads the activity's dataLists, childItems and groupItems directly, so those must be built
 * before this adapter is set.
 */
public class RssOfflineManageActivity$ChannelListAdapter extends BaseExpandableListAdapter {
	 private Context context;
	 private LayoutInflater inflater;
	 final RssOfflineManageActivity activity;
	 
	 public RssOfflineManageActivity$ChannelListAdapter(RssOfflineManageActivity activity, Context context)
	 {
	   this.activity = activity;
	   this.context = context;
	   this.inflater = LayoutInflater.from(this.context);
	 }

	 // sets the checked state of every child in the group and its data item
	 final void setAllChildrenChecked(int groupPosition, Boolean checked)
	 {
	   // Updates both the child checkbox map and the data item's flag, so a later save writes the
	   // new state. Sources and groups both set note1.
	   for (int i = 0; i < ((List)this.activity.childItems.get(groupPosition)).size(); ++i)    {
	     Map map = (Map)((List)this.activity.childItems.get(groupPosition)).get(i);
	      map.put("CHILD_CHECKBOX", checked);
	     if (groupPosition == 0)
	        ((RssSourceData)((List)this.activity.dataLists.get(groupPosition)).get(i)).note1 = checked.booleanValue() ? 1 : 0;
	     else
	        ((RssGroupData)((List)this.activity.dataLists.get(groupPosition)).get(i)).note1 = checked.booleanValue() ? 1 : 0;
	   }
	 }

	 @Override
	 public Object getChild(int groupPosition, int childPosition)    {
	   return ((List)this.activity.dataLists.get(groupPosition)).get(childPosition);
	 }

	 @Override
	 public long getChildId(int groupPosition, int childPosition)
	 {
	   return childPosition;
	 }
	
	 @Override
	 public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	 {
	   // The holder is kept on the activity field and is replaced on every call. It only refers to
	   // the row being bound now.
	   if (convertView == null){
	     this.activity.childHolder = new ItemViewHolder();
	     convertView = this.inflater.inflate(2130903074, null);
	     this.activity.childHolder.checkBox = ((CheckBox)convertView.findViewById(2131427495));
	     this.activity.childHolder.title = ((TextView)convertView.findViewById(2131427398));
	     convertView.setTag(this.activity.childHolder);
	   }else{
	     this.activity.childHolder = ((ItemViewHolder)convertView.getTag());
	   }
	
	   if (groupPosition == 0){
	     RssSourceData source = (RssSourceData)((List)this.activity.dataLists.get(groupPosition)).get(childPosition);
	     this.activity.childHolder.title.setText(source.title);
	     // The title comes from dataLists and the checked state from childItems, both at the same
	     // group and child index.
	     this.activity.childHolder.checkBox.setChecked(((Boolean)((Map)((List)this.activity.childItems.get(groupPosition)).get(childPosition)).get("CHILD_CHECKBOX")).booleanValue()); 
	   }else{
	     
	     RssGroupData group = (RssGroupData)((List)this.activity.dataLists.get(groupPosition)).get(childPosition);
	     this.activity.childHolder.title.setText(group.title);
	     this.activity.childHolder.checkBox.setChecked(((Boolean)((Map)((List)this.activity.childItems.get(groupPosition)).get(childPosition)).get("CHILD_CHECKBOX")).booleanValue());
	}
	   return convertView;
	 }

	 /**
	  * Group 0 counts sourceList and group 1 counts groupList. Any other position has no children.
	  */
	 @Override
	 public int getChildrenCount(int groupPosition){
	   int i = 0;
	   if (groupPosition == 0)
	     i = this.activity.sourceList.size();
	   else if (groupPosition == 1)
	     i = this.activity.groupList.size();
	   return i;
	 }

	 @Override
	 public Object getGroup(int groupPosition)
	 {
	   return this.activity.dataLists.get(groupPosition);
	 }

	 @Override
	 public int getGroupCount()
	 {
	   // There is at most one group. It is zero when the source list is null or empty.
	   if ((this.activity.dataLists.get(0) == null) || (((List)this.activity.dataLists.get(0)).size() == 0))
	     return 0;
	   return 1;
	 }

	 @Override
	 public long getGroupId(int groupPosition)
	 {
	   return groupPosition;
	 }

	 @Override
	 public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	 {
	   if (convertView == null){
	       convertView = this.inflater.inflate(2130903075, null);
	   }
	      
	   TextView titleView = (TextView) convertView.findViewById(2131427402);
	   CheckBox checkBox = (CheckBox) convertView.findViewById(2131427498);
	   checkBox.setChecked(((Boolean)((Map)this.activity.groupItems.get(groupPosition)).get("GROUP_CHECKBOX")).booleanValue());
	   if (groupPosition == 0)
	      titleView.setText("我的订阅");
	   else
	      titleView.setText("分类");
	  
	   // A new listener is attached on each bind, so a recycled row's checkbox acts on the group
	   // it now shows.
	   checkBox.setOnClickListener(new OfflineGroupCheckListener(this, checkBox, groupPosition));
	   
	   return convertView;
	 }

	 /**
	  * Group and child ids are their positions.
	  */
	 @Override
	 public boolean hasStableIds()
	 {
	  return true;
	 }

	 @Override
	 public boolean isChildSelectable(int groupPosition, int childPosition){
	  return true;
	 }
}
