/*
 * Keeps one process-wide print queue as static state, so every caller appends to and reads the
 * same list until clearTask empties it.
 */
package com.tormerix.printcontent;

import java.util.ArrayList;

/**
 * 打印任务队列
 *
 */
public class TaskQueue {

    private static ArrayList<ContentItem> tasks = new ArrayList<ContentItem>();

    public static int getTaskSize(){
    	return tasks.size();
    }
    
    public static int addTask(ContentItem t){
    	tasks.add(t);
    	return tasks.size();
    }
    
    /**
     * Returns null for an empty queue or for an index past the end; for example, index 2 with two
     * items returns null.
     */
    public static ContentItem getTask(int index){
    	if(tasks.size()==0)
    		return null;
    	else if(index+1 > tasks.size() ) //索引越界时返回null
    		return null; 
    	return tasks.get(index);
    }
    
    public static void clearTask(){
    	tasks.clear();
    }
}
