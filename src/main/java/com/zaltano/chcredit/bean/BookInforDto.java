/*
 * Stores seven string fields for one chapter record: chapter id, book id, chapter number, title,
 * image URL, content URL and a lock value, each with a plain getter and setter. Every field is a
 * String, so numbers and flags come in and go out as text without parsing or checks. Instances
 * come from a static pool: obtain pops the most recently recycled one or constructs a new one, and
 * recycle pushes it back while fewer than 50 are pooled. Pooled instances keep their old field
 * values.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 书籍章节信息.
 */
public final class BookInforDto implements Serializable {

    private static final long serialVersionUID = 1L;

	private String bookchapterid;
	private String bookid;
	private String bookchapterno;
    private String bookchaptertitly;
	private String bookchapterimageurl;
	private String bookchaptercontenturl;
    private String bookchapterlock;



	public String getBookchapterid() {
		return bookchapterid;
	}

	public void setBookchapterid(String bookchapterid) {
		this.bookchapterid = bookchapterid;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getBookchapterno() {
		return bookchapterno;
	}

	public void setBookchapterno(String bookchapterno) {
		this.bookchapterno = bookchapterno;
	}

	public String getBookchaptertitly() {
		return bookchaptertitly;
	}

	public void setBookchaptertitly(String bookchaptertitly) {
		this.bookchaptertitly = bookchaptertitly;
	}

	public String getBookchapterimageurl() {
		return bookchapterimageurl;
	}

	public void setBookchapterimageurl(String bookchapterimageurl) {
		this.bookchapterimageurl = bookchapterimageurl;
	}

	public String getBookchaptercontenturl() {
		return bookchaptercontenturl;
	}

	public void setBookchaptercontenturl(String bookchaptercontenturl) {
        this.bookchaptercontenturl = bookchaptercontenturl;
    }

    public String getBookchapterlock() {
		return bookchapterlock;
	}

    public void setBookchapterlock(String bookchapterlock) {
        this.bookchapterlock = bookchapterlock;
    }

    // 对象池单链表的属性设置开始

    private BookInforDto(){}

    /**
     * 对象池的头结点
     */
    private static BookInforDto sPool;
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
     * Singly linked pool chain; set to null when the node leaves the pool through obtain.
     */
    private BookInforDto next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static BookInforDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                BookInforDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new BookInforDto();
    }

    /**
     * 回收对象
     */
    public void recycle() {
        synchronized (sPollSync) {
            // Example: with sPoolSize at 49 this instance is linked in and the count becomes 50,
            // so the next recycle call finds 50 and leaves its instance out.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

	// 对象池单链表的属性设置结束
	
}
