/*
 * Pairs a province name and its plate prefix with a list of car query entries, all set after
 * construction. obtain reuses the most recently recycled instance under a shared lock or creates a
 * fresh one. recycle keeps up to 50 instances for reuse without clearing them.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;
import java.util.List;

public final class QueryCarMainDto implements Serializable {
	private static final long serialVersionUID = 1L;

	// 省份
	private String provinceName;
	// 车牌前缀
	private String provincePrefix;

	// 集合
	private List<QueryCarDto> listQueryCarDto;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvincePrefix() {
		return provincePrefix;
	}

	public void setProvincePrefix(String provincePrefix) {
		this.provincePrefix = provincePrefix;
	}

	/**
	 * Hands back the stored list, not a copy, so edits by the caller change this object; a
	 * recycled instance still carries its previous list.
	 */
	public List<QueryCarDto> getListQueryCarDto() {
		return listQueryCarDto;
	}

	public void setListQueryCarDto(List<QueryCarDto> listQueryCarDto) {
		this.listQueryCarDto = listQueryCarDto;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private static final int MAX_POOL_SIZE = 50;

    private static QueryCarMainDto sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    private QueryCarMainDto next;

    private QueryCarMainDto() {

    }

    public static QueryCarMainDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	QueryCarMainDto m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new QueryCarMainDto();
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
