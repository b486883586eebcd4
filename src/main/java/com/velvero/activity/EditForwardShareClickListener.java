/*
 * Checks and starts a share. It tests the network first, then a non-empty forward URL, then
 * non-blank text, and shows a toast at the first failure. When all three pass, it queues
 * PostMessageTask on rssHandle. If at least one of the four channel boxes is ticked it then shows
 * a progress message dialog, and otherwise it asks for a channel.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.util.RssUtil;

class EditForwardShareClickListener implements View.OnClickListener
{
    final RssEditForwardActivity activity;

    EditForwardShareClickListener(RssEditForwardActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(View v)
    {
        if (0 == RssUtil.getNetworkType(activity.connectivityManager))
        {
            activity.showToast("网络访问失败");
        }
        else if ((activity.forwardUrl == null || activity.forwardUrl.equals("")))
        {
            activity.showToast("url不能为空，不能分享");
        }
        else if (activity.editContent.getText().toString().trim().equals(""))
        {
            activity.showToast("分享内容不能为空");
        }
        else
        {
            // The task is queued before the channel check, so it is posted even when no box is
            // ticked and only the toast follows.
            activity.rssHandle.post(new PostMessageTask(this));
            if (activity.renrenCheckBox.isChecked() || activity.sinaWeiboCheckBox.isChecked()
                    || activity.qzoneCheckBox.isChecked() || activity.tencentWeiboCheckBox.isChecked())
            {
                // The dialog is built with 60000 as its first argument and kept in messageDialog
                // on the activity.
                activity.messageDialog = RssBaseActivity.showMessageDialog(60000, "正在分享", false,
                    activity);
                activity.messageDialog.show();
            }
            else
            {
                activity.showToast("请选择分享渠道");
            }
        }
    }
}
