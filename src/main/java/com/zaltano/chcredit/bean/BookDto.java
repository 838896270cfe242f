/*
 * Groups a list of BookInforDto and a list of MeNewBookDto behind plain getters and setters, and
 * pools its own instances in a static linked list of up to 50. The getters return the stored list
 * references as they were set. recycle neither clears nor recycles the lists or their elements, so
 * a reused BookDto still refers to them.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍章节列表与新书列表.
 */
public final class BookDto implements Serializable {

    private static final long serialVersionUID = 1L;
	private List<BookInforDto> listBookInforDto;
	private List<MeNewBookDto> listMeNewBookDto;


	public List<BookInforDto> getListBookInforDto() {
		return listBookInforDto;
	}
	public void setListBookInforDto(List<BookInforDto> listBookInforDto) {
		this.listBookInforDto = listBookInforDto;
	}
	public List<MeNewBookDto> getListMeNewBookDto() {
		return listMeNewBookDto;
	}
	public void setListMeNewBookDto(List<MeNewBookDto> listMeNewBookDto) {
		this.listMeNewBookDto = listMeNewBookDto;
	}

    // 对象池单链表的属性设置开始

	private BookDto(){}

    /**
     * 对象池的头结点
     */
    private static BookDto sPool;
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
     * Link to the next pooled BookDto; this pool has its own head, lock and counter, separate from
     * the pools of the element classes.
     */
    private BookDto next;

    /**
     * 获取对象,如果有就去对象池中去
     */
    public static BookDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                BookDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new BookDto();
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
