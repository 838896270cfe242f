/*
 * Has no data fields and only implements the same bounded object pool as the other beans: obtain
 * pops a pooled instance or constructs one, and recycle pushes an instance back while fewer than
 * 50 are held.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 基础基类.
 */
public final class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

	
    // 对象池单链表的属性设置开始

    private BaseBean(){}

    /**
     * 对象池的头结点
     */
    private static BaseBean sPool;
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
    private BaseBean next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static BaseBean obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                BaseBean m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        // Reached when the pool is empty, for example on the first call; the new instance is not
        // counted in sPoolSize until it is recycled.
        return new BaseBean();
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
