/*
 * Shows the offline download queue with a start/stop toggle, an overall count and progress bar,
 * and a status row per item, and starts downloads only after checking storage and network. It
 * overrides the base class hooks onScheduleStart, onItemChanged, onScheduleDataChanged,
 * onScheduleReset and onScheduleError, and each one refreshes the views. onCreate takes the list
 * from the REMOTE_LIST extra, or starts the saved list, or opens RssOfflineManageActivity with
 * request code 0 when nothing is saved. onActivityResult then reloads the saved list and either
 * finishes when it is empty or starts the deferred download.
 */
package com.velvero.activity;

import com.velvero.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvero.offline.AbsOfflineScheduleActivity;
import com.velvero.offline.RssOfflineData;
import com.velvero.util.RssUtil;

import java.util.ArrayList;

public class RssOfflineScheduleActivity extends AbsOfflineScheduleActivity {
	private ListView listView;
	private OfflineListAdapter adapter;
	Button toggleButton;
	private Button manageButton; 
	private TextView statusText; 
	private TextView countText; 
	private ProgressBar overallProgressBar; 
	/**
	 * startDownloadChecked shows the mobile-network warning only while this is true, and clears it
	 * when the dialog is shown, so the warning appears once.
	 */
	boolean wifiWarningPending;
	
	/**
	 * Set when the manage screen is opened because no saved list existed, so that returning from
	 * it starts the download.
	 */
	private boolean startPending = false;
	private View.OnClickListener toggleClickListener = new OfflineClickListener(this);

	private View.OnClickListener manageClickListener = new ScheduleManageClickListener(this);

