/*
 * Holds one record in seven string fields, all with getters and setters, and keeps these objects
 * in a pool. The private constructor routes creation through obtain, which pops a spare from a
 * static linked list under the sPollSync lock or allocates. recycle pushes the object back while
 * fewer than 50 are held.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 一条违章记录
 */
public final class QueryDetilDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String act;
    private String area;
    private String code;
    private String date;
    private String fen;
    private String handled;
    private String money;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getHandled() {
        return handled;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private QueryDetilDto next;
    private static QueryDetilDto sPool;
    /**
     * Spare count, updated with every push and pop so recycle can test the cap of 50 in constant
     * time.
     */
    private static int sPoolSize = 0;

    private QueryDetilDto() {
    }

    /**
     * The lock covers the null check and the pop together; checking outside it could let two
     * threads see the same head.
     */
    public static QueryDetilDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                QueryDetilDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new QueryDetilDto();
    }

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
