/*
 * Holds seven String fields with plain getters and setters, including fzvalue and creditrule
 * alongside the commented ones. Instances are meant to be taken with obtain() and returned with
 * recycle(), which share a static linked stack capped at 50 and a single lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 信息展示
 *
 */
public final class CreditRecordDto implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * 信息来源
     */
    private String xxydw;
    /**
     * 信息内容
     */
    private String xxnr;
    /**
     * 审核意见
     */
    private String shYJ;
    private String descr;
    /**
     * 记录时间
     */
    private String approvedate;

    public String getFzvalue() {
        return fzvalue;
    }

    public void setFzvalue(String fzvalue) {
        this.fzvalue = fzvalue;
    }

    public String getCreditrule() {
        return creditrule;
    }

    public void setCreditrule(String creditrule) {
        this.creditrule = creditrule;
    }

    private String fzvalue;
    private String creditrule;
    public String getXxydw() {
        return xxydw;
    }

    public void setXxydw(String xxydw) {
        this.xxydw = xxydw;
    }

    public String getXxnr() {
        return xxnr;
    }

    public void setXxnr(String xxnr) {
        this.xxnr = xxnr;
    }

    public String getShYJ() {
        return shYJ;
    }

    public void setShYJ(String shYJ) {
        this.shYJ = shYJ;
    }


    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getApprovedate() {
        return approvedate;
    }

    public void setApprovedate(String approvedate) {
        this.approvedate = approvedate;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private CreditRecordDto next;
    private static CreditRecordDto sPool;
    private static int sPoolSize = 0;

    private CreditRecordDto() {
    }

    /**
     * Returns a pooled object with whatever seven values it held when recycled, because recycle()
     * never resets them. A freshly allocated one starts with all fields null.
     */
    public static CreditRecordDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                CreditRecordDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new CreditRecordDto();
    }

    /**
     * Pushes this object onto the head of the shared stack and bumps the count. When 50 are
     * already stored, the call does nothing and the object is left for the garbage collector.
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
