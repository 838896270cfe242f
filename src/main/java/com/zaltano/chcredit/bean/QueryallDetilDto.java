/*
 * Groups a plate, a city, two write-only strings and a list of QueryDetilDto records into one
 * result object. Its instances are pooled like the other DTOs here: obtain reuses a spare from a
 * static linked list or allocates. recycle returns the object while fewer than 50 spares exist.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 违章查询结果：车牌、城市和违章记录
 */
public final class QueryallDetilDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String carno;
    private String city;
    private String hpzl;
    private String province;
    private ArrayList<QueryDetilDto> listQueryDetilDto;

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * records; it is null until a list is set.
     */
    public ArrayList<QueryDetilDto> getListQueryDetilDto() {
        return listQueryDetilDto;
    }

    public void setListQueryDetilDto(ArrayList<QueryDetilDto> listQueryDetilDto) {
        this.listQueryDetilDto = listQueryDetilDto;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private QueryallDetilDto next;
    private static QueryallDetilDto sPool;
    private static int sPoolSize = 0;

    private QueryallDetilDto() {
    }

    public static QueryallDetilDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                QueryallDetilDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new QueryallDetilDto();
    }

    /**
     * Ownership passes back to the pool here, so the caller must drop its reference.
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
