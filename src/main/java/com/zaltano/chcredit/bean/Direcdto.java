/*
 * Holds pagenum and direct as strings and num as an int, and pools instances on a static linked
 * stack of at most 50 entries under one lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class Direcdto implements Serializable {

    private static final long serialVersionUID = 1L;
    private String pagenum;
    private String direct;
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private Direcdto next;
    private static Direcdto sPool;
    private static int sPoolSize = 0;

    private Direcdto() {
    }

    /**
     * Since the constructor is private, this is the only way for other classes to get an instance.
     * It pops the pool head if there is one and otherwise allocates.
     */
    public static Direcdto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                Direcdto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new Direcdto();
    }

    /**
     * Leaves the three values in place for the next user.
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
