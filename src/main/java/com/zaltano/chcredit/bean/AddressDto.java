/*
 * Carries a location string and a home address string; instances are recycled through a static
 * pool of at most 50 entries guarded by one lock object. obtain reuses the most recently recycled
 * instance or else constructs a new one, and recycle links the instance in front of the pool head.
 * Values are cleared on neither path, so a reused instance still holds the strings it had when it
 * was recycled.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 地址信息.
 */
public final class AddressDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String location;


    private String homeAddress;

	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}
	
	
    // 对象池单链表的属性设置开始

    private AddressDto(){}

    /**
     * 对象池的头结点
     */
    private static AddressDto sPool;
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
    private AddressDto next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static AddressDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                AddressDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new AddressDto();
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
