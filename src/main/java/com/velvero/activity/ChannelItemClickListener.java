/*
 * Handles a tap on a channel search result by looking up its URL among the stored sources. A
 * source flagged "1" is unsubscribed locally. A missing source, or one flagged "0", is subscribed
 * through RssAddSourceCMD when a network is present, and the command reports to the activity's
 * rssHandle. A source with any other flag value leaves the tap without effect.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velvero.RssContant;
import com.velvero.command.RssAddSourceCMD;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.datamodel.RssReqLoginData;
import com.velvero.util.RssUtil;

class ChannelItemClickListener implements AdapterView.OnItemClickListener
{
    final RssChannelActivity activity;

    ChannelItemClickListener(RssChannelActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,long id)
    {
        // The DAO is pointed at the rss_source table on every tap, before the lookup that follows.
        RssSourceDAO.getInstance().init(activity.getApplicationContext(), "rss_source");
        // Element 0 of each search result row holds the URL used as the lookup key.
        RssSourceData source = (RssSourceData) RssSourceDAO.getInstance()
                .getByUrl(String.valueOf(((String[]) activity.searchResults.get(position))[0]));
        if (source != null && !source.checkFlag.equals("0"))
        {
            if (source != null && source.checkFlag.equals("1"))
            {
                // Called with 0 here, while ChannelToggleClickListener passes 1 when subscribing
                // and 0 when unsubscribing.
                activity.updateDeletedSources(source, 0);
                // sources of group -999 are deleted, all others are only reset
                if (source.groupId != -999)
                {
                    RssSourceDAO.getInstance().resetById(String.valueOf(source.id));
                    activity.groupAdapter.refresh();
                }
                else
                {
                    RssSourceDAO.getInstance().deleteById(String.valueOf(source.id));
                }
                if (RssContant.bookmarkList != null)
                {
                    // Boxing the id picks remove(Object), so the matching id is removed instead of
                    // whatever sits at that index when bookmarkList is a List.
                    RssContant.bookmarkList.remove(Integer.valueOf(source.id));
                }
                if (activity.searchResultAdapter != null)
                    activity.searchResultAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            // Network type 0 is treated as offline: nothing is sent and the user is asked to try
            // again later.
            if (0 == RssUtil.getNetworkType(activity.connectivityManager))
            {
                activity.showToast("联网失败,请稍后再试");
            }
            else
            {
                // The tapped row is stored on the activity before the request goes out, so later
                // code can tell which result is being subscribed.
                activity.selectedSourcePosition = position;
                activity.messageDialog = RssBaseActivity.showMessageDialog(30000, "正在订阅", false,
                        activity);
                RssReqLoginData loginData = new RssReqLoginData();
                loginData.setContext(activity.context);
                loginData.setHandler(activity.rssHandle);
                loginData.setAddSourceRequest(activity.buildAddSourceRequest());
                loginData.setSourceType(0);
                new RssAddSourceCMD(loginData).send();
            }
        }
    }
}
