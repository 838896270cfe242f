/*
 * Holds one list item's value, image id, action name and count as strings, and hands out instances
 * from a free list of at most 50. The private constructor leaves obtain as the way to get an
 * instance from outside the class.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public class PrpMListItemDto implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String value;
	
	private String ImageId;
	
	private String actionName;
	
	/**
	 * Starts as "0" only when obtain has to construct a new instance; a recycled instance keeps
	 * whatever count it last had, for example "3", until setCount is called.
	 */
	private String count = "0";
	
	/***************对象池第四步 如果是非静态内部类，去掉static ******************/
	private static final int MAX_POOL_SIZE = 50;

	/***************对象池第一步 根据对象类型***************/
    private static PrpMListItemDto sPool;

    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    
    /***************对象池第二步 根据对象类型***************/
    private PrpMListItemDto next;

    private PrpMListItemDto() {
    }
    
    /***************对象池第三步 根据对象类型***************/
    public static PrpMListItemDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	PrpMListItemDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new PrpMListItemDto();
    }

    /**
     * Pushes this instance onto the free list if fewer than 50 are held; with 50 already waiting,
     * this call is simply dropped. The fields are left as they are.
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

	public String getImageId() {
		return ImageId;
	}

	public void setImageId(String imageId) {
		ImageId = imageId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
}
