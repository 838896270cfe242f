/*
 * Holds a province id and name as strings and recycles instances through a free list capped at 50,
 * which obtain and recycle share under one lock. Pooled instances keep their old id and name until
 * these are set again.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class ProvideDto implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * ID
	 */
	private String ProvinceId;
	/**
	 * 名称
	 */
	private String ProvinceName;
	public String getProvinceId() {
		return ProvinceId;
	}
	/**
	 * The field starts with a capital letter, so the parameter does not shadow it; renaming the
	 * field to provinceId would turn this into a self-assignment unless this. is added.
	 */
	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	private static final int MAX_POOL_SIZE = 50;

    private static ProvideDto sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    private ProvideDto next;

    private ProvideDto() {
        
    }

    public static ProvideDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	ProvideDto m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new ProvideDto();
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
