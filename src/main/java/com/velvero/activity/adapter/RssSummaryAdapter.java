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
import com.velvero.controller.RssImageLoadController;
import com.velvero.database.RssSummaryData;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Article list adapter. Each row uses one of up to three layouts, chosen from the item's image
 * links and the style.
 */
public class RssSummaryAdapter extends BaseAdapter
{
	private Context context = null;
	private LayoutInflater inflater;	
	private SharedPreferences preferences = null;	
	private ConnectivityManager connectivityManager = null;
	private RssImageLoadController imageLoader;
	private BitmapFactory.Options options;		
	private int style;
	private List items  = null;
	
	public RssSummaryAdapter(Context context, SharedPreferences sf,
							 ConnectivityManager ncm,
							 int style,
							 List items)  
	{ 		
		this.context = context;		
		inflater = LayoutInflater.from(context);
		this.preferences = sf;
		this.connectivityManager = ncm;
		imageLoader = new RssImageLoadController();
		options = new BitmapFactory.Options();
		try {
			Class clazz = options.getClass();
			Field inPurgeableField = clazz.getDeclaredField("inPurgeable");
			inPurgeableField.set(options, new Boolean(true));

			Field inInputShareableField = clazz.getDeclaredField("inInputShareable");
			inInputShareableField.set(options, new Boolean(true));
		} catch (Exception e) {
			Log.errorWithThrowable("RssSummaryAdapter",null,e);									
		}
		this.style = style;		
		this.items = items;
	} 
	
	public void setItems(List items){
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, this one has no null check, so items must be set before the
		// list asks for its size.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//item types: 0 simple row, 1 image row, 2 header row
	@Override
	public int getItemViewType(int position){
		// Links in d are split on "||", and an empty d splits to one empty string. With style 0,
		// three or more links give an image row (1) and anything else a simple row (0). Other
		// styles make position 0 a header row (2) when its first link is non-empty; position 0
		// never becomes an image row. Example: d = "a||b||c" at position 2 gives 1.
		RssSummaryData data = (RssSummaryData)items.get(position);		
		
		if(data != null){			
			String[] array = data.picUrl.split("\\|\\|");
			
			if(style == 0){
				if(array.length >= 3){
					return 1;
				}else{
					return 0;
				}
			}else{
				//first item header style
				if(position == 0 && !"".equals(array[0])){
					return 2;
				}else if(position == 0 && "".equals(array[0])){
					return 0;
				}else{
					//other items
					if(position != 0 && array.length >= 3){
						return 1;
					}else{
						return 0;
					}
				}
			}					
		}
		
		return 0;
	}
	
	private View inflateHeaderRow(ListHolder holder){
		View convertView = inflater.inflate(R.layout.rss_summary_header_item, null);		
		holder.rootLayout = (ViewGroup)convertView.findViewById(R.id.lay_rss_main_box);				
		holder.headerContainer = (ViewGroup)convertView.findViewById(R.id.lay_rss_image_title_box);
		holder.titleView = (TextView)convertView.findViewById(R.id.txt_rss_info_title);			
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_rss_image);
		convertView.setTag(holder);
		
		return convertView;
	}
	
	private View inflateSimpleRow(ListHolder holder){
		View convertView = inflater.inflate(R.layout.rss_summary_data_item, null);		
		
		holder.rootLayout = (ViewGroup)convertView.findViewById(R.id.lay_rss_main_box);
		holder.imageContainer = (ViewGroup)convertView.findViewById(R.id.lay_rss_image_box);
		holder.titleView = (TextView)convertView.findViewById(R.id.txt_rss_info_title);			
		holder.timeView = (TextView)convertView.findViewById(R.id.txt_rss_info_summary);
		holder.tagIcon = (ImageView) convertView.findViewById(R.id.img_rss_tag_icon);			
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_rss_image);
		convertView.setTag(holder);
	
