/*
 * Holds a driving licence record in six string fields, one of them a string flag, each with a
 * getter and setter. The constructor is private, so outside code gets instances only from obtain,
 * which reuses a spare from a static linked free list when one exists and otherwise allocates.
 * recycle pushes the object onto that list while it holds fewer than 50 spares.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 驾驶证：是否有效（"true"/"false"）、证号、档案编号、领证日期、准驾车型、有效期限
 */
public final class MeDriverDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fileNumber;
    private String flag;
    private String issueDate;
    private String licenseNumber;
    private String period;
    private String type;

    public String getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private MeDriverDto next;
    private static MeDriverDto sPool;
    private static int sPoolSize = 0;

    private MeDriverDto() {
    }

    public static MeDriverDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                MeDriverDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new MeDriverDto();
    }

    /**
     * The caller gives up the object here: once it is on the list, the next obtain on any thread
     * may hand it to someone else, so no reference to it should be kept.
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
