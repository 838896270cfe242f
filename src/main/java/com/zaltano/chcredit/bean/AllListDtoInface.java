/*
 * Holds an id string, a list item name and a selection flag, and manages its own instances through
 * a static pool: a singly linked list headed by sPool, capped at 50 entries and shared under one
 * lock. Callers get instances from obtain and may hand them back with recycle, and all three
 * fields survive recycling unchanged.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 带编号的列表项名称及选中标记.
 */
public final class AllListDtoInface implements Serializable {

    private static final long serialVersionUID = 1L;
	private String id;
    private String listName;
    private boolean flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

    private AllListDtoInface(){}

    /**
     * 对象池的头结点
     */
    private static AllListDtoInface sPool;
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
    private AllListDtoInface next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static AllListDtoInface obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                AllListDtoInface m = sPool;
                sPool = m.next;
                // Detaching the popped node stops it from still pointing into the pool once it is
                // handed out.
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new AllListDtoInface();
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
