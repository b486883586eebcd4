package com.velvero.view;

public interface DragGridView$OnDragItemDropListener
  {
    /**
     * Called first whenever a drag ends, wherever the item was dropped.
     */
    void onDrop();
  }
