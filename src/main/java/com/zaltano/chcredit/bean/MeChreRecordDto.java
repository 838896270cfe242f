/*
 * Holds two strings, collTime and CreditRecordsInfo, for one entry of a record list, and pools
 * instances on a static linked stack capped at 50 under one lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class MeChreRecordDto implements Serializable{

   private static final long serialVersionUID = 1L;

   private String collTime;

   public String getCreditRecordsInfo() {
      return CreditRecordsInfo;
   }

   public void setCreditRecordsInfo(String creditRecordsInfo) {
      CreditRecordsInfo = creditRecordsInfo;
   }

   public String getCollTime() {
      return collTime;
   }

   public void setCollTime(String collTime) {
      this.collTime = collTime;
   }

   private String CreditRecordsInfo;

   private static final int MAX_POOL_SIZE = 50;
   private static final Object sPollSync = new Object();
   private MeChreRecordDto next;
   private static MeChreRecordDto sPool;
   private static int sPoolSize = 0;

   private MeChreRecordDto() {
   }

   /**
    * The private constructor leaves this as the only way for other classes to get an instance.
    */
   public static MeChreRecordDto obtain() {
      synchronized (sPollSync) {
         if (sPool != null) {
            MeChreRecordDto m = sPool;
            sPool = m.next;
            m.next = null;
            sPoolSize--;
            return m;
         }
      }
      return new MeChreRecordDto();
   }

   /**
    * Keeps both strings in place, so a caller of obtain() may receive them from a previous use and
    * should set both.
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
