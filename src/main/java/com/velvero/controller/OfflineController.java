/*
 * Keeps an ordered list of offline download items, hands them out one at a time and tells
 * registered listeners about every change. loadData fills the list, sets every item to progress
 * mode 0 and starts OfflineService; nextPendingData then moves currentIndex forward to the next
 * item still in mode 0. The mark and update methods change an item's mode or progress and fire
 * onItemUpdated, onDataChanged or both. stopDownloading and changeMode stop the service and clear
 * the index and loaded flag, so getCurrentData returns null until loadData runs again. One shared
 * instance exists, built with the Context of the first getInstance call.
 */
package com.velvero.controller;

import android.content.Context;
import android.content.Intent;

import com.velvero.offline.OfflineService;
import com.velvero.offline.RssOfflineData;
import com.velvero.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class OfflineController
{
  public interface OfflineControllerListener
  {
    void onDataChanged();

    void onItemUpdated(RssOfflineData data);

    void onModeChanged(int mode);

    void onReset();

    void onStart();
  }

  /**
   * Created lazily on the first getInstance call; the Context it holds is used to start and stop
   * OfflineService.
   */
  private static OfflineController instance;
  private Context context;
  /**
   * -1 means nothing has been handed out yet; nextPendingData adds one before it looks, so its
   * first call starts at index 0.
   */
  private int currentIndex = -1;
  /**
   * Holds RssOfflineData items; getDataList returns this same list object, so a caller's changes
   * affect the controller directly.
   */
  private ArrayList dataList;
  private ArrayList listeners;
  private boolean loaded = false;

  private OfflineController(Context context)
  {
    this.context = context;
    this.dataList = new ArrayList();
    this.listeners = new ArrayList(2);
  }

  public static OfflineController getInstance(Context context)
  {
    // Once the instance exists, the Context passed to later calls is ignored.
    if (instance == null)
      instance = new OfflineController(context);
    return instance;
  }

  private void notifyDataChanged()
  {
    Iterator iterator = this.listeners.iterator();
    while (iterator.hasNext())
      ((OfflineControllerListener)iterator.next()).onDataChanged();
  }

  private void notifyItemUpdated(RssOfflineData data)
  {
    Iterator iterator = this.listeners.iterator();
    while (iterator.hasNext())
      ((OfflineControllerListener)iterator.next()).onItemUpdated(data);
  }

  /**
   * Only the service, index and loaded flag are cleared; the items and listeners stay.
   */
  private void reset()
  {
    stopOfflineService();
    this.currentIndex = -1;
    this.loaded = false;
  }

  private void startOfflineService()
  {
    Intent intent = new Intent(this.context, OfflineService.class);
    this.context.startService(intent);
    Log.info("test", "离线服务已开启");
  }

  private void stopOfflineService()
  {
    Intent intent = new Intent(this.context, OfflineService.class);
    this.context.stopService(intent);
    Log.info("test", "离线服务已关闭");
  }

  public void addListener(OfflineControllerListener listener)
  {
    // The contains check keeps a listener from being added twice, so it gets each callback only
    // once.
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }

  public boolean canEnqueue(RssOfflineData data)
  {
    // Items in mode 3 or 4 are always accepted; any other item is refused if an equal one is
    // already in the list.
    if (data.getProgressMode() == 3)
      return true;
    if (data.getProgressMode() == 4)
      return true;
    return !this.dataList.contains(data);
  }

  public int countFinished()
  {
    int index = 0;
    int count = 0;
    int size = this.dataList.size();
    while (index < size)
    {
      int mode = ((RssOfflineData)this.dataList.get(index)).getProgressMode();
      // Modes 2 and 3 both count: for modes [0, 2, 3, 1] the result is 2.
      if ((mode == 2) || (mode == 3))
        count++;
      index++;
    }
    return count;
  }

  public RssOfflineData getCurrentData()
  {
    RssOfflineData data = null;
    // Returns null before loadData and after the pending items run out, because nextPendingData
    // then leaves currentIndex equal to the size.
    if ((this.loaded) && (this.currentIndex > -1) && (this.currentIndex < this.dataList.size()))
      data = (RssOfflineData)this.dataList.get(this.currentIndex);
    return data;
  }

  public ArrayList getDataList()
  {
    return this.dataList;
  }

  public boolean isLoaded()
  {
    return this.loaded;
  }

  public void loadData(ArrayList list)
  {
    // A null argument leaves the current list as it is and does not start the service.
    if (list == null)
      return;
    this.dataList.clear();
    int index = 0;
    int size = list.size();
    while (index < size)
    {
      RssOfflineData data = (RssOfflineData)list.get(index);
      // Every incoming item is set back to mode 0, so nextPendingData will hand each one out
      // again.
      data.setProgressMode(0);
      this.dataList.add(data);
      index++;
    }
    startOfflineService();
    this.loaded = true;
  }

  /**
   * Sets mode 1 with progress 0 and fires only onDataChanged, not onItemUpdated.
   */
  public void markDownloading(RssOfflineData data)
  {
    data.setProgressMode(1);
    data.setProgress(0.0F);
    notifyDataChanged();
  }

  public void markFinished(RssOfflineData data)
  {
    // An item already in mode 2 keeps that mode and fires no callbacks.
    if (data.getProgressMode() == 2)
      return;
    data.setProgressMode(3);
    notifyItemUpdated(data);
    notifyDataChanged();
  }

  /**
   * Fires only onItemUpdated; listeners get no onDataChanged here.
   */
  public void markStopped(RssOfflineData data)
  {
    data.setProgressMode(2);
    notifyItemUpdated(data);
  }

  public synchronized RssOfflineData nextPendingData()
  {
    // The index moves forward before the scan, so the item returned last time is skipped. For
    // modes [1, 0, 3, 0] starting at -1, the first call returns index 1 and the second returns
    // index 3.
    this.currentIndex = (1 + this.currentIndex);
    int size = this.dataList.size();
    RssOfflineData data;
    while (this.currentIndex < size)
    {
      data = (RssOfflineData)this.dataList.get(this.currentIndex);
      if (data.getProgressMode() == 0)
        return data;
      this.currentIndex = (1 + this.currentIndex);
    }
    return null;
  }

  public void notifyStart()
  {
    Iterator iterator = this.listeners.iterator();
    while (iterator.hasNext())
      ((OfflineControllerListener)iterator.next()).onStart();
  }

  public void removeListener(OfflineControllerListener listener)
  {
    this.listeners.remove(listener);
  }

  public synchronized void retainData(ArrayList list)
  {
    int index = 0;
    int removed = 0;
    while (index < this.dataList.size())
    {
      if (!list.contains(this.dataList.get(index)))
      {
        // Removing at or before currentIndex moves the index back by one, so the next
        // nextPendingData call lands on the item that now fills that slot.
        if (index <= this.currentIndex)
          this.currentIndex = (-1 + this.currentIndex);
        this.dataList.remove(index);
        removed = 1;
      }
      else
      {
        index++;
      }
    }
    if (removed != 0)
    {
      // If the list becomes empty, changeMode(0) stops the service and fires onModeChanged;
      // otherwise listeners get only onDataChanged.
      if (this.dataList.isEmpty()){
    	  this.changeMode(0);
      }else{
    	  this.notifyDataChanged();
      }
    }
  }

  /**
   * Replaces the list without touching currentIndex or loaded.
   */
  public void setDataList(ArrayList list)
  {
    this.dataList = list;
  }

  public void stopDownloading()
  {
    reset();
    Iterator iterator = this.listeners.iterator();
    while (iterator.hasNext())
      ((OfflineControllerListener)iterator.next()).onReset();
  }

  /**
   * Also forces mode 1, so progress reported for an item moves it into mode 1.
   */
  public void updateProgress(RssOfflineData data, float progress)
  {
    data.setProgressMode(1);
    data.setProgress(progress);
    notifyItemUpdated(data);
  }

  public void changeMode(int mode)
  {
	  int size;
	  int index;
	    // Mode 0 sets every item to mode 4. Any other mode sets every item except those in modes 2
	    // and 3 to mode 5, so for [0, 2, 1] the result is [5, 2, 5].
	    if (mode == 0)    
	    {
	      size = this.dataList.size();
	      for (index = 0; index < size; index++){
	    	  ((RssOfflineData)dataList.get(index)).setProgressMode(4);
	      }
	    }
	    else
	    {	  
	      size = this.dataList.size();
	      for (index = 0; index < size; index++)
	      {
	        RssOfflineData data = (RssOfflineData)this.dataList.get(index);
	        if ((data.getProgressMode() == 3) || (data.getProgressMode() == 2))
	          continue;
	        data.setProgressMode(5);
	      }
	      
	    }
	    // reset runs only after the items are relabeled, so when onModeChanged fires the service
	    // is already stopped.
	    reset();
    Iterator iterator = this.listeners.iterator();
    while (iterator.hasNext())
      ((OfflineControllerListener)iterator.next()).onModeChanged(mode);
  }  
  
}
