/*
 * Holds pending network messages in three vectors, urgent, normal and idle, chosen by a priority
 * byte at enqueue time, and hands them out one at a time through next. The paused flag is static,
 * so pausing one instance stops idle dispatch for every instance.
 */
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
		INetMessage message = null;
		if(!urgentQueue.isEmpty() && !normalQueue.isEmpty()){
			message = (INetMessage)urgentQueue.lastElement();
			INetMessage normal = (INetMessage)normalQueue.lastElement();
			if (message instanceof AbstractMessage && normal instanceof AbstractMessage && ((AbstractMessage)message).timestamp < ((AbstractMessage)normal).timestamp)
	        {
	            message = normal;
	        }
			(message == normal ? normalQueue : urgentQueue).remove(message);
		}else if(!urgentQueue.isEmpty()){
			message = (INetMessage)urgentQueue.lastElement();
			urgentQueue.remove(message);
		}else if(!normalQueue.isEmpty()){
			message = (INetMessage)normalQueue.lastElement();
			normalQueue.remove(message);
		}else if (!paused && !idleQueue.isEmpty()){
			message = (INetMessage)idleQueue.lastElement();
			idleQueue.remove(message);           
        }
		
		return message;
	}

    /**
     * Priorities 0 and 2 both go to the urgent queue; any value outside 0 to 3 drops the message
     * silently.
     */
    public synchronized void enqueue(INetMessage message, byte priority)
    {
      switch (priority)
      {
      case 2://high =2
      case 0://立即紧急高优先级
        urgentQueue.add(message);
        break;
      case 1://normal=1
        normalQueue.add(message);
        break;
      case 3://none=3
        idleQueue.add(message);
        break;
      default:
        break;
      }
    }
    
    public void setPaused(boolean newPaused){
    	paused = newPaused;
    }

    /**
     * 回传空闲，正常，紧急的队列的长度总和
     */
    public synchronized int size()
    {
      return idleQueue.size() + urgentQueue.size() + normalQueue.size();
    }

    /**
     * Matches by message code within the single queue that the priority selects. A code of 0 never
     * matches, and unknown priorities return false.
     */
    public synchronized boolean contains(INetMessage message, byte priority)
    {
    	switch (priority){
    		case 2://high =2
    		case 0://立即必须处理的
    			for(int i = 0 ; i < urgentQueue.size() ; i++){
    				INetMessage queued = (INetMessage)urgentQueue.get(i);
    				if( queued.getCode() != 0 && queued.getCode() == message.getCode() ){
    					return true;
    				}
    			}
    			break;
    		case 1://normal=1
    			for(int i = 0 ; i < normalQueue.size() ; i++){
    				INetMessage queued = (INetMessage)normalQueue.get(i);
    				if( queued.getCode() != 0 && queued.getCode() == message.getCode() ){
    					return true;
    				}
    			}
    			break;
    		case 3://none=3
    			for(int i = 0 ; i < idleQueue.size() ; i++){
    				INetMessage queued = (INetMessage)idleQueue.get(i);
    				if( queued.getCode() != 0 && queued.getCode() == message.getCode() ){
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
