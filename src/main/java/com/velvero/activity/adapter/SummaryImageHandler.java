/*
 * Message handler tied to one summary-list image view: a bitmap in msg.obj is shown, and a null
 * one hides the view and resets it to the default image.
 */
package com.velvero.activity.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.velvero.R;
import com.velvero.activity.RssHandle;
import com.velvero.util.Log;

class SummaryImageHandler extends RssHandle {
	private ImageView imageView;	
	final RssSummaryAdapter owner; 
	public SummaryImageHandler(RssSummaryAdapter adapter,ImageView imageView){
		super(imageView.hashCode());
		owner = adapter;		
		this.imageView = imageView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Any Exception or Error thrown while casting msg.obj or setting the image, such as a
		// wrong object type, is logged at debug level and dropped rather than passed up to the
		// caller.
		try{
			Bitmap bitmap = (Bitmap) msg.obj;
			if(bitmap == null){
				imageView.setVisibility(View.GONE);			
				imageView.setImageResource(R.drawable.rss_default);
			}else{	
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(bitmap);
			}		
		}catch(Exception e){
			Log.debugWithThrowable("RssSummaryAdapter", null, e);
		}catch(Error e){
			Log.debugWithThrowable("RssSummaryAdapter", null, e);
		}
		
	}

}
