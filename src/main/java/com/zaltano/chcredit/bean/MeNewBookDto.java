/*
 * Holds five String fields (bookid, bookname, bookauthor, bookimageurl and bookpreface) with plain
 * accessors. It reuses instances through a static linked stack of up to 50 that obtain() and
 * recycle() share under one lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
* 最新刊物
*/

public final class MeNewBookDto implements Serializable{


   private static final long serialVersionUID = 1L;

   /**
    * id
    */
   private String bookid;
   /**
    * 书名
    */
  private String bookname;
   /**
    * 作者
    */
  private String bookauthor;
   /**
    * 封面
    */
  private String bookimageurl;

  private String bookpreface;

   public String getBookid() {
      return bookid;
   }

   public void setBookid(String bookid) {
      this.bookid = bookid;
   }

   public String getBookname() {
      return bookname;
   }

   public void setBookname(String bookname) {
      this.bookname = bookname;
   }

   public String getBookauthor() {
      return bookauthor;
   }

   public void setBookauthor(String bookauthor) {
      this.bookauthor = bookauthor;
   }

   public String getBookimageurl() {
      return bookimageurl;
   }

   public void setBookimageurl(String bookimageurl) {
      this.bookimageurl = bookimageurl;
   }

   public String getBookpreface() {
      return bookpreface;
   }

   public void setBookpreface(String bookpreface) {
      this.bookpreface = bookpreface;
   }

   private static final int MAX_POOL_SIZE = 50;
   private static final Object sPollSync = new Object();
   private MeNewBookDto next;
   private static MeNewBookDto sPool;
   private static int sPoolSize = 0;

   private MeNewBookDto() {
   }

   /**
    * Returns the most recently recycled object when one exists, so instances cycle last-in
    * first-out. Otherwise it allocates a new one with all fields null.
    */
   public static MeNewBookDto obtain() {
      synchronized (sPollSync) {
         if (sPool != null) {
            MeNewBookDto m = sPool;
            sPool = m.next;
            m.next = null;
            sPoolSize--;
            return m;
         }
      }
      return new MeNewBookDto();
   }

   /**
    * Leaves all five strings set, so an obtained object may still show the previous entry until
    * the caller overwrites it. When 50 are stored, the object is dropped.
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
