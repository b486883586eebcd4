package com.velvero.activity;

import android.app.AlertDialog;
import android.view.View;

import com.velvero.R;
import com.velvero.command.RssAddSourceCMD;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.datamodel.RssReqLoginData;
import com.velvero.util.RssUtil;

import java.util.regex.Pattern;

class AddSourceClickListener implements View.OnClickListener {
	final RssChannelActivity activity;

	AddSourceClickListener(RssChannelActivity rsschannelactivity) {
		activity = rsschannelactivity;
	}

	public void onClick(View view) {
		activity.emptyResultsPanel.setVisibility(View.GONE);
		// Lowercasing comes before the scheme check, so an upper-case HTTPS prefix still counts as
		// a scheme and is kept.
		String url = activity.urlInput.getText().toString().trim().toLowerCase();
		if (url == null || url.length() <= 0)
			return;
		if (!Pattern.matches("(^https?://).*", url))
			url = "http://".concat(url);
		if (RssUtil.isValidUrl(url)) {
			RssSourceData rsssourcedata = (RssSourceData) RssSourceDAO.getInstance().getByUrl(url);
			// A source that is not stored, or is stored with checkFlag "0", needs a server
			// request. Flag "1" means it is already subscribed. Any other flag is set to "1"
			// locally with no request.
			if (rsssourcedata == null || rsssourcedata.checkFlag.equals("0")) {
				// A network type of 0 stops here with a toast, before any dialog is shown.
				if (RssUtil.getNetworkType(activity.connectivityManager) == 0) {
					activity.showToast("\u8054\u7F51\u5931\u8D25,\u8BF7\u7A0D\u540E\u518D\u8BD5");
					return;
				} else {
					// The progress dialog is kept on the activity, and 30000 is passed as its
					// first argument.
					activity.messageDialog = RssBaseActivity.showMessageDialog(30000, "\u6B63\u5728\u8BA2\u9605", false, activity);
					RssReqLoginData rssreqlogindata = new RssReqLoginData();
					rssreqlogindata.setContext(activity.context);
					rssreqlogindata.setHandler(activity.rssHandle);
					// The request body is built from the activity's current state, and the reply
					// is delivered to activity.rssHandle.
					rssreqlogindata.setAddSourceRequest(activity.buildAddSourceRequest());
					rssreqlogindata.setSourceType(1);
					(new RssAddSourceCMD(rssreqlogindata)).send();
					return;
				}
			} else if (rsssourcedata.checkFlag.equals("1")) {
				activity.showToast(activity.getString(R.string.subscribe_already));
				return;
			} else {
				rsssourcedata.checkFlag = "1";
				// The DAO singleton is bound to the rss_source table before the flag is written.
				RssSourceDAO.getInstance().init(activity.getApplicationContext(), "rss_source");
				RssSourceDAO.getInstance().updateCheckFlag(rsssourcedata);
				return;
			}
		} else {
			(new AlertDialog.Builder(activity)).setTitle(R.string.AIReader_hint)
					.setMessage("\u6DFB\u52A0\u5931\u8D25,\u5730\u5740\u9519\u8BEF,\u8BF7\u68C0\u67E5\u540E\u91CD\u8BD5!")
					.setPositiveButton("\u786E\u5B9A", new DialogDismissListener(this)).create().show();
			return;
		}
	}
}
