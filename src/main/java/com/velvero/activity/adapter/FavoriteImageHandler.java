/*
 * Message handler tied to one favorite-row image view: a bitmap in msg.obj is shown, and a missing
 * one hides the view.
 */
package com.velvero.activity.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.velvero.R;
import com.velvero.activity.RssHandle;

class FavoriteImageHandler extends RssHandle {
	private ImageView imageView;	
	final RssFavoriteInfoAdapter owner; 
	public FavoriteImageHandler(RssFavoriteInfoAdapter adapter,ImageView imageView){
		super(imageView.hashCode());
		owner = adapter;
		this.imageView = imageView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bitmap bitmap = (Bitmap) msg.obj;
		// A null bitmap hides the view and sets the default image back, so the row does not keep
		// an old picture.
		if(bitmap == null){
			imageView.setVisibility(View.GONE);			
			imageView.setImageResource(R.drawable.rss_default);
		}else{	
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}		
	}

}
