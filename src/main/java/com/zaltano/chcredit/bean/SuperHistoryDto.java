/*
 * Holds one history row in seven string fields, each with a getter and setter. The class pools its
 * instances in a static singly linked list guarded by sPollSync: obtain pops the head or
 * constructs a new object when the list is empty. recycle resets every field and pushes the object
 * back if fewer than 50 spares are held.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * One row of the co-build feedback history (失信举报 / 异议申诉 / 守信申报): its kind, reason, status, dates, the handling role and the description.
 */
public final class SuperHistoryDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String reason;
    private String status;
    private String updateDate;
    private String rolename;
    private String createDate;
    private String descr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private SuperHistoryDto next;
    private static SuperHistoryDto sPool;
    private static int sPoolSize = 0;

    private SuperHistoryDto() {
    }

    public static SuperHistoryDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                SuperHistoryDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new SuperHistoryDto();
    }

    public void recycle() {
        // The chained assignment runs right to left: descr gets null first and that null is passed
        // up the chain, so all seven fields are null before the object enters the pool.
        name = reason = status = updateDate = rolename = createDate = descr = null;
        synchronized (sPollSync) {
            // At 50 spares the object is simply not linked in.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
