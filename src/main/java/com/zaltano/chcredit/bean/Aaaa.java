/*
 * Holds a single string value and keeps up to 50 released instances in a static, singly linked
 * free list shared by every thread. The private constructor leaves obtain as the public way to get
 * an instance: it pops the pool head or allocates a new one, and recycle pushes the instance back
 * unless the pool is full.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 测试用实体类.
 */

public final class Aaaa implements Serializable {

    private static final long serialVersionUID = 1L;

	private String ceshi;

	public String getCeshi() {
		return ceshi;
	}

	public void setCeshi(String ceshi) {
		this.ceshi = ceshi;
	}


    // 对象池单链表的属性设置开始

	private Aaaa(){}

    /**
     * 对象池的头结点
     */
    private static Aaaa sPool;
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
    /**
     * Links pooled instances; it is null while the instance is in use.
     */
    private Aaaa next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static Aaaa obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                Aaaa m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new Aaaa();
    }

    /**
     * 回收对象
     */
    public void recycle() {
        synchronized (sPollSync) {
            // At 50 pooled entries the instance is simply not linked in, and it is left to the
            // garbage collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

	// 对象池单链表的属性设置结束
}