    /**
     * Runs its checks in order: SD card present, card not full, network available. Each failed
     * check shows a toast and returns without downloading.
     */
    final void startDownloadChecked(ArrayList offlineList){
        if (!RssUtil.isSdCardAvailable()) {
            showToast("没有内存卡，不能开启离线下载");
            return;
        }
        
        if (RssUtil.isSdCardFull()){
        	showToast("内存卡已满，请清空后再试");
        	return;
        }
       
        int networkType = RssUtil.getNetworkType(connectivityManager);
        
        // A type of 0 is reported to the user as no connection. Any type other than 2 counts as
        // non-wifi for the warning below.
        if (networkType == 0){
            showToast("无法连接网络，请检查后再试");
            return;
        }
        
        // warn once before downloading over a non-wifi network
        if (networkType != 2 && wifiWarningPending){
        	wifiWarningPending = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.AIReader_hint);
            builder.setMessage("您没有在wifi网络下，离线下载可能会给您带来较大流量消耗！是否继续？");
            // The confirm listener is handed the same list.
            builder.setPositiveButton("确定", new ConfirmClickListener(this, offlineList));
            builder.setNegativeButton("取消", new OfflineDismissListener(this));
            builder.create().show();
            // Returns without downloading; the dialog's buttons decide what happens next.
            return;
        }
        // The toggle stays unclickable until onScheduleStart makes it clickable again.
        toggleButton.setClickable(false);
        downloadList(offlineList);
    }
    
    private void updateProgressViews(){
    	String status;
    	
        RssOfflineData currentItem = getCurrentItem();
        if (currentItem !=null){
        	status = "正在离线下载：" + currentItem.getTitle();
        }else{
        	// With no current item, the status line is cleared.
        	status = "";
        }
        statusText.setText(status);
        
        int total = getRemoteList().size();
        int downloaded = getDownloadCount();
        
        // With 3 of 10 items done, this shows "3/10". The max is set before the progress so the
        // value is not clamped to an older, smaller max.
        countText.setText(downloaded + "/" + total);
        overallProgressBar.setMax(total);
        overallProgressBar.setProgress(downloaded);
    }
    
    // override Method
    @Override
    protected void onScheduleStart(){
    	toggleButton.setText("停止下载");
    	// Re-enables the toggle that startDownloadChecked disabled.
    	toggleButton.setClickable(true);
    	// update progress bar
    	updateProgressViews();
    	// Redraws the rows so each item's status matches the schedule.
    	adapter.notifyDataSetChanged();
    }
    
    // override Method
    @Override
    protected void onItemChanged(RssOfflineData data){
    	// Only the rows are redrawn; the totals are left unchanged.
    	adapter.notifyDataSetChanged();
    }
    
    // override Method
    @Override
    protected void onScheduleDataChanged() {
       	updateProgressViews();
    	adapter.notifyDataSetChanged();
    }
    
    // override Method
    @Override
    protected void onScheduleReset(){
        toggleButton.setText("开始下载");
    	updateProgressViews();
    	adapter.notifyDataSetChanged();
	}
    
    @Override
    public boolean isBackKeyEnabled(){
    	finish();
    	return super.isBackKeyEnabled();
    }
    
	@Override
    protected void onScheduleError() {
		toggleButton.setText("开始下载");
    	updateProgressViews();
    	adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 0 is the manage screen opened by openManageActivity.
		switch (requestCode) {
		case 0:
			ArrayList list = RssOfflineData.loadOfflineList(this);
			// If nothing is selected after managing, any running download is stopped and this
			// screen closes.
			if (list.isEmpty()){
				if (isDownloading())
					stopDownload();
				finish();
			}else{	
				// Starts only when nothing is downloading and a start was deferred. startPending
				// is cleared first so a later return does not start again.
				if (!isDownloading() && startPending){
					startPending = false;
					startDownloadChecked(list);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startup);
        
        // startDownloadChecked reads connectivityManager, so it has to be set before any download
        // can start.
        connectivityManager = getConnectivity();

    	setContentView(R.layout.offline_manage);
        
        listView = (ListView)findViewById(R.id.mlistview);
        adapter = new OfflineListAdapter(this);
        
        listView.setAdapter(adapter);
        toggleButton = (Button)findViewById(R.id.ToggleButton01);
        manageButton = (Button)findViewById(R.id.Button01);
        
        toggleButton.setOnClickListener(toggleClickListener);
        manageButton.setOnClickListener(manageClickListener);
        
        statusText = (TextView)findViewById(R.id.Text01);
        countText = (TextView)findViewById(R.id.Text02);
        overallProgressBar = (ProgressBar)findViewById(R.id.ProgressBar02);
        
        Intent intent = getIntent();
        // Unchecked cast: the extra is expected to be an ArrayList of RssOfflineData.
        ArrayList<RssOfflineData> list = (ArrayList<RssOfflineData>)intent.getSerializableExtra("REMOTE_LIST");
        if (list != null){
        	// Only sets the list shown; no download is started here.
        	updateList(list);
        }else{
    		// While a download runs, nothing is loaded and the running schedule stays on screen.
    		if (!isDownloading()){
    			list = RssOfflineData.loadOfflineList(this);
    			if (list.isEmpty()){
    				startPending = true;
    				openManageActivity();
    			}else{
    				// A saved list goes straight to downloadList, without the storage and network
    				// checks in startDownloadChecked.
    				downloadList(list);
    			}
    		}
        }
    }

	@Override
	protected void onStart() {
		super.onStart();
		// The toggle label is set from the current state each time the screen becomes visible.
		if (isDownloading()){
			toggleButton.setText("停止下载");
		}
		else{
			toggleButton.setText("开始下载");
		}
		updateProgressViews();
		adapter.notifyDataSetChanged();
	}

	protected void openManageActivity(){
        Intent intent = new Intent(getApplicationContext(), RssOfflineManageActivity.class);
        startActivityForResult(intent, 0);
	}

	/**
	 * Builds one row per entry of the activity's remote list. getItem returns null and every id is
	 * 0, so rows are reached only by position.
	 */
	static class OfflineListAdapter extends BaseAdapter {
	    final RssOfflineScheduleActivity activity;	
	    /**
	     * A single listener instance is shared by every row's action button; getView tags each
	     * button with its item.
	     */
	    private View.OnClickListener actionClickListener = new OfflineDeleteClickListener(this);
    
	        OfflineListAdapter(RssOfflineScheduleActivity activity){
	                 this.activity = activity;
	        }

	        public void bindItem(RssOfflineData data, Holder holder)
	        {
	                 holder.titleView.setText(data.getTitle());
	                 // Reset on each bind because a recycled row may have hidden the button.
	                 holder.actionButton.setVisibility(View.VISIBLE);
	                 // Sets the status from the progress mode. For example, mode 1 with progress
	                 // 0.456 shows 46%, since 45.6 rounds to 46.
	                 switch (data.getProgressMode())
	                 {
	                            case 0:
	                                       holder.statusView.setText("等待中");
	                                       break;
	                            case 1:
	                                       holder.statusView.setText(Math.round(100.0F * data.getProgress()) + "%");
	                                       break;
	                            case 2:
	                                       holder.statusView.setText("已完成");
	                                       // INVISIBLE hides the button but keeps its space in the
	                                       // layout. Modes 2 to 5 hide it, and unknown modes leave
	                                       // the status text as it was.
	                                       holder.actionButton.setVisibility(View.INVISIBLE);
	                                       break;
	                            case 3:
	                                       holder.statusView.setText("已取消");
	                                       holder.actionButton.setVisibility(View.INVISIBLE);
	                                       break;
	                            case 4:
	                                       holder.statusView.setText("");
	                                       holder.actionButton.setVisibility(View.INVISIBLE);
	                                       break;
	                            case 5:
	                                       holder.statusView.setText("下载失败");
	                                       holder.actionButton.setVisibility(View.INVISIBLE);
	                                       break;
	                            default:
	                                       break;
	                 }

	        }

	        @Override
	        public int getCount()
	        {
	                 int i;
	                 // A null remote list gives zero rows.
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
	                 Holder holder;
	                 if (convertView == null){
	                            holder = new Holder(this);
	                            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.offline_schedule_item, null);
	                            holder.titleView = (TextView)convertView.findViewById(R.id.offline_item_title);
	                            holder.statusView = (TextView)convertView.findViewById(R.id.offline_item_status);
	                            holder.actionButton = (Button)convertView.findViewById(R.id.offline_item_action);
	                            convertView.setTag(holder);
	                 }else{
	                            holder = (Holder)convertView.getTag();
	                 }
	                 RssOfflineData data = (RssOfflineData)activity.getRemoteList().get(position);
	                 // The tag is reset on every bind because a recycled button still carries its
	                 // previous item.
	                 holder.actionButton.setTag(data);
	                 holder.actionButton.setOnClickListener(this.actionClickListener);
	                 bindItem(data, holder);
	                 return convertView;
	        }

		/**
		 * Caches a row's three views so getView does not look them up again.
		 */
		public static class Holder {

			final OfflineListAdapter adapter;

			TextView titleView;
			TextView statusView;
			Button actionButton;

			public Holder(
					OfflineListAdapter adapter) {
				this.adapter = adapter;
			}
		}
	}
}
