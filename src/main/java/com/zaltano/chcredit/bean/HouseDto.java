/*
 * Holds house details (a property type, a type and a flag) and reuses instances through a static
 * pool. obtain pops the head of a singly linked free list threaded through next, or builds a new
 * object when the list is empty. recycle pushes this instance back while fewer than 50 are pooled.
 * Both methods take the same lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 房产信息：是否有房、房屋类型、产权类型
 */
public final class HouseDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String propertyType;
    private String type;
    private boolean flag;

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private HouseDto next;
    private static HouseDto sPool;
    private static int sPoolSize = 0;

    /**
     * Private, so instances come only from obtain.
     */
    private HouseDto() {
    }

    public static HouseDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                HouseDto m = sPool;
                sPool = m.next;
                // Unlinks the handed-out object so it no longer points into the pool.
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new HouseDto();
    }

    /**
     * Fields are not cleared here, so an instance later returned by obtain may still hold the
     * values set before it was recycled.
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
}
