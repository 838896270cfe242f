/*
 * Holds a city id and a city name as strings; the setters assign the capitalized fields directly
 * because the parameter names differ from them in case. Instances are pooled in a static singly
 * linked list of at most 50, popped by obtain and pushed by recycle under one shared lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 城市编号与名称.
 */
public final class CityNewDto implements Serializable {

    private static final long serialVersionUID = 1L;

	private String CityId;
	private String CityName;
	
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}



    // 对象池单链表的属性设置开始

    private CityNewDto(){}

    /**
     * 对象池的头结点
     */
    private static CityNewDto sPool;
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
    private CityNewDto next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static CityNewDto obtain() {
        synchronized (sPollSync) {
            // The empty check and the pop sit in one synchronized block, so two threads never take
            // the same pooled node.
            if (sPool != null) {
                CityNewDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new CityNewDto();
    }

    /**
     * 回收对象
     */
    public void recycle() {
        synchronized (sPollSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    // 对象池单链表的属性设置结束
	
	
}
