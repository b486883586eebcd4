/*
 * Handles taps on children of the offline list. Per-group state lives in three parallel structures
 * on the activity: groupItems maps holding GROUP_CHECKBOX, childItems maps holding CHILD_CHECKBOX,
 * and dataLists model objects holding note1. After each tap the adapter is told to redraw from
 * them.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.velvero.R;
import com.velvero.database.RssGroupData;
import com.velvero.database.RssSourceData;

import java.util.List;
import java.util.Map;

/**
 * Toggles one offline child and keeps its CHILD_CHECKBOX entry, the group checkbox and
 * note1 in step.
 */
class OfflineChildClickListener implements ExpandableListView.OnChildClickListener {
	final RssOfflineManageActivity activity;

	OfflineChildClickListener(RssOfflineManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {

		// The checkbox view is toggled directly, while the stored flags below are updated
		// separately.
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);
		checkBox.toggle();

		if ((Boolean) ((Map) ((List) activity.childItems.get(groupPosition)).get(childPosition)).get(
				"CHILD_CHECKBOX")) {
			// 如果已经被选中
			// 直接取消掉
			// 然后检查父节点是否选中，这里直接修改了
			if (groupPosition == 0) {
				// Group 0 holds RssSourceData and other groups hold RssGroupData. Both keep
				// note1 as 1 when checked and 0 when not.
				RssSourceData data = (RssSourceData) ((List) activity.dataLists.get(
						groupPosition)).get(childPosition);
				data.note1 = 0;

			} else {
				RssGroupData groupData = (RssGroupData) ((List) activity.dataLists.get(
						groupPosition)).get(childPosition);
				groupData.note1 = 0;
			}
			((Map) ((List) activity.childItems.get(groupPosition)).get(childPosition)).put("CHILD_CHECKBOX",
					false);
			// Unchecking a child of a checked group clears the group flag and then marks every
			// other child checked with note1 set to 1. For example, in a group of 3, tapping child
			// 1 leaves children 0 and 2 checked.
			if ((Boolean) ((Map) activity.groupItems.get(groupPosition)).get(
					"GROUP_CHECKBOX")) {
				((Map) activity.groupItems.get(groupPosition)).put("GROUP_CHECKBOX", false);

				for (int i = 0; i < ((List) activity.childItems.get(groupPosition)).size(); i++) {
					if (childPosition == i) {
						continue;
					}

					if (groupPosition == 0) {
						RssSourceData data = (RssSourceData) ((List) activity.dataLists.get(
								groupPosition)).get(i);
						data.note1 = 1;

					} else {
						RssGroupData groupData = (RssGroupData) ((List) activity.dataLists.get(
								groupPosition)).get(i);
						groupData.note1 = 1;
					}
					((Map) ((List) activity.childItems.get(groupPosition)).get(i)).put("CHILD_CHECKBOX", true);
				}
			}

		} else {
			// 如果没有被选中
			((Map) ((List) activity.childItems.get(groupPosition)).get(childPosition)).put("CHILD_CHECKBOX", true);
			if (groupPosition == 0) {
				RssSourceData data = (RssSourceData) ((List) activity.dataLists.get(
						groupPosition)).get(childPosition);
				data.note1 = 1;

			} else {
				RssGroupData groupData = (RssGroupData) ((List) activity.dataLists.get(
						groupPosition)).get(childPosition);
				groupData.note1 = 1;
			}
			// When a child is checked, the group flag is left for updateGroupCheckbox to recompute
			// from the children.
			activity.updateGroupCheckbox(groupPosition);

		}
		activity.adapter.notifyDataSetChanged();
		// Returning false reports the child click as not consumed.
		return false;
	}
}
