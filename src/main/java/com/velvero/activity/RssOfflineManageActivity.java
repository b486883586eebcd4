/*
 * Lets the user pick which subscribed feed sources are included in offline download, and stores
 * those picks when leaving. onCreate finds the views, then loadChannelData queries the sources
 * with check_flag 1 into a single group and builds parallel checkbox-state lists: groupItems holds
 * one map per group and childItems one map per child. initChannelList then restores the seek bar
 * from shared preferences and attaches ChannelListAdapter, which reads those lists and keeps each
 * item's note1 in step with its checkbox. On back, isBackKeyEnabled commits the seek bar progress
 * and writes the note1 flags through the DAOs before finishing.
 */
package com.velvero.activity;

import com.velvero.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvero.database.RssGroupDAO;
import com.velvero.database.RssGroupData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.offline.AbsOfflineManageActivity;
import com.velvero.util.RssUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RssOfflineManageActivity extends AbsOfflineManageActivity {
	private Context applicationContext;
	private SharedPreferences prefs;
	private ExpandableListView channelList = null;
	/**
	 * Package-visible, like the lists below, so other classes in this package can reach the
	 * adapter and the shared state.
	 */
	ChannelListAdapter adapter = null;
	private SeekBar seekBar = null;
	List groupList = null;
	/**
	 * One entry per expandable group, in the same order as groupItems and childItems; index 0 is
	 * sourceList.
	 */
	List dataLists = null;
	List sourceList = null;
	/**
	 * One map per group, keyed GROUP_CHECKBOX.
	 */
	List groupItems;
	/**
	 * One list per group, holding a map keyed CHILD_CHECKBOX for each child, in the same order as
	 * that group's list in dataLists.
	 */
	List childItems;
	
	private ExpandableListView.OnChildClickListener childClickListener = new OfflineChildClickListener(this);
	
	//滚动条改变是触发事件
	private SeekBar.OnSeekBarChangeListener seekListener = new OfflineSeekBarListener(this);
	/**
	 * Reassigned by the adapter on every getChildView call, so it holds the row bound most
	 * recently.
	 */
	ItemViewHolder childHolder;

	// looks up the channel list and the seek bar
	private void initViews(){
		channelList = (ExpandableListView) findViewById(R.id.mlistview);
		seekBar = (SeekBar) findViewById(R.id.seekbar_slider);
	}
	
	// the group is checked only when all of its children are checked
	void updateGroupCheckbox(int groupPosition){
		int count = 0;
		// Counts the checked children of the group. The Boolean unboxing below throws
		// NullPointerException if a child map lacks CHILD_CHECKBOX.
		for(int i=0; i < ((List)childItems.get(groupPosition)).size(); i++){
			Map map = (Map)(((List)childItems.get(groupPosition)).get(i));
			boolean isCheck = (Boolean)map.get("CHILD_CHECKBOX");
			if(isCheck){
				count++;
			}
		}
		// count != 0 keeps an empty group unchecked. For example, 3 of 3 checked gives true, while
		// 2 of 3 and 0 of 0 both give false.
		if (count != 0 && count == ((List)childItems.get(groupPosition)).size()){
			((Map)(groupItems.get(groupPosition))).put("GROUP_CHECKBOX", true);
		}else{
			((Map)(groupItems.get(groupPosition))).put("GROUP_CHECKBOX", false);
		}
	}

	// loads the subscribed sources and builds the group and child checkbox states
	@SuppressWarnings("unchecked")
	private void loadChannelData(){
		
		// Binds the singleton DAO to the rss_source table before querying; saveSources repeats
		// this init before writing.
		RssSourceDAO.getInstance().init(applicationContext, "rss_source");
		// Lists only sources with check_flag 1, ordered by note3 rounded to one decimal ascending,
		// then by submit_million_time descending.
		sourceList = RssSourceDAO.getInstance().querySources("check_flag=?", new String[]{"1"} , "round(note3,1) asc, submit_million_time desc");
		
		dataLists = new ArrayList();
		groupItems = new ArrayList();
		childItems = new ArrayList();
		
		// Only one group is added, so the loop below runs once with i equal to 0 and the
		// RssGroupData branch is not reached here.
		dataLists.add(sourceList);
		
		
		for(int i=0; i < dataLists.size(); i++){
			Map map = new HashMap();
			map.put("GROUP_CHECKBOX", false);
			groupItems.add(map);
			Map childMap;
			List childLists = new ArrayList();
			List temp = new ArrayList();
			for(int j=0; j < ((List)(dataLists.get(i))).size(); j++){
				childMap = new HashMap();
				if (i == 0){
					// Each subscribed source starts checked as its saved note1 says, and the
					// group starts checked when all of them are.
					boolean state = ((RssSourceData)(((List)(dataLists.get(i))).get(j))).note1 == 1;
					childMap.put("CHILD_CHECKBOX", state);
				}else{
					boolean state = ((RssGroupData)(((List)(dataLists.get(i))).get(j))).note1 == 1;
					childMap.put("CHILD_CHECKBOX", state);
				}
				temp.add(((List)(dataLists.get(i))).get(j));
				childLists.add(childMap);
			}
			// Added before updateGroupCheckbox(i), which reads childItems at index i.
			childItems.add(childLists);
			updateGroupCheckbox(i);
			
		}
		
	}
	
	// restores the seek bar and attaches the list adapter
	private void initChannelList(){
		
		// Defaults to 20 when nothing was saved. The same number picks the thumb drawable named
		// seekbar_ plus the progress, for example seekbar_20.
		int progress = prefs.getInt("CURR_SEEKBAR_COUNT", 20);
		setSeekBarThumb(seekBar, RssUtil.getDrawableId(applicationContext,"seekbar_" + progress));
		seekBar.setProgress(progress);
		// The listener is attached after setProgress, so restoring the saved value does not
		// trigger it.
		seekBar.setOnSeekBarChangeListener(seekListener);
		
	 	adapter = new ChannelListAdapter(this, this);
	 	channelList.setAdapter(adapter);
	 	channelList.setOnChildClickListener(childClickListener);
	 	
	 	channelList.expandGroup(0);
	 	// With no sources, getGroupCount returns 0 and the list background is removed.
	 	if (adapter.getGroupCount() == 0)
	 	{
	 		channelList.setBackgroundDrawable(null);
	 	}
	}
	
	/*
	 * 改变滚动条滑块外观
	 */
	public void setSeekBarThumb(SeekBar seekBar, int drawableId){
		Drawable thumb = getResources().getDrawable(drawableId);
		// A Drawable draws inside its bounds, so they are set to its intrinsic size before it is
		// used as the thumb.
		thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
		seekBar.setThumb(thumb); 	
	}
	
	/**
	 * Writes each group's note through RssGroupDAO.updateNote. Null or empty input writes nothing.
	 */
	public void saveGroups(List groupLists){
		RssGroupDAO.getInstance().init(applicationContext, "rss_group");
		if (groupLists != null && groupLists.size() > 0){
			for (int index=0; index < groupLists.size(); index++){
				RssGroupData group = (RssGroupData)groupList.get(index);
				RssGroupDAO.getInstance().updateNote(group);
			}
		}
	}
	
	/**
	 * Writes each source's note1 through RssSourceDAO.updateNote1. Null or empty input writes
	 * nothing.
	 */
	public void saveSources(List sourceLists){
		RssSourceDAO.getInstance().init(applicationContext, "rss_source");
		if (sourceLists != null && sourceLists.size() > 0){
			for (int index=0; index < sourceLists.size(); index++){
				RssSourceData source = (RssSourceData)sourceList.get(index);
				RssSourceDAO.getInstance().updateNote1(source);
			}
		}
	}
	
	/**
	 * The seek bar value and the note1 flags are written before finish(). commit() writes the
	 * preference synchronously.
	 */
	@Override
	public boolean isBackKeyEnabled(){
		
		// save the seekbar current progress
		prefs.edit().putInt("CURR_SEEKBAR_COUNT", seekBar.getProgress()).commit();
		
		// save the group items selected state
		saveGroups(groupList);
		saveSources(sourceList);
		
		rssHandle = null;
		finish();
		return super.isBackKeyEnabled();
	}

	/**
	 * requestWindowFeature has to come before setContentView. The views are looked up and the data
	 * is built before initChannelList, which uses both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.offline_tree);
		applicationContext = getApplicationContext();
        
        prefs = applicationContext.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
		
        initViews();
        
        loadChannelData();
	
	    initChannelList();
	}

	/**
	 * Expandable-list adapter over the activity's dataLists, groupItems and childItems. Group 0
	 * shows RssSourceData children and any other group shows RssGroupData children.
	 */
	public static class ChannelListAdapter extends BaseExpandableListAdapter {
		 private Context context;
		 private LayoutInflater inflater;
		 final RssOfflineManageActivity activity;
	 
		 public ChannelListAdapter(RssOfflineManageActivity activity, Context context)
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
		   // Ids are child positions, so child 3 gets id 3 in every group.
		   return childPosition;
		 }
	
		 @Override
		 public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		 {
		   if (convertView == null){
		     // A new row inflates its layout and stores its holder as the view tag; a recycled row
		     // gets its holder back from the tag.
		     this.activity.childHolder = new ItemViewHolder();
		     convertView = this.inflater.inflate(R.layout.offline_child_item, null);
		     this.activity.childHolder.checkBox = ((CheckBox)convertView.findViewById(R.id.check_box));
		     this.activity.childHolder.title = ((TextView)convertView.findViewById(R.id.channel_item_title));
		     convertView.setTag(this.activity.childHolder);
		   }else{
		     this.activity.childHolder = ((ItemViewHolder)convertView.getTag());
		   }
	
		   if (groupPosition == 0){
		     RssSourceData source = (RssSourceData)((List)this.activity.dataLists.get(groupPosition)).get(childPosition);
		     this.activity.childHolder.title.setText(source.title);
		     // The checkbox shows the state held in childItems, not the source's note1.
		     this.activity.childHolder.checkBox.setChecked(((Boolean)((Map)((List)this.activity.childItems.get(groupPosition)).get(childPosition)).get("CHILD_CHECKBOX")).booleanValue()); 
		   }else{
	     
		     RssGroupData group = (RssGroupData)((List)this.activity.dataLists.get(groupPosition)).get(childPosition);
		     this.activity.childHolder.title.setText(group.title);
		     this.activity.childHolder.checkBox.setChecked(((Boolean)((Map)((List)this.activity.childItems.get(groupPosition)).get(childPosition)).get("CHILD_CHECKBOX")).booleanValue());
		}
		   return convertView;
		 }

		 @Override
		 public int getChildrenCount(int groupPosition){
		   int i = 0;
		   // Group 0 has one child per source; any group other than 0 or 1 has none.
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
		   // Returns one group when sources exist and zero otherwise, so group views are only
		   // built when there is at least one source.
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
		       convertView = this.inflater.inflate(R.layout.offline_group_item, null);
		   }
	      
		   TextView titleView = (TextView) convertView.findViewById(R.id.channel_group_title);
		   CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.offline_group_check);
		   // The group checkbox shows the state kept in groupItems by updateGroupCheckbox.
		   checkBox.setChecked(((Boolean)((Map)this.activity.groupItems.get(groupPosition)).get("GROUP_CHECKBOX")).booleanValue());
		   if (groupPosition == 0)
		      titleView.setText("我的订阅");
		   else
		      titleView.setText("分类");
	  
		   // A new listener is created on every bind so it carries the groupPosition of a possibly
		   // reused view.
		   checkBox.setOnClickListener(new OfflineGroupCheckListener(this, checkBox, groupPosition));
	   
		   return convertView;
		 }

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
}
