/*
 * Groups one province's id and name with a list of city objects, and reuses instances through a
 * free list. obtain takes the head under the lock or creates a new object, and recycle puts the
 * instance back when fewer than 50 are held. The city list and both strings survive recycling
 * unchanged.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProvincedNewDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private String ProvinceId;

	/**
	 * 名称
	 */
	private String ProvinceName;
	
	/**
	 * 市集合
	 */
	private ArrayList<CityNewDto> listCityNewDto;

	public String getProvinceId() {
		return ProvinceId;
	}

	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it also changes this object; it is
	 * null until a list is set.
	 */
	public ArrayList<CityNewDto> getListCityNewDto() {
		return listCityNewDto;
	}

	public void setListCityNewDto(ArrayList<CityNewDto> listCityNewDto) {
		this.listCityNewDto = listCityNewDto;
	}

	private static final int MAX_POOL_SIZE = 50;

    private static ProvincedNewDto sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    private ProvincedNewDto next;

    private ProvincedNewDto() {

    }

    public static ProvincedNewDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	ProvincedNewDto m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new ProvincedNewDto();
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