		return convertView;
	}
	
	private View inflateImageRow(ListHolder holder){
		View convertView = inflater.inflate(R.layout.rss_summary_data_image_item, null);
		holder.rootLayout = (ViewGroup)convertView.findViewById(R.id.lay_rss_main_box);
		holder.titleView = (TextView)convertView.findViewById(R.id.txt_rss_info_title);			
		holder.timeView = (TextView)convertView.findViewById(R.id.txt_rss_info_summary);
		holder.tagIcon = (ImageView) convertView.findViewById(R.id.img_rss_tag_icon);			
		holder.firstThumbnail = (ImageView) convertView.findViewById(R.id.img_rss_image_first);
		holder.secondThumbnail = (ImageView) convertView.findViewById(R.id.img_rss_image_second);	
		holder.thirdThumbnail = (ImageView) convertView.findViewById(R.id.img_rss_image_third);
		convertView.setTag(holder);
	
		return convertView;
	}
		
	/**
	 * Must cover every value getItemViewType returns: 0 and 1 for style 0, plus 2 for other
	 * styles. ListView requires each type to be below this count.
	 */
	@Override
	public int getViewTypeCount(){
		if(style == 0){
			return 2;
		}
		
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int type = getItemViewType(position);
				
		ListHolder holder;
		// Only a new view needs a layout picked by type. ListView hands back recycled views of the
		// same type only, so their holder already matches.
		if (convertView == null) {
			holder = new ListHolder(this);			
			switch(type){
				case 0:
					convertView = inflateSimpleRow(holder);
					break;
				case 2:
					convertView = inflateHeaderRow(holder);
					break;
				case 1:
					convertView = inflateImageRow(holder);
					break;
				default:
					break						  ;					
			}
		}else{
			holder = (ListHolder) convertView.getTag();
			convertView.setVisibility(View.VISIBLE);
		}
		
		RssSummaryData item = (RssSummaryData)items.get(position);
		
		holder.data = item;
		
		switch(type)
		{
			case 1:
				if(!"".equals(item.title)){								
					//read or unread
					if(item.unreadFlag.equals("1")){
						holder.titleView.setTextColor(context.getResources().getColor(R.color.rss_has_read_text_color));
						holder.tagIcon.setImageResource(R.drawable.rss_icon_read);
					}else{
						holder.titleView.setTextColor(context.getResources().getColor(R.color.rss_not_read_text_color));
						holder.tagIcon.setImageResource(RssUtil.getDrawableId(context,"summary_tag_"+style));
					}
								
					holder.titleView.setText(item.title);
					
					holder.timeView.setText(RssUtil.formatPubTime(item.lastPubTime));	
				
					if(item.picUrl != null && item.picUrl.trim().length() > 0){
						
						String[] array = item.picUrl.split("\\|\\|");
						int size = array.length;
						// Only the first three links get a thumbnail. Later links still build a
						// key, but nothing is loaded for them.
						if(size >= 3){					
							//has at least three images								
							for(int i = 0; i < size; i++){
								// Same key format as the single-image rows: the width is set to
								// 135, then a and t are appended with "' '" between.
								String temp = array[i].split("&width=")[0];
							
								StringBuilder param = new StringBuilder();
								param.append(temp).append("&width=")
									 .append(135).append("' '")
									 .append(item.sourceId).append("' '").append(item.id);
								String key = param.toString();	
							
								if(i == 0){								
									Bitmap bitmap = imageLoader.loadBitmap(key, 
												  new SummaryImageHandler(this,holder.firstThumbnail),
												  true);							
									if(bitmap !=null){							
										holder.firstThumbnail.setVisibility(View.VISIBLE);
										holder.firstThumbnail.setImageBitmap(bitmap);
									}else{
										// A missing bitmap hides the thumbnail.
										// SummaryImageHandler shows it again when the bitmap
										// arrives.
										holder.firstThumbnail.setVisibility(View.GONE);
									}
								}else if(i == 1){
									Bitmap bitmap = imageLoader.loadBitmap(key,
											                    new SummaryImageHandler(this,holder.secondThumbnail),
												  				true);
									if(bitmap !=null){
										holder.secondThumbnail.setVisibility(View.VISIBLE);
										holder.secondThumbnail.setImageBitmap(bitmap);
									}else{
										holder.secondThumbnail.setVisibility(View.GONE);
									}
								}else if(i == 2){
									Bitmap bitmap = imageLoader.loadBitmap(key,
														new SummaryImageHandler(this,holder.thirdThumbnail),
														true);
									if(bitmap !=null){
										holder.thirdThumbnail.setVisibility(View.VISIBLE);
										holder.thirdThumbnail.setImageBitmap(bitmap);
									}else{
										holder.thirdThumbnail.setVisibility(View.GONE);
									}
								}
							}
						}
					}				
				}
				break;
			case 0:
				if(!"".equals(item.title)){								
					//read or unread
					if(item.unreadFlag.equals("1")){
						holder.titleView.setTextColor(context.getResources().getColor(R.color.rss_has_read_text_color));
						holder.tagIcon.setImageResource(R.drawable.rss_icon_read);
					}else{
						holder.titleView.setTextColor(context.getResources().getColor(R.color.rss_not_read_text_color));
						holder.tagIcon.setImageResource(RssUtil.getDrawableId(context,"summary_tag_"+style));
					}
				
					holder.titleView.setText(item.title);
					holder.timeView.setText(RssUtil.formatPubTime(item.lastPubTime));	
				
					// A simple row shows only the first link. With no links, the whole image box
					// is hidden.
					if(item.picUrl != null && item.picUrl.trim().length() > 0){
						holder.imageContainer.setVisibility(View.VISIBLE);
						String[] array = item.picUrl.split("\\|\\|");
						
						String key = null;
						if(array.length > 0){
							String temp = array[0].split("&width=")[0];
						
							StringBuilder param = new StringBuilder();
							param.append(temp).append("&width=")
								 .append(135).append("' '")
								 .append(item.sourceId).append("' '").append(item.id);
							key = param.toString();
						}
						
						Bitmap bitmap = imageLoader.loadBitmap(key, 
																new SummaryImageHandler(this,holder.thumbnail),
												 				true);
						if(bitmap !=null){
							holder.thumbnail.setVisibility(View.VISIBLE);
							holder.thumbnail.setImageBitmap(bitmap);
						}else{
							holder.thumbnail.setVisibility(View.GONE);
						}
					}else{
						holder.imageContainer.setVisibility(View.GONE);		
				    }
				}
				break;
			case 2:
				View imageParent = (View)holder.thumbnail.getParent();
				imageParent.setVisibility(View.VISIBLE);
				
				if(!"".equals(item.title)){								
					holder.titleView.setText(item.title);
					holder.headerContainer.setBackgroundColor(context.getResources().getColor(RssUtil.getColorId(context, "row_text_bg_"+style)));			
					if(item.picUrl != null && item.picUrl.trim().length() > 0){
						String[] array = item.picUrl.split("\\|\\|");
						String key = null;
						if(array.length > 0){
							String temp = array[0].split("&width=")[0];
						
							StringBuilder param = new StringBuilder();
							// Header images use width 480 instead of 135, so a header key never
							// matches a list thumbnail key for the same link. Example:
							// "x&width=300" with a=2 and t=7 gives "x&width=480' '2' '7".
							param.append(temp).append("&width=")
								 .append(480).append("' '")
								 .append(item.sourceId).append("' '").append(item.id);
							key = param.toString();						
						}							
							
						Bitmap bitmap = imageLoader.loadBitmap(key, 
																new SummaryImageHandler(this,holder.thumbnail),
																true);
							
						if(bitmap !=null){
							holder.thumbnail.setVisibility(View.VISIBLE);
							holder.thumbnail.setImageBitmap(bitmap);
						}else{
							holder.thumbnail.setVisibility(View.GONE);
						}						
					}				
				}
				break;
			
		}		
			
		return convertView;
	}

	/**
	 * Holds views for all three layouts. Each inflate method fills only the fields its layout has
	 * and leaves the rest null, so code for one type must not touch another type's fields.
	 */
	public static class ListHolder {
		final RssSummaryAdapter owner;		
		public RssSummaryData data;
		ViewGroup rootLayout;		
		ViewGroup headerContainer;
		ViewGroup imageContainer;
		TextView titleView;
		TextView timeView;
		ImageView tagIcon;			
		ImageView firstThumbnail;
		ImageView secondThumbnail;
		ImageView thirdThumbnail;
		ImageView thumbnail;				
		
		public ListHolder(RssSummaryAdapter adapter){
			owner = adapter;
		}
	}
}
