/*
 * Deletes the files under the directories that PhotoDirFilter picks in RssUtil.getBasePath() and
 * trims stored summaries, behind a cancelable percent dialog. In the background, clearCache sums
 * every file length into totalBytes, prunes the summary tables, and then deleteFiles removes files
 * depth-first, adding each length to deletedBytes and publishing a percent. On the UI thread,
 * updateProgress moves the bar and message, and onPostExecute or onCancelled dismisses the dialog
 * and toasts the freed size. Both counters are written in the background and read on the UI
 * thread.
 */
package com.velvero.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvero.database.RssGroupDAO;
import com.velvero.database.RssGroupData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSummaryDAO;
import com.velvero.util.RssUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

class CacheClearTask extends AsyncTask{
	
	final RssSettingActivity activity ;
	private ProgressDialog progressDialog = null;
	/**
	 * Filled by computeSize before any deletion so the percents have a denominator; each file
	 * length is cast to int before it is added.
	 */
	private int totalBytes = 0;
	private long deletedBytes = 0l;
	
	
	public CacheClearTask(RssSettingActivity settingActivity , Context context)
	{
		activity = settingActivity;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("正在删除缓存文件");
		progressDialog.setMessage("正在计算...");
		// A max of 100 makes every published value a percent.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setButton("取消",
				new CacheClearCancelButtonListener(this ,settingActivity));
		progressDialog.setOnCancelListener(new CacheClearCancelListener(this , settingActivity));
	}
	
	/**
	 * 1536 gives 1.5 and so "1.5KB"; 3000000 gives 2.86, which rounds at one decimal to "2.9MB";
	 * under 1024 the float's own text is kept, as in "512.0B".
	 */
	private String formatSize(float f)
	{
		String text;
		if(f == 0)
		{
			text = "0B";
		}
		else
		{
			if(f < 1024)
			text = f + "B";
			else if(f < 1048576)
			{
				float kilobytes = Math.round(f / 1024 * 10) / 10.0F;
				text = kilobytes + "KB";
			}
			else
			{
				float megabytes = Math.round(f / 1024 / 1024 * 10) / 10.0F;
				text = megabytes + "MB";
			}
		}
		return text;
	}
	
	/**
	 * Shows nothing when nothing was deleted; with totalBytes 0 a fixed message replaces the freed
	 * size.
	 */
	private void showResult()
	{
		StringBuffer sb = new StringBuffer();
		if(deletedBytes != 0l)
		{
		  if(totalBytes == 0)
		  {
			  sb.append("缓存已清空");
		  }else
		  {
			  sb.append("已为您清除").append(formatSize(deletedBytes)).append("缓存");
		  }
		 Toast.makeText(activity.getApplicationContext(), sb, Toast.LENGTH_SHORT).show(); 
		}
	}
	
	private void computeSize(String path)
	{
		File file = new File(path);
		if(file != null)
		{
			if(file.isDirectory())
			{
				File[] listFiles = file.listFiles();
				if(listFiles != null)
				{
					for(File child : listFiles)
					{
						computeSize(child.toString());
					}
				}
			}else
			{
				totalBytes += (int)file.length();
			}
		}
	}
	
	/**
	 * Children go first, so a directory is empty when its own delete runs; isCancelled is checked
	 * before each child, and a cancel returns before the current directory is deleted.
	 */
	private void deleteFiles(String path)
	{
		File file = new File(path);
		if(file != null)
		{
			if(file.isDirectory())
			{
				File [] listfiles = file.listFiles();
				if(listfiles != null)
				{
					int i= 0;
					int length = listfiles.length;
					for(;i<length;i++)
					{
						File subFile = listfiles[i];
						if(isCancelled())
						{
							return;
						}else
						{
							deleteFiles(subFile.toString());
						}
					}
				}
			}else
			{
				deletedBytes += file.length();
				// For example, 250 of 1000 bytes gives 0.25 * 100 = 25.
				int perCent = (int)(deletedBytes *1d/ totalBytes * 100);
				publishProgress(new Integer[] { Integer.valueOf(perCent)});
			}
			file.delete();
		}
	}
	
	/**
	 * Sizes are summed before anything is removed, then the tables are pruned, then the files are
	 * deleted. RssSummaryDAO is one instance that each init points at another table, so every init
	 * must come before the calls meant for that table. 100 is published even when no directory
	 * matched; any exception is only printed, and the result is always null.
	 */
	protected String clearCache(Integer... integers)
	{
	try
	{
	    File[] listFiles = (new File(RssUtil.getBasePath()))
	      .listFiles(new PhotoDirFilter(this));
	    if (listFiles != null && listFiles.length != 0)
	    {
	      for (int i = 0; i < listFiles.length; i++)
	      {
	        computeSize(listFiles[i].getPath());
	      }
	      RssSourceDAO.getInstance().init(activity.getApplicationContext(), "rss_source");
	      List sourceIds = RssSourceDAO.getInstance()
	          .queryIds("check_flag=?", new String[] { "1" }, "round(note3,1) asc, submit_million_time desc");
	      RssSummaryDAO.getInstance().init(activity.getApplicationContext(), "rss_summary");
	      int sourceCount = sourceIds.size();
	      for (int i = 0; i < sourceCount; i++)
	      {
	        int sourceId = (Integer) sourceIds.get(i);
	        RssSummaryDAO.getInstance().deleteExcessSummaries(sourceId, 48);
	      }
	      RssGroupDAO.getInstance().init(activity.getApplicationContext(), "rss_group");
	      List groups = RssGroupDAO.getInstance().query(null, null, "note5 desc");
	      RssSummaryDAO.getInstance().init(activity.getApplicationContext(), "rss_c_summary");
	      int groupCount = groups.size();
	      for (int i = 0; i < groupCount; i++)
	      {
	        int groupId = ((RssGroupData) groups.get(i)).groupId;
	        RssSummaryDAO.getInstance().deleteExcessChannelSummaries(groupId, 48);
	      }
	      RssSummaryDAO.getInstance().init(activity.getApplicationContext(), "rss_f_summary");
	      RssSummaryDAO.getInstance().deleteOldFeedSummaries(48);
	      for (int i = 0; i < listFiles.length && !isCancelled(); i++)
	      {
	        deleteFiles(listFiles[i].getPath());
	      }
	    }
	    publishProgress(new Integer[]
	    { Integer.valueOf(100) });
	}
	catch (Exception e)
	{
	  e.printStackTrace();
	}
	return null;
	}
	
	protected void onCleanupFinished(String result)
	  {
	    this.progressDialog.dismiss();
		   showResult();
	  }
	
	  /**
	   * If deletedBytes ever passes totalBytes the task cancels itself, and the background loops
	   * stop at their next isCancelled check.
	   */
	  protected void updateProgress(Integer... progress)
	  {
	    this.progressDialog.setProgress(progress[0].intValue());
	    if (totalBytes == 0)
	    {
	      this.progressDialog.setMessage("");
	    }
	    else if (deletedBytes > (long)totalBytes)
	    {
	      cancel(true);
	    }
	    else
	    {
	      this.progressDialog.setMessage(formatSize((float)deletedBytes) + "/" + formatSize(totalBytes));
	    }
	  }

	@Override
	protected Object doInBackground(Object[] params)
	{
		// execute and publishProgress both pass Integer[] arrays, so this cast and the one in
		// onProgressUpdate hold.
		return clearCache((Integer[])params);
	}

	/**
	 * A cancelled task ends here instead of in onPostExecute, with the same dismiss and toast.
	 */
	protected void onCancelled()
	  {
	    this.progressDialog.dismiss();
	    showResult();
	  }

	@Override
	protected void onPostExecute(Object result)
	  {
	    onCleanupFinished((String)result);
	  }
	
	@Override
	protected void onPreExecute()
	  {
	    this.progressDialog.show();
	    // Must follow show(), which builds the dialog's views; any failure is only printed and the
	    // labels stay visible.
	    try
	    {
	      // hide the default number and percent labels of the progress dialog
	      Field numberField = ProgressDialog.class.getDeclaredField("mProgressNumber");
	      Field percentField = ProgressDialog.class.getDeclaredField("mProgressPercent");
	      numberField.setAccessible(true);
	      percentField.setAccessible(true);
	      ((TextView)numberField.get(this.progressDialog)).setVisibility(View.GONE);
	      ((TextView)percentField.get(this.progressDialog)).setVisibility(View.GONE);
	      return;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }

	protected void onProgressUpdate(Object[] values)
	{
		updateProgress((Integer[])values);
	}
}
