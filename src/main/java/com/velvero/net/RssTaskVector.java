package com.velvero.net;

import java.util.Vector;

/**
 * 网络任务队列
 *
 */
public class RssTaskVector {

	public Vector idleQueue = new Vector();
	public Vector urgentQueue = new Vector();
	public Vector normalQueue = new Vector();
	private Object lock = new Object();
	private static boolean paused = false;

	/**
	 * 优先获取紧急任务，其次正常任务，未暂停时获取空闲任务。
	 */
	public synchronized INetMessage next(){
		INetMessage m = null;
		if(!urgentQueue.isEmpty() && !normalQueue.isEmpty()){
			m = (INetMessage)urgentQueue.lastElement();
			INetMessage n = (INetMessage)normalQueue.lastElement();
			if (m instanceof AbstractMessage && n instanceof AbstractMessage && ((AbstractMessage)m).timestamp < ((AbstractMessage)n).timestamp)
	        {
	            m = n;
	        }
			(m == n ? normalQueue : urgentQueue).remove(m);
		}else if(!urgentQueue.isEmpty()){
			m = (INetMessage)urgentQueue.lastElement();
			urgentQueue.remove(m);
		}else if(!normalQueue.isEmpty()){
			m = (INetMessage)normalQueue.lastElement();
			normalQueue.remove(m);
		}else if (!paused && !idleQueue.isEmpty()){
			m = (INetMessage)idleQueue.lastElement();
			idleQueue.remove(m);           
        }
		
		return m;
	}

    public synchronized void enqueue(INetMessage m, byte p)
    {
      switch (p)
      {
      case 2://high =2
      case 0://立即紧急高优先级
        urgentQueue.add(m);
        break;
      case 1://normal=1
        normalQueue.add(m);
        break;
      case 3://none=3
        idleQueue.add(m);
        break;
      default:
        break;
      }
    }
    
    public void setPaused(boolean s){
    	paused = s;
    }

    /**
     * 回传空闲，正常，紧急的队列的长度总和
     */
    public synchronized int size()
    {
      return idleQueue.size() + urgentQueue.size() + normalQueue.size();
    }

    public synchronized boolean contains(INetMessage m, byte queue)
    {
    	switch (queue){
    		case 2://high =2
    		case 0://立即必须处理的
    			for(int i = 0 ; i < urgentQueue.size() ; i++){
    				INetMessage hm = (INetMessage)urgentQueue.get(i);
    				if( hm.getCode() != 0 && hm.getCode() == m.getCode() ){
    					return true;
    				}
    			}
    			break;
    		case 1://normal=1
    			for(int i = 0 ; i < normalQueue.size() ; i++){
    				INetMessage hm = (INetMessage)normalQueue.get(i);
    				if( hm.getCode() != 0 && hm.getCode() == m.getCode() ){
    					return true;
    				}
    			}
    			break;
    		case 3://none=3
    			for(int i = 0 ; i < idleQueue.size() ; i++){
    				INetMessage hm = (INetMessage)idleQueue.get(i);
    				if( hm.getCode() != 0 && hm.getCode() == m.getCode() ){
    					return true;
    				}
    			}
    			break;
      	}
    	return false;
    }

    public synchronized void clearIdleQueue()
    {
      idleQueue.removeAllElements();
    }

    public synchronized void clearNormalQueue()
    {
      normalQueue.removeAllElements();
    }

    public synchronized void clearAll()
    {
      urgentQueue.removeAllElements();
      normalQueue.removeAllElements();
      idleQueue.removeAllElements();
    }

    public synchronized void clear()
    {
      clearAll();
    }
    public boolean isPaused(){
    	return paused;
    }
}
