/*
 * Holds one credit record item as ten strings set through setters, with no validation or
 * conversion. obtain reuses the last recycled instance under a shared lock or makes a new one.
 * recycle keeps up to 50 instances for later use with their values intact.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class SuperChooseDto implements Serializable {

	private static final long serialVersionUID = 1L;
	// 类型id
	private String creditRecords_Id;
	// 信息类型
	private String xxnr;
	// 分值
	private String fzvalue;
	// 描述
	private String descr;
	// 查询时间
	private String createDate;
	/**
	 * Stored as text like createDate; no ordering between the two dates is checked.
	 */
	private String updateDate;
	/**
	 * Free text; no set of allowed values is enforced here.
	 */
	private String status;
	private String reason;
	private String displayName;
	// 扣分规则
	private String creditRule;

	public String getCreditRule() {
		return creditRule;
	}

	public void setCreditRule(String creditRule) {
		this.creditRule = creditRule;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getXxnr() {
		return xxnr;
	}

	public void setXxnr(String xxnr) {
		this.xxnr = xxnr;
	}

	public String getFzvalue() {
		return fzvalue;
	}

	public void setFzvalue(String fzvalue) {
		this.fzvalue = fzvalue;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getCreditRecords_Id() {
		return creditRecords_Id;
	}

	public void setCreditRecords_Id(String creditRecords_Id) {
		this.creditRecords_Id = creditRecords_Id;
	}

	private static final int MAX_POOL_SIZE = 50;

    private static SuperChooseDto sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    private SuperChooseDto next;

    private SuperChooseDto() {

    }

    /**
     * Takes the head of the free list under sPollSync and unlinks it, so the returned instance is
     * out of the pool; if the list is empty, it builds a new one.
     */
    public static SuperChooseDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	SuperChooseDto m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new SuperChooseDto();
    }

    /**
     * Returns this instance to the pool if fewer than 50 are held; with 50 held, the call changes
     * nothing and the object is left for the garbage collector.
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
