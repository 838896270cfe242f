/*
 * Holds one vehicle record in ten string fields; personalInfoId can be set but has no getter.
 * Instances are managed by a small pool: obtain pops a spare from a static singly linked list
 * guarded by sPollSync, allocating a new object only when the list is empty. recycle clears the
 * record and pushes it back unless 50 spares are held.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 一辆车：是否本人车辆、车牌（省份简称-号码）、车辆类型、发动机号、品牌、车型、注册日期和登记地址（城市;地址）
 */
public final class MeNewCarDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String brand;
    private String carModel;
    private String carNumber;
    private String engineNumber;
    private String flag;
    private String id;
    private String personalInfoId;
    private String registerAddress;
    private String registerDate;
    private String type;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPersonalInfoId(String personalInfoId) {
        this.personalInfoId = personalInfoId;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private MeNewCarDto next;
    private static MeNewCarDto sPool;
    private static int sPoolSize = 0;

    private MeNewCarDto() {
    }

    /**
     * sPool, each spare's next link and sPoolSize change together inside this lock; without it two
     * threads could pop the same head and share one object.
     */
    public static MeNewCarDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                MeNewCarDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new MeNewCarDto();
    }

    /**
     * All ten fields are nulled here, including the write-only personalInfoId, so an object later
     * returned by obtain carries no earlier vehicle's data.
     */
    public void recycle() {
        brand = null;
        carModel = null;
        carNumber = null;
        engineNumber = null;
        flag = null;
        id = null;
        personalInfoId = null;
        registerAddress = null;
        registerDate = null;
        type = null;
        synchronized (sPollSync) {
            // With 50 spares already pooled the object is not linked in and is left for the
            // garbage collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
