/*
 * Holds one school entry (name, graduation time, degree name, graduation value and city) as
 * strings. Instances are recycled through a free list of up to 50, which obtain and recycle share
 * under one lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class SchoolDetilDto implements Serializable {

	private static final long serialVersionUID = 1L;
	// 学校名称 
	private String name;
	/**
	 * Text as supplied by the caller; no date parsing or format check happens here.
	 */
	private String graduationtime;
	private String degreename;
	private String graduation;
	// 学校市
	private String city;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGraduationtime() {
		return graduationtime;
	}
	public void setGraduationtime(String graduationtime) {
		this.graduationtime = graduationtime;
	}
	public String getDegreename() {
		return degreename;
	}
	public void setDegreename(String degreename) {
		this.degreename = degreename;
	}
	public String getGraduation() {
		return graduation;
	}
	public void setGraduation(String graduation) {
		this.graduation = graduation;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
/**
 * Maximum number of idle instances kept; a recycle past this count discards the instance.
 */
private static final int MAX_POOL_SIZE = 50;

    private static SchoolDetilDto sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    private SchoolDetilDto next;

    private SchoolDetilDto() {
        
    }

    public static SchoolDetilDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	SchoolDetilDto m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new SchoolDetilDto();
    }

    /**
     * Adds this instance to the head of the free list without resetting its fields, so an obtained
     * instance may still show the last school's name and city.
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
