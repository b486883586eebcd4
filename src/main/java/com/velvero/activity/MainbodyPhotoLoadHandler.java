/*
 * Loads one cached article photo into a ScaleViewNew when a message arrives. The file path is
 * fixed at construction from the activity's source and summary ids and the photo entry at the
 * given position. handleMessage ignores the message content, decodes that file each time and falls
 * back to the activity's placeholder image.
 */
package com.velvero.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.velvero.database.RssMainbodyData;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;
import com.velvero.view.ScaleViewNew;

class MainbodyPhotoLoadHandler extends Handler
{
    final RssMainbodyPhotoActivity activity;

    private ScaleViewNew imageView = null;
    private int position = 0;
    private StringBuffer path = new StringBuffer();
    private RssMainbodyData data = null;

    public MainbodyPhotoLoadHandler(RssMainbodyPhotoActivity p_activity, ScaleViewNew imageView, int position)
    {
        // Handler() binds to the looper of the thread that constructs it, so that thread must have
        // one.
        super();
        activity = p_activity;
        this.imageView = imageView;
        this.position = position;
        data = (RssMainbodyData) activity.mainbodyList.get(this.position);
        // For example, sourceId 12, summaryId 345 and a note2 hash of -17 give basePath +
        // "12/12345/-17"; the two ids are joined with no separator.
        path.append(RssUtil.getBasePath())
                .append(activity.sourceId).append("/").append(activity.sourceId)
                .append(activity.summaryId).append("/").append(data.note2.hashCode());
    };

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            Bitmap bitmap = BitmapFactory.decodeFile(path.toString(), activity.decodeOptions);
            // A missing or undecodable file decodes to null; an image of 2 pixels or fewer on
            // either side is treated as failed and recycled.
            if (bitmap != null && (bitmap.getHeight() > 2 && bitmap.getWidth() > 2))
            {
                imageView.setBitmap(bitmap);
            }
            else
            {
                if (bitmap != null)
                {
                    bitmap.recycle();
                }
                imageView.setBitmap(activity.placeholderBitmap);
            }
        }
        catch (Error e)
        {
            // Catching Error covers OutOfMemoryError from decoding large images; the placeholder
            // is shown instead.
            Log.errorWithThrowable("RssMainbodyPhotoActivity", null, e);
            imageView.setBitmap(activity.placeholderBitmap);
            System.gc();
            System.gc();
        }
    }
}
