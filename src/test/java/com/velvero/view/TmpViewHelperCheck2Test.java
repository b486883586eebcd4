package com.velvero.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class TmpViewHelperCheck2Test {
  @Test public void dragReorder() {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout root = new FrameLayout(a);
    ImageView del = new ImageView(a); del.setId(com.velvero.R.id.deleteImageView); root.addView(del);
    final DragGridView g = new DragGridView(a);
    g.setNumColumns(3);
    final List<String> items = new ArrayList<>(Arrays.asList("a","b","c","d","e","f"));
    final boolean[] userCalled = {false}, dropped = {false};
    g.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, items));
    g.setContainerView(root);
    g.setDragListener(new DragGridView$DragGridViewListener() { public void onItemMoved(int i) { items.remove(i); } public List getItems() { return items; } });
    g.setDropListener(new DragGridView$OnDragItemDropListener() { public void onDrop() { dropped[0] = true; } });
    g.setOnItemLongClickListener((p, v, pos, id) -> { userCalled[0] = true; return false; });
    root.addView(g, new FrameLayout.LayoutParams(300, 400));
    a.setContentView(root);
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    View c0 = g.getChildAt(0);
    assertTrue(g.getOnItemLongClickListener().onItemLongClick(g, c0, 0, 0));
    assertTrue(userCalled[0]); assertTrue(g.isDragging());
    View c2 = g.getChildAt(2);
    int x = (c2.getLeft() + c2.getRight()) / 2, y = (c2.getTop() + c2.getBottom()) / 2;
    long t = SystemClock.uptimeMillis();
    g.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
    g.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    assertEquals("[b, c, a, d, e, f]", items.toString());
    g.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    assertTrue(dropped[0]); assertFalse(g.isDragging()); assertTrue(g.getDragEnabled());
  }
}
