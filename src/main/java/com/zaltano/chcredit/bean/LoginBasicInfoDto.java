/*
 * Holds a user's basic profile from login: name, mobile, email, idNumber, headSculpture and user
 * id. Instances are pooled: obtain takes the head of a static free list linked through next, under
 * the sPollSync lock. If the list is empty it constructs a new one. recycle pushes the instance
 * back unless 50 are already pooled.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 登录数据 基本信息
 */
public final class LoginBasicInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String mobile;
    private String email;
    private String idNumber;
    private String headSculpture;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getHeadSculpture() {
        return headSculpture;
    }

    public void setHeadSculpture(String headSculpture) {
        this.headSculpture = headSculpture;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private LoginBasicInfoDto next;
    /**
     * Head of the free list; null when the pool is empty, which makes obtain construct a new
     * instance.
     */
    private static LoginBasicInfoDto sPool;
    private static int sPoolSize = 0;

    /**
     * Private, so code outside the class gets instances only through obtain.
     */
    private LoginBasicInfoDto() {
    }

    public static LoginBasicInfoDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                LoginBasicInfoDto m = sPool;
                sPool = m.next;
                // Detaching the link keeps the handed-out object from pointing at the rest of the
                // pool.
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new LoginBasicInfoDto();
    }

    /**
     * Fields keep their values, so whoever calls obtain next may see the previous user's data
     * until it is overwritten.
     */
    public void recycle() {
        synchronized (sPollSync) {
            // Once 50 are pooled, the instance is not kept and is left to the garbage collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
