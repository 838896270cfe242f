/*
 * Holds five strings for a card header (name, stars, their description, a card number and its
 * start date) and pools instances on a static stack of up to 50. Unlike most of the beans here,
 * recycle() nulls every field before pushing.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 我的信用报告顶部
 */
public final class MeCardDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String stars;
    private String starsDesc;
    private String creditCardNumber;
    private String creditCardStartDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getStarsDesc() {
        return starsDesc;
    }

    public void setStarsDesc(String starsDesc) {
        this.starsDesc = starsDesc;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public String getCreditCardStartDate() {
        return creditCardStartDate;
    }

    public void setCreditCardStartDate(String creditCardStartDate) {
        this.creditCardStartDate = creditCardStartDate;
    }

    /**
     * Static accessor that always returns the constant 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private MeCardDto next;
    private static MeCardDto sPool;
    private static int sPoolSize = 0;

    private MeCardDto() {
    }

    /**
     * Pooled instances come back with name, stars, card number and start date cleared by
     * recycle(), so set them before display.
     */
    public static MeCardDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                MeCardDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new MeCardDto();
    }

    public void recycle() {
        // Chained assignment sets all five fields to null, including starsDesc, before the object
        // enters the pool. Clearing happens even when the pool is full and the object is dropped.
        name = stars = starsDesc = creditCardNumber = creditCardStartDate = null;
        synchronized (sPollSync) {
            // With 50 already stored, the object is not linked in and is left for the garbage
            // collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
