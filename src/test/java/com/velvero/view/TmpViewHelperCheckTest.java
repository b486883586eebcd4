package com.velvero.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class TmpViewHelperCheckTest {
  @Test public void flips() {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    FlipPageWidget w = new FlipPageWidget(a);
    final List<String> log = new ArrayList<>();
    w.setPageLayout(com.velvero.R.layout.imageview);
    w.setPageCount(3);
    w.setOnFlipListener(new IFlipWidgetListener() {
      public void onViewRecycled(View v, boolean f) { log.add("rec" + f); }
      public boolean canFlipNext() { return true; }
      public boolean canFlipPrevious() { return true; }
      public boolean onOverFlip(int i) { log.add("over" + i); return false; }
      public void onPageChanged(int i) { log.add("ch" + i); }
    });
    a.setContentView(w);
    w.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    w.layout(0, 0, 480, 800);
    View c0 = w.getChildAt(0), c1 = w.getChildAt(1), c2 = w.getChildAt(2);
    w.flip(FlipPageWidget.SnapDirectionFlag.FLIP_DIRECTION_NEXT);
    assertSame(c1, w.getChildAt(0)); assertSame(c2, w.getChildAt(1)); assertSame(c0, w.getChildAt(2));
    assertEquals(0, w.getChildAt(1).getLeft());
    // drag left by 300px
    long t = SystemClock.uptimeMillis();
    w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
    for (int i = 1; i <= 10; i++) w.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 400 - i * 30, 300, 0));
    w.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 300, 0));
    // at last page now: drag again -> overflip
    w.dispatchTouchEvent(MotionEvent.obtain(t, t+500, MotionEvent.ACTION_DOWN, 400, 300, 0));
    for (int i = 1; i <= 10; i++) w.dispatchTouchEvent(MotionEvent.obtain(t, t +500+ i * 20, MotionEvent.ACTION_MOVE, 400 - i * 30, 300, 0));
    w.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 300, 0));
    w.setCurrentPage(0);
    assertEquals("[over1, ch1, rectrue, over2, ch2, rectrue, over2, over0, ch0, recfalse]", log.toString());
  }
}
