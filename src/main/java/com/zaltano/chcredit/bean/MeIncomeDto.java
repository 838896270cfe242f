/*
 * Holds seven String fields (id, personalInfoId, monthlyIncome, mainIncome, bankBalance, omnium
 * and remark), each with a getter and setter. Instances come only from obtain(), which reuses a
 * pooled object or allocates one, and go back through recycle(). Both methods synchronize on one
 * static lock around a linked stack capped at 50.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

public final class MeIncomeDto implements Serializable {

    /**
     * <序列化>
     */
    private static final long serialVersionUID = 1L;

   private String id;
   private String personalInfoId;
   private String monthlyIncome;
   private String mainIncome;
   private String bankBalance;
   private String omnium;

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getPersonalInfoId() {
      return personalInfoId;
   }

   public void setPersonalInfoId(String personalInfoId) {
      this.personalInfoId = personalInfoId;
   }

   public String getMonthlyIncome() {
      return monthlyIncome;
   }

   public void setMonthlyIncome(String monthlyIncome) {
      this.monthlyIncome = monthlyIncome;
   }

   public String getMainIncome() {
      return mainIncome;
   }

   public void setMainIncome(String mainIncome) {
      this.mainIncome = mainIncome;
   }

   public String getBankBalance() {
      return bankBalance;
   }

   public void setBankBalance(String bankBalance) {
      this.bankBalance = bankBalance;
   }

   public String getOmnium() {
      return omnium;
   }

   public void setOmnium(String omnium) {
      this.omnium = omnium;
   }

   public String getRemark() {
      return remark;
   }

   public void setRemark(String remark) {
      this.remark = remark;
   }

   private String remark;



   private static final int MAX_POOL_SIZE = 50;
   private static final Object sPollSync = new Object();
   private MeIncomeDto next;
   private static MeIncomeDto sPool;
   private static int sPoolSize = 0;

   private MeIncomeDto() {
   }

   /**
    * Every field is a String, so no numeric parsing happens here. A reused instance returns with
    * all seven values left by its last user.
    */
   public static MeIncomeDto obtain() {
      synchronized (sPollSync) {
         if (sPool != null) {
            MeIncomeDto m = sPool;
            sPool = m.next;
            m.next = null;
            sPoolSize--;
            return m;
         }
      }
      return new MeIncomeDto();
   }

   /**
    * Pushes onto the head so the next obtain() gets this object first. Past 50 pooled objects, the
    * push is skipped.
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
