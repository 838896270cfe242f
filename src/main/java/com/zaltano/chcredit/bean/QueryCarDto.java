/*
 * Holds a city id, a city name and a plate prefix plus classno and engineno strings, each with a
 * getter and setter. Objects are reused through a static free list: obtain pops the most recent
 * spare or builds a new object. recycle pushes the object back unless the list already has 50
 * spares.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 违章查询城市：城市编号、城市名、车牌前缀，发动机号和车架号要几位（0 为不需要）
 */
public final class QueryCarDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cityId;
    private String cityName;
    private String carnoPrefix;
    private String classno;
    private String engineno;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCarnoPrefix() {
        return carnoPrefix;
    }

    public void setCarnoPrefix(String carnoPrefix) {
        this.carnoPrefix = carnoPrefix;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private QueryCarDto next;
    private static QueryCarDto sPool;
    private static int sPoolSize = 0;

    private QueryCarDto() {
    }

    /**
     * Last in, first out: the object recycled most recently is the one returned here, and only
     * when sPool is null does a new object get built.
     */
    public static QueryCarDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                QueryCarDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new QueryCarDto();
    }

    public void recycle() {
        synchronized (sPollSync) {
            // The test and the push share the lock so concurrent recycles cannot exceed the cap of
            // 50.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
