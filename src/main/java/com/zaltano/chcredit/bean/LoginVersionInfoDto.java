/*
 * Carries one version record in six fields, and only the download URL and the version code can be
 * read back through getters. The constructor is private, so obtain is the way to get an instance:
 * it pops a spare from a static singly linked free list under the sPollSync lock, or builds a new
 * object when the list is empty. recycle resets every field to its default and pushes the object
 * back, keeping at most 50 spares.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 登录数据 版本信息
 */
public final class LoginVersionInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String createTime;
    private String downloadUrl;
    private boolean forcible;
    private int versionCode;
    private String id;
    private String versionNumber;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForcible(boolean forcible) {
        this.forcible = forcible;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    /**
     * Link to the next spare, used only while this object sits in the pool; obtain sets it to null
     * before handing the object out.
     */
    private LoginVersionInfoDto next;
    private static LoginVersionInfoDto sPool;
    private static int sPoolSize = 0;

    private LoginVersionInfoDto() {
    }

    public static LoginVersionInfoDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                LoginVersionInfoDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new LoginVersionInfoDto();
    }

    public void recycle() {
        createTime = null;
        downloadUrl = null;
        forcible = false;
        versionCode = 0;
        id = null;
        versionNumber = null;
        synchronized (sPollSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
