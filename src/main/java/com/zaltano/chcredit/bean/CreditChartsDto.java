/*
 * Stores one point of a credit history chart: a month label, an integer score and a difference
 * kept as text. A static pool of up to 50 reusable instances sits behind one lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 信息图历史信息
 */
public final class CreditChartsDto implements Serializable{


    private static final long serialVersionUID = 1L;
    /**
     * 月份
     */
    private String monthX;
    /**
     * 分数
     */
    private int scoreY;


    private String differenceValue;

    public String getMonthX() {
        return monthX;
    }

    public void setMonthX(String monthX) {
        this.monthX = monthX;
    }

    public int getScoreY() {
        return scoreY;
    }

    public void setScoreY(int scoreY) {
        this.scoreY = scoreY;
    }

    public String getDifferenceValue() {
        return differenceValue;
    }

    public void setDifferenceValue(String differenceValue) {
        this.differenceValue = differenceValue;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private CreditChartsDto next;
    private static CreditChartsDto sPool;
    private static int sPoolSize = 0;

    private CreditChartsDto() {
    }
    public static CreditChartsDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                CreditChartsDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new CreditChartsDto();
    }
    /**
     * The month, score and difference are left as they were, so a caller of obtain() should set
     * all three. An int score that is never set reads as whatever the previous user stored, or 0
     * on a fresh object.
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
