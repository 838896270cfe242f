/*
 * Holds one bank card record in seven string fields; the cardholder has a setter but no getter.
 * Instances are reused: obtain pops the most recently recycled spare from a static free list, last
 * in first out, and constructs a new one only when the list is empty. recycle nulls every field
 * and pushes the object back unless 50 spares are already held.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 我的银行卡
 */
public final class MeBankCardDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bindingTime;
    private String cardholder;
    private String cardName;
    private String cardNumber;
    private String cardType;
    private String id;
    private String image;

    public String getBindingTime() {
        return bindingTime;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private MeBankCardDto next;
    private static MeBankCardDto sPool;
    private static int sPoolSize = 0;

    private MeBankCardDto() {
    }

    /**
     * Example: with two spares pooled, obtain returns the head, makes its successor the new head
     * and lowers the count to 1; once both are taken, sPool is null and a fresh object is built
     * outside the lock.
     */
    public static MeBankCardDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                MeBankCardDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new MeBankCardDto();
    }

    public void recycle() {
        bindingTime = null;
        cardholder = null;
        cardName = null;
        cardNumber = null;
        cardType = null;
        id = null;
        image = null;
        synchronized (sPollSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
