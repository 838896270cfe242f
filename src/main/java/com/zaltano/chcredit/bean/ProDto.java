/*
 * Holds one occupation record in eight string fields; department and personalInfoId have setters
 * but no getters. New instances come only from obtain because the constructor is private. obtain
 * pops a spare from a static singly linked free list under the sPollSync lock or constructs one
 * when the list is empty, and recycle pushes the object back while fewer than 50 spares are held.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 职业信息
 */
public final class ProDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String department;
    private String email;
    private String personalInfoId;
    private String position;
    private String statu;
    private String telephone;
    private String unit;
    private String wagePeriod;

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
     * Link used only while the object is pooled; obtain sets it to null before returning the
     * object so no pool chain reaches the caller.
     */
    private ProDto next;
    private static ProDto sPool;
    private static int sPoolSize = 0;

    private ProDto() {
    }

    public static ProDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                ProDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new ProDto();
    }

    /**
     * The caller hands ownership back to the pool here and must drop its reference.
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
