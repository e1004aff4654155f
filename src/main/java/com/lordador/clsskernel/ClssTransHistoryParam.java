/*
 * Holds a history count and two torn callbacks. getInstance returns one shared instance, created
 * lazily under the class lock on first use.
 */
package com.lordador.clsskernel;

/**
 * 容器
 */
public class ClssTransHistoryParam {
    /**
     * Starts at 0, and no setter in this class changes it.
     */
    private int historyCount = 0;//log数量
    private ClssPaypassTornCallback paypassTornCallback = null;
    private ClssJcbTornCallback jcbTornCallback = null;
    private static volatile ClssTransHistoryParam instance = null;

    public static ClssTransHistoryParam getInstance(){
        synchronized (ClssTransHistoryParam.class){
            if( instance == null ){
                instance = new ClssTransHistoryParam();
            }
        }
        return instance;
    }

    public void setPaypassTornCallback( ClssPaypassTornCallback callback){
        this.paypassTornCallback = callback;
    }
    public void setJCBTornCallback( ClssJcbTornCallback jCBTornCallback ){
        this.jcbTornCallback = jCBTornCallback;
    }

}
