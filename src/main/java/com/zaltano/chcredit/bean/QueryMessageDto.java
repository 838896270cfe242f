/*
 * Holds one message entry in seven string fields plus an int state, and all but personalInfoId
 * have getters. Objects are recycled through a static linked free list: obtain takes the head
 * spare under the sPollSync lock or allocates a new object. recycle links this object in as the
 * new head while fewer than 50 spares are held.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 推送消息：标题、内容、日期、已读标志（"true"/"false"）、类型（1 系统 2 积分 3 诚信共建）；state 为列表行的编辑状态（2 普通，0 未选，1 已选）
 */
public final class QueryMessageDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String alert;
    private String createDate;
    private String flag;
    private String id;
    private String personalInfoId;
    private String title;
    private String type;
    /**
     * A primitive int, so an object built by the private constructor starts with state 0.
     */
    private int state;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPersonalInfoId(String personalInfoId) {
        this.personalInfoId = personalInfoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    /**
     * Points to the next spare only while this object is pooled.
     */
    private QueryMessageDto next;
    private static QueryMessageDto sPool;
    private static int sPoolSize = 0;

    private QueryMessageDto() {
    }

    public static QueryMessageDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                QueryMessageDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new QueryMessageDto();
    }

    /**
     * Example: with 3 spares pooled, this object becomes the head, its next points at the previous
     * head and sPoolSize becomes 4.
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
