/*
 * Holds a total score and two value strings, fzValue and fzValuePlus, as text, with instances
 * reused through a lock-guarded free list of at most 50.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class QueryLeaderDto implements Serializable {
	private static final long serialVersionUID = 1L;
	// 总分
	private String totalProgress;
	/**
	 * Stored as a String, so a number such as 85 arrives as "85" and has to be parsed before it
	 * can be used as a number.
	 */
	private String fzValue;
	private String fzValuePlus;

	public String getTotalProgress() {
		return totalProgress;
	}

	public void setTotalProgress(String totalProgress) {
		this.totalProgress = totalProgress;
	}

	public String getFzValue() {
		return fzValue;
	}

	public void setFzValue(String fzValue) {
		this.fzValue = fzValue;
	}

	public String getFzValuePlus() {
		return fzValuePlus;
	}

	public void setFzValuePlus(String fzValuePlus) {
		this.fzValuePlus = fzValuePlus;
	}

	private static final int MAX_POOL_SIZE = 50;

    private static QueryLeaderDto sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    private QueryLeaderDto next;

    private QueryLeaderDto() {

    }

    /**
     * Pops the list head inside the lock and clears its link before returning it; when the list is
     * empty, a new instance is made after the lock is released.
     */
    public static QueryLeaderDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	QueryLeaderDto m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new QueryLeaderDto();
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
