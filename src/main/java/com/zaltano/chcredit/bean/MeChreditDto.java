/*
 * Holds stars, their description and a score, all strings, plus an ArrayList of MeChreRecordDto
 * entries, and pools its own instances on a static stack of up to 50 under one lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 征信记录
 *
 */
public final class MeChreditDto implements Serializable {


   private static final long serialVersionUID = 1L;
   private String starsDesc;
   private String score;

   public String getStarsDesc() {
      return starsDesc;
   }

   public void setStarsDesc(String starsDesc) {
      this.starsDesc = starsDesc;
   }

   public String getStars() {
      return stars;
   }

   public void setStars(String stars) {
      this.stars = stars;
   }

   private String stars;

   public String getScore() {
      return score;
   }

   public void setScore(String score) {
      this.score = score;
   }

   public ArrayList<MeChreRecordDto> getListMeChreRecordDto() {
      return listMeChreRecordDto;
   }

   /**
    * Stores the given list itself. The listed MeChreRecordDto objects are pooled separately, and
    * recycle() here does not return them to their pool.
    */
   public void setListMeChreRecordDto(
       ArrayList<MeChreRecordDto> listMeChreRecordDto) {
      this.listMeChreRecordDto = listMeChreRecordDto;
   }

   /**
    * 信用记录的同步数据
    */
   private ArrayList<MeChreRecordDto> listMeChreRecordDto;

   private static final int MAX_POOL_SIZE = 50;
   private static final Object sPollSync = new Object();
   private MeChreditDto next;
   private static MeChreditDto sPool;
   private static int sPoolSize = 0;

   private MeChreditDto() {
   }

   /**
    * A reused instance still holds the previous list reference; recycle() clears the rest.
    */
   public static MeChreditDto obtain() {
      synchronized (sPollSync) {
         if (sPool != null) {
            MeChreditDto m = sPool;
            sPool = m.next;
            m.next = null;
            sPoolSize--;
            return m;
         }
      }
      return new MeChreditDto();
   }

   public void recycle() {
      // Runs outside the lock because it touches only this instance's own fields. The pool push
      // below may still be skipped if 50 are stored.
      starsDesc = score = stars = null;
      synchronized (sPollSync) {
         if (sPoolSize < MAX_POOL_SIZE) {
            next = sPool;
            sPool = this;
            sPoolSize++;
         }
      }
   }
}
