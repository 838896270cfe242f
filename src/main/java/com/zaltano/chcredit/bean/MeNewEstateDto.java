/*
 * Carries one estate record for a person as plain strings set through setters, and reuses
 * instances through a small free list instead of public construction. obtain pops the most
 * recently recycled instance or builds a new one, and recycle pushes an instance back while fewer
 * than 50 are held. Both guard the shared list head and count with the same lock. A recycled
 * instance keeps every field value it had, so whoever obtains one should set each field it will
 * read.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class MeNewEstateDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String area;
	private String type;
	private String cellName;
	private String estateArea;
	private String propertyType;
	private String licenseNumber;
	private String remark;
	private String personalInfoId;
	private String flag;
	
	

	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCellName() {
		return cellName;
	}
	public void setCellName(String cellName) {
		this.cellName = cellName;
	}
	public String getEstateArea() {
		return estateArea;
	}
	public void setEstateArea(String estateArea) {
		this.estateArea = estateArea;
	}
	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
	public String getLicenseNumber() {
		return licenseNumber;
	}
	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPersonalInfoId() {
		return personalInfoId;
	}
	public void setPersonalInfoId(String personalInfoId) {
		this.personalInfoId = personalInfoId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    /**
     * Cap on pooled instances; a recycle that finds 50 already held drops the instance for the
     * garbage collector.
     */
    private static final int MAX_POOL_SIZE = 50;

    private static MeNewEstateDto sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    /**
     * Link to the next free instance while this one sits in the pool; obtain sets it back to null
     * when it hands the instance out.
     */
    private MeNewEstateDto next;

    /**
     * Private, so code outside the class cannot call new and gets instances through obtain.
     */
    private MeNewEstateDto() {
        
    }

    public static MeNewEstateDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	MeNewEstateDto m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new MeNewEstateDto();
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
