package com.velvero.activity.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.activity.RssBaseActivity;
import com.velvero.controller.RssImageLoadController;
import com.velvero.database.RssFavoriteDAO;
import com.velvero.database.RssFavoriteData;
import com.velvero.database.RssSourceData;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * List adapter for favorite entries. Each row shows a title and summary and, when the entry has
 * image links, its first image.
 */
public class RssFavoriteInfoAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List items = null;
	private RssImageLoadController imageLoader;
	private BitmapFactory.Options options;		

	public RssFavoriteInfoAdapter(RssBaseActivity activity,List list) {
		items = list;
		RssFavoriteDAO.getInstance().init(activity, "rss_favorite");
		imageLoader = new RssImageLoadController();
		inflater = LayoutInflater.from(activity);
	    
		options = new BitmapFactory.Options();
		// Both flags are set by reflection so a missing field raises an exception that is caught.
		// The options then keep their defaults and only an error is logged.
		try {
			Class clazz = options.getClass();
			Field inPurgeableField = clazz.getDeclaredField("inPurgeable");
			inPurgeableField.set(options, new Boolean(true));

			Field inInputShareableField = clazz.getDeclaredField("inInputShareable");
			inInputShareableField.set(options, new Boolean(true));
		} catch (Exception e) {
			Log.errorWithThrowable("BitmapOptions", "程序版本低于1.6，可能出现内存问题",e);									
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return (RssSourceData)items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RssFavoriteViewHolder holder;
		if (convertView == null) {
			holder = new RssFavoriteViewHolder(this);			
			convertView = inflater.inflate(R.layout.rss_favorite_data_item, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.txt_rss_info_title);
			holder.summaryView = (TextView)convertView.findViewById(R.id.txt_rss_info_summary);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_rss_image);
			holder.container = (ViewGroup)convertView.findViewById(R.id.lay_rss_image_box);
			convertView.setTag(holder);
		}else{
			holder = (RssFavoriteViewHolder) convertView.getTag();
		}	
		
		// A position at or past the list size leaves the row as it was.
		if(position < this.getCount()){
			RssFavoriteData item = (RssFavoriteData)items.get(position);			
			// Rows with an empty title are not rebound, so a recycled view keeps what it last
			// showed.
			if(!item.title.equals("")){
				holder.titleView.setText(item.title);
				
				holder.summaryView.setText(RssUtil.formatPubTime(item.lastPubTime));	
			
				if(item.picUrl != null && item.picUrl.trim().length() > 0){					
					holder.container.setVisibility(View.VISIBLE);
				
					// item.d holds image links separated by "||". Only the first one is used here.
					String[] array = item.picUrl.split("\\|\\|");
					
					String key = null;
					if(array.length > 0){
						// The cache key is the link with its width parameter set to 135, followed
						// by item.a and item.t, joined with "' '". Example: "x?id=1&width=300"
						// with a=2 and t=7 gives "x?id=1&width=135' '2' '7".
						String temp = array[0].split("&width=")[0];
						
						StringBuilder param = new StringBuilder();
						param.append(temp).append("&width=")
							 .append(135).append("' '")
							 .append(item.sourceId).append("' '").append(item.id);
						key = param.toString();
					}
					
					Bitmap bitmap = imageLoader.loadBitmap(key, 
												new FavoriteImageHandler(this,holder.imageView),
				 								true);
					// When no bitmap comes back at once, the image is cleared here.
					// FavoriteImageHandler sets the bitmap when its message arrives.
					if(bitmap !=null){
						holder.imageView.setVisibility(View.VISIBLE);
						holder.imageView.setImageBitmap(bitmap);
					}else{
						holder.imageView.setImageBitmap(null);
						
					}
				}else{
					holder.container.setVisibility(View.GONE);		
			    }
			}		
		}		
			
		return convertView;
	}
	
}
