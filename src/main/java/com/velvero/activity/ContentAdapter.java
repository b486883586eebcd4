/*
 * List adapter for an article body that shows each ContentItem as a text row (type 0) or an image
 * row (type 1). A row is inflated once per type and reused through a ContentHolder stored as the
 * view's tag. On each bind, text rows get the owner activity's font size and image rows pass their
 * text to the owner's image loader. The item list arrives later through setItems and is read by
 * position.
 */
package com.velvero.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvero.R;
import com.velvero.view.RssCustomTextView;

import java.util.ArrayList;

class ContentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	final NewsBodyView owner;
	
	public ContentAdapter(NewsBodyView newsbodyview, Context context)
    {
		owner = newsbodyview;
        this.context = context;
    }
	public void setItems(ArrayList arraylist)
    {
        // Keeps the given list by reference and sends no change notification.
        items = arraylist;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public int getItemViewType(int i)
    {
        // The type comes from the ContentItem at that position, so items must be ContentItem
        // objects with type 0 or 1 to fit getViewTypeCount.
        return (((ContentItem)items.get(i))).getType();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        int viewType = getItemViewType(i);
        ContentHolder contentholder;
        // Only a fresh view is inflated. A recycled view already has this type's layout, because
        // the list view reuses views by type.
        if(view == null)
        {
            contentholder = new ContentHolder(this);
            switch(viewType)
            {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.mainbody_content_text, null);
                contentholder.title = (RssCustomTextView)view.findViewById(R.id.mainbody_content_text);
                break;

            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.mainbody_content_image, null);
                contentholder.image = (ImageView)view.findViewById(R.id.mainbody_content_image);
                // Image clicks go to the owner's shared click listener.
                contentholder.image.setOnClickListener(owner.clickListener);
                break;

            default:
            	break;
            }
            view.setTag(contentholder);
        } else
        {
            contentholder = (ContentHolder)view.getTag();
        }
        ContentItem item = (ContentItem)items.get(i);
        switch(viewType)
        {
        case 1:
            // Before the holder takes the new item's text, the owner's loadedImages drops the
            // entry keyed by the old text's hash. A new holder starts with an empty string.
            owner.loadedImages.remove(Integer.valueOf(contentholder.text.hashCode()));
            contentholder.text = item.getText();
            owner.loadImage(item.getText(), contentholder.image);
            break;
        
        case 0:
            contentholder.title.setTextSize(owner.activity.fontSize);
            contentholder.title.setText(item.getText(), 0);
            break;
        
        default:
        	break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two types, 0 and 1, matching the values getItemViewType returns for text and image rows.
        return 2;
    }

}
