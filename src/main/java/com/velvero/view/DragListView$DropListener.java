package com.velvero.view;

public interface DragListView$DropListener
  {
    /**
     * Receives an item index; one listener is held, set through setDropListener.
     */
    void onItemDropped(int index);
  }
