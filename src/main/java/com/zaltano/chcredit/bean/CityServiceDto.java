/*
 * Holds a province name and a list of per-city items, and reuses its own instances through a
 * static free list of at most 50 objects. The private constructor leaves obtain() as the way to
 * get an instance and recycle() as the way to return one. Both methods lock one shared static
 * object.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 每个市的业务办理流程
 *
 */
public final class CityServiceDto implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 省的名字
     */
    private String ProvinceName;

    /**
     * 市的具体信息的集合
     */
    private List<CityServiceitemDto> listCityServiceitemDto;

    public List<CityServiceitemDto> getListCityServiceitemDto() {
        return listCityServiceitemDto;
    }

    public void setListCityServiceitemDto(List<CityServiceitemDto> listCityServiceitemDto) {
        this.listCityServiceitemDto = listCityServiceitemDto;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private CityServiceDto next;
    private static CityServiceDto sPool;
    private static int sPoolSize = 0;
    private CityServiceDto() {
    }

    public static CityServiceDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                CityServiceDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new CityServiceDto();
    }
    /**
     * Fields are not cleared, so the next obtain() may return this object with the old province
     * name and list still set. Once the pool holds 50 objects, the instance is simply dropped.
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
