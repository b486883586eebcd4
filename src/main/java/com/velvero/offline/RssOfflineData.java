/*
 * A serializable record of one source for offline download, built from rss_source rows. It carries
 * the progress the schedule screen shows. Equality uses source id and title, so copies from
 * separate loads, or ones sent through an intent, compare equal.
 */
package com.velvero.offline;

import android.content.Context;

import com.velvero.database.Data;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RssOfflineData extends Data implements Serializable {

    private int sourceId = 0;
    private String title = "";
    private int type;
    /**
     * 0 when the source row's id was negative, 1 otherwise; set by fromSource.
     */
    private int flag = 0;
    /** 0使用不确定，1是使用确定 */
    private int progressMode = 0;
    private float progress = 0;


    public static RssOfflineData fromSource(RssSourceData data) {
        RssOfflineData offline = new RssOfflineData();
        // The sign of the row id is split into sourceId and flag. E.g. -7 gives sourceId 7 and
        // flag 0, while 7 gives sourceId 7 and flag 1. An id of 0 counts as non-negative.
        if (data.id <0) {
            offline.setSourceId(-data.id);
            offline.setFlag(0);
        } else {
            offline.setSourceId(data.id);
            offline.setFlag(1);
        }
        offline.setTitle(data.title);
        // note4 is parsed as an int, so a non-numeric or null note4 throws NumberFormatException.
        offline.setType(Integer.valueOf(data.note4));
        return offline;
    }

    /***
     * 获取离线列表
     */
    public static ArrayList loadOfflineList(Context ctx) {
        ArrayList dataList = new ArrayList();
        // Only check_flag 1 rows are queried, then only rows with note1 1 are kept. When
        // nothing matches, the result is an empty list, not null.
        String selection = "check_flag=?";
        String[] selectionArgs = {"1"};
        // Sorts ascending by note3 rounded to one decimal, then newest submit_million_time first
        // within equal values.
        String order =
                "round(note3,1) asc, submit_million_time desc";

        // The DAO singleton is initialised for the rss_source table before each query.
        RssSourceDAO.getInstance().init(ctx, "rss_source");
        List rssDataList = RssSourceDAO.getInstance().querySources(selection, selectionArgs, order);
        int dataCount = rssDataList.size();
        for (int index = 0; index < dataCount; ++index) {
            RssSourceData data = (RssSourceData)rssDataList.get(index);
            if (1 == data.note1) {
                dataList.add(fromSource(data));
            }
        }
        return dataList;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setProgress(float percent) {
        // Updates are silently ignored unless the mode is 1 (determinate), so progress stays 0 for
        // indeterminate items.
        if (progressMode == 1) {
            this.progress = percent;
        }
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setProgressMode(int mode) {
        this.progressMode = mode;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public boolean equals(Object o) {
        if ( o == this) {
            return true;
        }
        if (!(o instanceof RssOfflineData)) {
            return false;
        }
        RssOfflineData other = (RssOfflineData) o;
        // Matches hashCode, because equal id and title give the same concatenated string.
        return other.getSourceId() == this.getSourceId() &&
                this.getTitle().equals(other.getTitle());
    }

    public int getProgressMode() {
        return progressMode;
    }

    @Override
    public int hashCode() {
        return (sourceId + title).hashCode();
    }

    @Override
    public String toString() {
        // Same concatenation as hashCode, e.g. id 7 and title "News" give "7News".
        return sourceId + title;
    }

}
