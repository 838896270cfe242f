/*
 * Holds a report entry in three string fields: an id, a query time and a report number. Instances
 * come from obtain, which reuses a spare from a static linked free list or builds a new one. They
 * go back through recycle, which pushes the object onto the list while it holds fewer than 50.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 我的报告
 */
public final class MePostDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String queryTime;
    private String reportNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private MePostDto next;
    private static MePostDto sPool;
    private static int sPoolSize = 0;

    private MePostDto() {
    }

    public static MePostDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                MePostDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new MePostDto();
    }

    /**
     * After this call the object may be handed out by the next obtain, so the caller must not keep
     * using it.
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
