/*
 * Draws a bitmap decoded from a resource, stretched over the whole view, with an optional
 * horizontal window into it. setBackgroundResource decodes the bitmap and stores its width in
 * density-independent pixels as the scroll range. onDraw then uses a source window starting at
 * offsetX when that range is wider than the view, and the whole bitmap otherwise.
 * setBackgroundResource must run before the first draw, since onDraw always draws the bitmap.
 */
package com.velvero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ScrollableImageView extends View {
    private int offsetX;
    private int scrollRange;
 
    private Bitmap bitmap;
    private Rect srcRect;
    private Rect dstRect;
    private float density ;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
 
    public ScrollableImageView(Context context) {
        super(context);
        initRects();
    }
 
    public ScrollableImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        initRects();
    }  
 
    private void initRects(){
        srcRect = new Rect();
        dstRect = new Rect();
        density = this.getContext().getResources().getDisplayMetrics().density;
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
 
        Rect src = srcRect;
        Rect dst = dstRect;
        if (scrollRange>this.getWidth()){
            src.set(offsetX, 0, (int)((this.getWidth()+offsetX)*density), bitmap.getHeight());
        }else {
            src=null;
        }
         
        dst.set(0, 0, this.getWidth(), this.getHeight());
        canvas.drawBitmap(bitmap, src, dst,paint);
    }
 
    @Override
    public void setBackgroundResource(int resid) {
        bitmap=BitmapFactory.decodeResource(this.getContext().getResources(), resid);
        // A 1000 px wide bitmap at density 2 gives a range of 500.
        scrollRange=(int)(bitmap.getWidth()/density); 
    }
 
}
