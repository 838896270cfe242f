/*
 * Carries one city's name and service path and pools its instances like the province-level holder.
 * obtain() takes from a static linked stack or allocates a new object, and recycle() pushes back
 * while fewer than 50 are stored.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 市业务信息
 */

public final class CityServiceitemDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 市名字
     */
    private String CityName;
    /**
     * 市业务path
     */
    private String ServicePath;


    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getServicePath() {
        return ServicePath;
    }

    public void setServicePath(String servicePath) {
        ServicePath = servicePath;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private CityServiceitemDto next;
    private static CityServiceitemDto sPool;
    private static int sPoolSize = 0;

    private CityServiceitemDto() {
    }

    /**
     * Pops the head under the lock, so the most recently recycled item comes back first. next is
     * reset so the returned object no longer links into the pool.
     */
    public static CityServiceitemDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                CityServiceitemDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new CityServiceitemDto();
    }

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
