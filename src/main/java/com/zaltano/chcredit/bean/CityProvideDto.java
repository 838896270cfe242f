/*
 * Carries nine string fields: ids and names for a product, pay unit, pay project and city, plus a
 * pay mode name. Each field has a plain getter and setter, and a static accessor returns
 * serialVersionUID. The setters assign fields whose names start with a capital letter, so no this
 * qualifier is needed. Instances are pooled: obtain pops from a static linked list under sPollSync
 * or constructs one when the list is empty, and recycle pushes an instance back while fewer than
 * 50 are held. Field values persist across recycling.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 城市缴费产品、单位及项目信息.
 */
public final class CityProvideDto implements Serializable {

    private static final long serialVersionUID = 1L;

	private String  ProductId;
	private String  ProductName;
	private String  PayModeName;
	private String  PayUnitId;
	private String  PayUnitName;
	private String  PayProjectId;
	private String  PayProjectName;
	private String  CityId;
	private String  CityName;
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getPayModeName() {
		return PayModeName;
	}
	public void setPayModeName(String payModeName) {
		PayModeName = payModeName;
	}
	public String getPayUnitId() {
		return PayUnitId;
	}
	public void setPayUnitId(String payUnitId) {
		PayUnitId = payUnitId;
	}
	public String getPayUnitName() {
		return PayUnitName;
	}
	public void setPayUnitName(String payUnitName) {
		PayUnitName = payUnitName;
	}
	public String getPayProjectId() {
		return PayProjectId;
	}
	public void setPayProjectId(String payProjectId) {
		PayProjectId = payProjectId;
	}
	public String getPayProjectName() {
		return PayProjectName;
	}
	public void setPayProjectName(String payProjectName) {
		PayProjectName = payProjectName;
	}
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

	/**
	 * Returns the constant 1L used as this class's serialization version.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


    // 对象池单链表的属性设置开始

	private CityProvideDto(){}

    /**
     * 对象池的头结点
     */
    private static CityProvideDto sPool;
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
    /**
     * Next pooled instance; it only has meaning while this instance sits in the pool.
     */
    private CityProvideDto next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static CityProvideDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                CityProvideDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new CityProvideDto();
    }

    /**
     * 回收对象
     */
    public void recycle() {
        // One lock object for the whole class keeps sPool and sPoolSize updated together; for
        // example, two threads recycling at size 49 cannot both push past the cap.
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
