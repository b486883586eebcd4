package com.velvero.view;

import java.util.List;

public interface DragGridView$DragGridViewListener
  {
    /**
     * Called with dragPosition when an item is dropped in the delete zone.
     */
    void onItemMoved( int index);
    List getItems();    
  }
