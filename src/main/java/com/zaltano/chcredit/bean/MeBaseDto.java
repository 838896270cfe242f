/*
 * Holds a person's basic details in seven string fields, each with a getter and setter. Objects
 * cycle through a static free list: obtain takes the head spare under the sPollSync lock or
 * allocates when none is pooled. recycle nulls all fields before linking the object back in front
 * of the head.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 个人基本信息：学历、民族、婚姻状况、电话、邮箱、居住地址（城市;地址）、备注
 */
public final class MeBaseDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String degrees;
    private String email;
    private String ethnicity;
    private String maritalStatus;
    private String phoneNumber;
    private String remark;
    private String residentialAddress;

    public String getDegrees() {
        return degrees;
    }

    public void setDegrees(String degrees) {
        this.degrees = degrees;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResidentialAddress() {
        return residentialAddress;
    }

    public void setResidentialAddress(String residentialAddress) {
        this.residentialAddress = residentialAddress;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private MeBaseDto next;
    private static MeBaseDto sPool;
    /**
     * Number of spares on the list. It changes only together with sPool inside the lock, which
     * lets recycle enforce the cap of 50 without walking the list.
     */
    private static int sPoolSize = 0;

    private MeBaseDto() {
    }

    public static MeBaseDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                MeBaseDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new MeBaseDto();
    }

    public void recycle() {
        degrees = null;
        email = null;
        ethnicity = null;
        maritalStatus = null;
        phoneNumber = null;
        remark = null;
        residentialAddress = null;
        // The size check and the push share one locked block, so two threads recycling while 49
        // spares are pooled cannot both pass the check and grow the list to 51.
        synchronized (sPollSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
