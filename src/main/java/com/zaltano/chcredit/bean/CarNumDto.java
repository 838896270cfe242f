/*
 * Holds a carnum string and a pro string, and reuses instances through a static pool capped at 50
 * and guarded by sPollSync. obtain takes the head of the linked pool, or creates a new instance
 * when the pool is empty; recycle prepends the instance while there is room. Fields are left as
 * they were, so an obtained instance may carry values from its earlier use.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 车牌号及省份.
 */
public final class CarNumDto implements Serializable {

    private static final long serialVersionUID = 1L;
	private String carnum;
	private String pro;
	
	public String getCarnum() {
		return carnum;
	}
	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
	public String getPro() {
		return pro;
	}
	public void setPro(String pro) {
		this.pro = pro;
	}
	
	
	
    // 对象池单链表的属性设置开始

    private CarNumDto(){}

    /**
     * 对象池的头结点
     */
    private static CarNumDto sPool;
    /*
     * 同步锁
     */
    private static final Object sPollSync = new Object();
    /**
     * 最大对象池数
     */
    private static final int MAX_POOL_SIZE = 50;
    /**
     * 对象池中当前对象数
     */
    private static int sPoolSize = 0;
    private CarNumDto next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static CarNumDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                CarNumDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new CarNumDto();
    }

    /**
     * 回收对象
     */
    public void recycle() {
        synchronized (sPollSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                // The instance points at the old head before it becomes the head, so no pooled
                // node is lost.
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

	// 对象池单链表的属性设置结束
	

}
