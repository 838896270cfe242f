/*
 * Wraps a string array and reuses instances through a free list of at most 50, with obtain and
 * recycle sharing one lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class SchoolName implements Serializable {

	private static final long serialVersionUID = 1L;
	private String [] str ;

	/**
	 * Returns the stored array itself, so a caller writing into it changes this object; it is null
	 * until setStr is called, unless carried over from a recycled instance.
	 */
	public String[] getStr() {
		return str;
	}

	public void setStr(String[] str) {
		this.str = str;
	}
	private static final int MAX_POOL_SIZE = 50;

    private static SchoolName sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    private SchoolName next;

    private SchoolName() {
        
    }

    public static SchoolName obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	SchoolName m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new SchoolName();
    }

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
