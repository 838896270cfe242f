/*
 * Holds flag, carNumber, brand and carModel as strings, each with a getter and setter, and reuses
 * instances through a static linked stack of at most 50 guarded by a single lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class MachineDto implements Serializable {

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    private String flag;
    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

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

    private String carNumber;
    private String brand;
    private String carModel;

    /**
     * <序列化>
     */
    private static final long serialVersionUID = 1L;

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private MachineDto next;
    private static MachineDto sPool;
    private static int sPoolSize = 0;

    private MachineDto() {
    }

    /**
     * Returns the pool head when the stack is non-empty, decrementing the count. Otherwise it
     * allocates outside the lock, so concurrent callers on an empty pool each get their own new
     * object.
     */
    public static MachineDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                MachineDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new MachineDto();
    }

    /**
     * Field values survive recycling, so callers must overwrite all four after obtain().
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
