package com.velvero.controller;

import android.content.Context;
import android.content.Intent;

import com.velvero.offline.OfflineService;
import com.velvero.offline.RssOfflineData;
import com.velvero.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide singleton holding a queue of RssOfflineData, a cursor into it and the listeners
 * told about progress. Progress modes set here: 0 by loadData, 1 by markDownloading and
 * updateProgress, 2 by markStopped, 3 by markFinished, 4 and 5 by changeMode.
 */
public class OfflineController
{
  public interface OfflineControllerListener
  {
    void onDataChanged();

    void onItemUpdated(RssOfflineData paramRssOfflineData);

    void onModeChanged(int paramInt);

    void onReset();

    void onStart();
  }

  private static OfflineController instance;
  private Context context;
  private int currentIndex = -1;
  private ArrayList dataList;
  private ArrayList listeners;
  private boolean loaded = false;

  private OfflineController(Context paramContext)
  {
    this.context = paramContext;
    this.dataList = new ArrayList();
    this.listeners = new ArrayList(2);
  }

  /**
   * The first caller's Context is kept for the life of the instance; Contexts passed later are
   * ignored.
   */
  public static OfflineController getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new OfflineController(paramContext);
    return instance;
  }

  private void notifyDataChanged()
  {
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((OfflineControllerListener)localIterator.next()).onDataChanged();
  }

  private void notifyItemUpdated(RssOfflineData paramRssOfflineData)
  {
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((OfflineControllerListener)localIterator.next()).onItemUpdated(paramRssOfflineData);
  }

  private void reset()
  {
    stopOfflineService();
    this.currentIndex = -1;
    this.loaded = false;
  }

  private void startOfflineService()
  {
    Intent localIntent = new Intent(this.context, OfflineService.class);
    this.context.startService(localIntent);
    Log.info("test", "离线服务已开启");
  }

  private void stopOfflineService()
  {
    Intent localIntent = new Intent(this.context, OfflineService.class);
    this.context.stopService(localIntent);
    Log.info("test", "离线服务已关闭");
  }

  /**
   * A listener already registered (by equals) is not added twice, so it gets each event once.
   */
  public void addListener(OfflineControllerListener paramOfflineControllerListener)
  {
    if (!this.listeners.contains(paramOfflineControllerListener))
      this.listeners.add(paramOfflineControllerListener);
  }

  /**
   * Items in mode 3 or 4 may always be queued again; any other item only if the list does not
   * already hold it.
   */
  public boolean canEnqueue(RssOfflineData paramRssOfflineData)
  {
    if (paramRssOfflineData.getProgressMode() == 3)
      return true;
    if (paramRssOfflineData.getProgressMode() == 4)
      return true;
    return !this.dataList.contains(paramRssOfflineData);
  }

  /**
   * Counts items in mode 2 or 3; modes [0, 2, 3, 1] give 2.
   */
  public int countFinished()
  {
    int i = 0;
    int j = 0;
    int k = this.dataList.size();
    while (i < k)
    {
      int m = ((RssOfflineData)this.dataList.get(i)).getProgressMode();
      if ((m == 2) || (m == 3))
        j++;
      i++;
    }
    return j;
  }

  /**
   * Null until loadData has run, and whenever the cursor is before the first item or past the
   * last.
   */
  public RssOfflineData getCurrentData()
  {
    RssOfflineData localRssOfflineData = null;
    if ((this.loaded) && (this.currentIndex > -1) && (this.currentIndex < this.dataList.size()))
      localRssOfflineData = (RssOfflineData)this.dataList.get(this.currentIndex);
    return localRssOfflineData;
  }

  /**
   * Returns the live list, so changes made through it change the controller's queue.
   */
  public ArrayList getDataList()
  {
    return this.dataList;
  }

  public boolean isLoaded()
  {
    return this.loaded;
  }

  /**
   * A null list changes nothing. Each item is reset to mode 0 so nextPendingData will pick it up.
   */
  public void loadData(ArrayList paramArrayList)
  {
    if (paramArrayList == null)
      return;
    this.dataList.clear();
    int i = 0;
    int j = paramArrayList.size();
    while (i < j)
    {
      RssOfflineData localRssOfflineData = (RssOfflineData)paramArrayList.get(i);
      localRssOfflineData.setProgressMode(0);
      this.dataList.add(localRssOfflineData);
      i++;
    }
    startOfflineService();
    this.loaded = true;
  }

  public void markDownloading(RssOfflineData paramRssOfflineData)
  {
    paramRssOfflineData.setProgressMode(1);
    paramRssOfflineData.setProgress(0.0F);
    notifyDataChanged();
  }

  /**
   * An item already in mode 2 keeps that mode and no listener hears of it.
   */
  public void markFinished(RssOfflineData paramRssOfflineData)
  {
    if (paramRssOfflineData.getProgressMode() == 2)
      return;
    paramRssOfflineData.setProgressMode(3);
    notifyItemUpdated(paramRssOfflineData);
    notifyDataChanged();
  }

  public void markStopped(RssOfflineData paramRssOfflineData)
  {
    paramRssOfflineData.setProgressMode(2);
    notifyItemUpdated(paramRssOfflineData);
  }

  /**
   * Moves past the current item, then skips anything not in mode 0. With cursor -1 and modes [1,
   * 0] it returns the second item and leaves the cursor at 1. At the end the cursor stays at size,
   * so later calls return null until reset.
   */
  public synchronized RssOfflineData nextPendingData()
  {
    this.currentIndex = (1 + this.currentIndex);
    int i = this.dataList.size();
    RssOfflineData localRssOfflineData;
    while (this.currentIndex < i)
    {
      localRssOfflineData = (RssOfflineData)this.dataList.get(this.currentIndex);
      if (localRssOfflineData.getProgressMode() == 0)
        return localRssOfflineData;
      this.currentIndex = (1 + this.currentIndex);
    }
    localRssOfflineData = null;
    return localRssOfflineData;
  }

  public void notifyStart()
  {
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((OfflineControllerListener)localIterator.next()).onStart();
  }

  public void removeListener(OfflineControllerListener paramOfflineControllerListener)
  {
    this.listeners.remove(paramOfflineControllerListener);
  }

  /**
   * Drops every item the given list does not contain.
   */
  public synchronized void retainData(ArrayList paramArrayList)
  {
    int i = 0;
    int j = 0;
    while (i < this.dataList.size())
    {
      if (!paramArrayList.contains((RssOfflineData)this.dataList.get(i)))
      {
        // Keeps the cursor on the same item. If the current item itself is removed, the cursor
        // lands on the one before, so the next call returns the item that followed. With cursor 2,
        // removing index 0 leaves it at 1.
        if (i <= this.currentIndex)
          this.currentIndex = (-1 + this.currentIndex);
        this.dataList.remove(i);
        j = 1;
      }
      else
      {
        i++;
      }
    }
    // Nothing removed means no notification; an emptied list goes through changeMode(0) instead of
    // onDataChanged.
    if (j != 0)
    {
      if (this.dataList.isEmpty()){
    	  this.changeMode(0);
      }else{
    	  this.notifyDataChanged();
      }
    }
  }

  /**
   * Cursor and loaded flag are left as they are.
   */
  public void setDataList(ArrayList paramArrayList)
  {
    this.dataList = paramArrayList;
  }

  public void stopDownloading()
  {
    reset();
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((OfflineControllerListener)localIterator.next()).onReset();
  }

  /**
   * Forces mode 1 whatever the item's previous mode was.
   */
  public void updateProgress(RssOfflineData paramRssOfflineData, float paramFloat)
  {
    paramRssOfflineData.setProgressMode(1);
    paramRssOfflineData.setProgress(paramFloat);
    notifyItemUpdated(paramRssOfflineData);
  }

  /**
   * Mode 0 sets every item to 4. Any other value sets every item not in mode 2 or 3 to 5. In both
   * cases the service is stopped and the cursor reset before listeners get onModeChanged.
   */
  public void changeMode(int paramInt)
  {
	  int j;
	  int k;
	    if (paramInt == 0)    
	    {
	      j = this.dataList.size();
	      for (k = 0; k < j; k++){
	    	  ((RssOfflineData)dataList.get(k)).setProgressMode(4);
	      }
	    }
	    else
	    {	  
	      int i = this.dataList.size();
	      for (j = 0; j < i; j++)
	      {
	        RssOfflineData localRssOfflineData = (RssOfflineData)this.dataList.get(j);
	        if ((localRssOfflineData.getProgressMode() == 3) || (localRssOfflineData.getProgressMode() == 2))
	          continue;
	        localRssOfflineData.setProgressMode(5);
	      }
	      
	    }
	    reset();
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((OfflineControllerListener)localIterator.next()).onModeChanged(paramInt);
  }  
  
}
