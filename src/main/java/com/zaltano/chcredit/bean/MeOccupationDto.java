/*
 * Holds one occupation record in nine string fields; personalInfoId and remark have setters only,
 * so they can be written but not read back from this object. A static free list recycles
 * instances: obtain returns the head spare or a new object. recycle nulls all nine fields before
 * pushing the object onto the head while fewer than 50 spares are pooled.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 职业信息：职业状态、单位、部门、职位、工作年限、单位电话、单位地址（城市;地址）、备注
 */
public final class MeOccupationDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String department;
    private String location;
    private String personalInfoId;
    private String position;
    private String remark;
    private String statu;
    private String telephone;
    private String unit;
    private String wagePeriod;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPersonalInfoId(String personalInfoId) {
        this.personalInfoId = personalInfoId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWagePeriod() {
        return wagePeriod;
    }

    public void setWagePeriod(String wagePeriod) {
        this.wagePeriod = wagePeriod;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    /**
     * Non-null only while this object is pooled, where it points to the spare that was the head
     * before this one was pushed.
     */
    private MeOccupationDto next;
    private static MeOccupationDto sPool;
    private static int sPoolSize = 0;

    private MeOccupationDto() {
    }

    /**
     * Only the pop runs under the lock; constructing a new object needs no shared state, so it
     * happens after the lock is released.
     */
    public static MeOccupationDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                MeOccupationDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new MeOccupationDto();
    }

    public void recycle() {
        department = null;
        location = null;
        personalInfoId = null;
        position = null;
        remark = null;
        statu = null;
        telephone = null;
        unit = null;
        wagePeriod = null;
        // Example: with sPoolSize at 50 the condition fails and the pool stays as it was; at 12
        // the object becomes the new head and the count rises to 13.
        synchronized (sPollSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
