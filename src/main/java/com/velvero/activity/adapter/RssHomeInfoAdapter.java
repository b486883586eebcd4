/*
 * Adapter for the draggable home grid of feed sources: items with a negative id are group cells
 * with a fixed icon, the others are source cells with a title and icon. A source icon is sought
 * first in imageCache, then in a file under RssUtil.getBasePath() named by the link's hash code,
 * and otherwise requested through the shared RssImageDownloadCMD with the cell's
 * RssHomeImageHandle as handler. As the DragGridView listener it also removes a dropped source and
 * resets or deletes its database row. setDragGridView must be called before getView, which reads
 * the drag state.
 */
package com.velvero.activity.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.activity.RssBaseActivity;
import com.velvero.activity.RssHandle;
import com.velvero.activity.RssHomeActivity;
import com.velvero.command.RssImageDownloadCMD;
import com.velvero.database.RssFavoriteDAO;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;
import com.velvero.view.DragGridView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class RssHomeInfoAdapter extends BaseAdapter implements DragGridView.DragGridViewListener{		
	private Context context = null;
	private int columnCount = 0;
	private SharedPreferences preferences = null;	
	private ConnectivityManager connectivityManager = null;
	private RssHandle handler = null;
	RssHomeActivity homeActivity = null;	
	private LayoutInflater inflater;
	private List items = null;			
	private boolean editing;
	DragGridView dragGridView = null;
	/**
	 * Maps Integer hash codes of icon links to SoftReference<Bitmap>, so the system may free the
	 * bitmaps under memory pressure and a lookup can find a cleared reference.
	 */
	HashMap imageCache = new HashMap();
	//icons of the source groups
	public static class Groups{
		/**
		 * groupIds and groupIcons are parallel arrays: the icon for groupIds[i] is groupIcons[i],
		 * so both must keep the same order and length.
		 */
		private static final int groupIds[] = {500,800,600,900,200,1700,1100,1600,1300,
													   100,1000,300};
		
		private static final int groupIcons[] = {R.drawable.rss_home_culture,
														R.drawable.rss_home_military,														
														R.drawable.rss_home_economic,
														R.drawable.rss_home_sport,
														R.drawable.rss_home_society,
														R.drawable.rss_home_weather,
														R.drawable.rss_home_movie,
														R.drawable.rss_home_medical,
														R.drawable.rss_home_auto,														
														R.drawable.rss_home_politic,
														R.drawable.rss_home_game,
														R.drawable.rss_home_it};
		
		/**
		 * Linear search over groupIds that returns the matching icon, or -1 when the id is not a
		 * known group. Example: 600 is at index 2, giving rss_home_economic.
		 */
		public static int getGroupIcon(int id){
			for(int i=0; i<groupIds.length; i++){
				if(id == groupIds[i]){
					return groupIcons[i];
				}
			}
			return -1;
		}
	}
	
	public RssHomeInfoAdapter(Context context,int columnCount,SharedPreferences preferences,
					          ConnectivityManager connectivityManager,RssHandle handler,RssBaseActivity activity,
					          List infoList) {
		this.context = context;
		this.columnCount = columnCount;
		this.preferences = preferences;
		this.connectivityManager = connectivityManager;
		this.handler = handler;
		homeActivity = (RssHomeActivity)activity;
		this.items = infoList;
		RssSourceDAO.getInstance().init(context, "rss_source");
		RssFavoriteDAO.getInstance().init(context, "rss_favorite");
		inflater = LayoutInflater.from(context);
	    
		bitmapOptions = new BitmapFactory.Options();
		// Sets the purgeable flags by reflection; a failure is logged and leaves the options as
		// far as they got.
		try {
			Class clazz = bitmapOptions.getClass();
			Field inPurgeableField = clazz.getDeclaredField("inPurgeable");
			inPurgeableField.set(bitmapOptions, new Boolean(true));

			Field inInputShareableField = clazz.getDeclaredField("inInputShareable");
			inInputShareableField.set(bitmapOptions, new Boolean(true));
		} catch (Exception e) {
			Log.errorWithThrowable("BitmapOptions", "程序版本低于1.6，可能出现内存问题",e);									
		}
	}
	
	//removes the source at the given position
	@Override
	public void onItemMoved(int stopPos){
		// stopPos is the drop position; a position at or past the end changes nothing, but the
		// grid is refreshed in every case.
		List items = this.getItems();
		
		if(stopPos < items.size()){
		    //根据位置来删除站点	    
		    RssSourceData data = (RssSourceData)items.get(stopPos);
		    // The item is removed from the same list the adapter shows, so the grid loses it on
		    // the notifyDataSetChanged below.
		    items.remove(data);	    
		    RssSourceDAO.getInstance().init(context, "rss_source");
		    
		    // Sources of group -999 are deleted from the table by id. All others are reset by id.
		    if(data.groupId != -999){
		    	RssSourceDAO.getInstance().resetById(String.valueOf(data.id));
		    }else{
		    	//delete user defined rss source
		    	RssSourceDAO.getInstance().deleteById(String.valueOf(data.id));
		    }
		}
		this.notifyDataSetChanged();
	}
	
	//set drag grid view
	public void setDragGridView(DragGridView dgv){
		this.dragGridView = dgv;
	}
	
	//set item
	public void setItems(List items){
		// Replaces the list without notifying; call refresh() afterwards to redraw.
		this.items = items;
	}
	//get edit mode
	public boolean isEditing(){
		return editing;
	}
	
	//refresh 
	public void refresh(){		
		this.notifyDataSetChanged();
	}
	
	//get items
	@Override
	public List getItems(){
		return items;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeViewHolder holder;
		// A new cell is inflated only when none is recycled; the holder set as its tag carries the
		// views and the download callback between uses.
		if (convertView == null) {
			holder = new HomeViewHolder(this);			
			convertView = inflater.inflate(R.layout.rss_home_data_item, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.txt_rss_home_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_rss_home_icon);
			holder.container = (ViewGroup)convertView.findViewById(R.id.home_item_container);			
			convertView.setTag(holder);
		}else{
			holder = (HomeViewHolder) convertView.getTag();
		}	
		
		// A recycled cell may have been hidden as the dragged cell, so visibility is reset before
		// the drag check below.
		convertView.setVisibility(View.VISIBLE);

		// A reused cell still carries the callback of its earlier item; it is rebound to an empty
		// path and a null item before this position sets it up again.
		if(null != holder.callback){
			holder.callback.bind("",null);
		}
		
		// Only cells at positions 0 to 3 have their padding changed; other positions keep the
		// padding from the layout or an earlier use.
		if(position < 4){
			convertView.setPadding(0, 0, 0, 0);
		}
		
		RssSourceData item = (RssSourceData)items.get(position);
		
		// The dragged cell is made INVISIBLE rather than GONE, so it keeps its place and the grid
		// shows a gap there.
		if(dragGridView.isDragging() && position == dragGridView.getDragPosition()){
			convertView.setVisibility(View.INVISIBLE);
		}
		
		// A negative id marks a group cell. Its icon comes from Groups using -id, with no background
		// and no title. Example: id = -900 shows rss_home_sport.
		if(item.id < 0){
			holder.imageView.setImageResource(Groups.getGroupIcon(-item.id));
			holder.container.setBackgroundDrawable(null);
			holder.titleView.setText(null);
		}else{			
			if(item.iconUrl != null && item.iconUrl.trim().length() > 0){
				holder.container.setBackgroundResource(R.drawable.rss_home_bg);
				holder.titleView.setText(item.title);				
				
				// The hash code of item.iconUrl both names the local file and keys imageCache, so the
				// two caches refer to the same icon.
				String icon = RssUtil.getBasePath() + item.iconUrl.hashCode();
				 
				Bitmap bitmap = null;
				// A missing entry and a reference the system has cleared both leave bitmap null,
				// which falls through to the file cache.
				SoftReference<Bitmap> ref = (SoftReference<Bitmap>) this.imageCache.get(item.iconUrl.hashCode());
				if(null != ref){
					bitmap = ref.get();
				}
				
				if(null != bitmap){
					//从内存中直接获取
					holder.imageView.setImageBitmap(bitmap);
				}else{
					//从本地缓存文件中获取
					File img = new File(icon);
					if(img.exists()){
						// A file that exists but fails to decode gets the default image and is not
						// put in imageCache.
						bitmap = RssUtil.loadBitmap(icon);
						if(bitmap != null){
							holder.imageView.setImageBitmap(bitmap);	
							//缓存到内存中			
							this.imageCache.put(item.iconUrl.hashCode(), new SoftReference<Bitmap>(bitmap));
						}else{
							holder.imageView.setImageResource(R.drawable.rss_home_bg_default);
						}
					}else{
						//异步读取网络数据
						if(holder.callback == null){
							holder.callback = new RssHomeImageHandle(this,convertView);
						}
						holder.callback.bind(icon,item);
						// The default image is shown while the download is requested.
						holder.imageView.setImageResource(R.drawable.rss_home_bg_default);						
						
						// RssImageDownloadCMD is a shared instance, so every setter must run
						// before send(). setUrl gets item.maxId and setSavePath gets item.id, both as
						// decimal strings.
						RssImageDownloadCMD.getInstance().setContext(context);
						RssImageDownloadCMD.getInstance().setHandler(holder.callback);
						RssImageDownloadCMD.getInstance().setData(item);
						RssImageDownloadCMD.getInstance().setCacheEnabled(true);				
						RssImageDownloadCMD.getInstance().setPriority(1);
						RssImageDownloadCMD.getInstance().setUrl(Integer.toString(item.maxId));
						RssImageDownloadCMD.getInstance().setSavePath(Integer.toString(item.id));									
						RssImageDownloadCMD.getInstance().send();
					}
				}
			}else{				
				// Source cells without an icon link still get the normal background and their
				// title, with the default image.
				holder.titleView.setText(item.title);				
				holder.imageView.setImageResource(R.drawable.rss_home_bg_default);
				holder.container.setBackgroundResource(R.drawable.rss_home_bg);
				
			}
		}
			
		return convertView;
	}
	
	private BitmapFactory.Options bitmapOptions;	
}
