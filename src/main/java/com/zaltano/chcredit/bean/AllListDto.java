/*
 * Pairs a list item name with a boolean selection flag, pooled through a static LIFO free list of
 * up to 50 instances. obtain and recycle both work under the sPollSync lock, so the head pointer
 * and sPoolSize stay consistent across threads.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 列表项名称及选中标记.
 */
public final class AllListDto implements Serializable {

    private static final long serialVersionUID = 1L;
	private String listName;
    /**
     * flag starts false on a new instance but keeps its last value on a reused one.
     */
    private boolean flag;


    public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}
	
	
    // 对象池单链表的属性设置开始

    private AllListDto(){}

    /**
     * 对象池的头结点
     */
    private static AllListDto sPool;
    /*
     * 同步锁
     */
    private static final Object sPollSync = new Object();
    /**
     * 最大对象池数
     */
    private static final int MAX_POOL_SIZE = 50;
    /**
     * 对象池中当前对象数
     */
    private static int sPoolSize = 0;
    private AllListDto next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static AllListDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                AllListDto m = sPool;
                // Worked case: after recycling A and then B, the head is B, so obtain returns B
                // and A becomes the new head.
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new AllListDto();
    }

    /**
     * 回收对象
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

	// 对象池单链表的属性设置结束
	
}
