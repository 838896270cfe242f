/*
 * Groups login results: flag and card strings, a token, an int machineId, a messageFlag boolean,
 * and three nested objects for basic, credit and version info. It pools its own instances in a
 * static linked stack of up to 50. obtain() pops or allocates and recycle() pushes while room
 * remains, both under one static lock.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 登录对应数据
 */
public final class LoginDto implements Serializable {

    /**
     * <序列化>
     */
    private static final long serialVersionUID = 1L;

    /**
     * 判断是否有在审核的贷款0没有，1有
     */
    private String applyFlag;
    private String creditCardNumber;
    /**
     * 存储JSON中 BasicInfo 对应的Dto
     */
    private LoginBasicInfoDto loginBasicInfoDto;
    /**
     * 存储JSON中 Credit 对应的Dto
     */
    private LoginCreditInfoDto loginCreditInfoDto;
    /**
     * 存储JSON中 VersonNo 对应的Dto
     */
    private LoginVersionInfoDto loginVersionInfoDto;

    private String token;
    private int machineId;

    /**
     * 公告标记
     */
    private boolean messageFlag;

    public boolean isMessageFlag() {
        return messageFlag;
    }

    public void setMessageFlag(boolean messageFlag) {
        this.messageFlag = messageFlag;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public String getApplyFlag() {
        return applyFlag;
    }

    public void setApplyFlag(String applyFlag) {
        this.applyFlag = applyFlag;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public LoginBasicInfoDto getLoginBasicInfoDto() {
        return loginBasicInfoDto;
    }

    public void setLoginBasicInfoDto(LoginBasicInfoDto loginBasicInfoDto) {
        this.loginBasicInfoDto = loginBasicInfoDto;
    }

    public LoginCreditInfoDto getLoginCreditInfoDto() {
        return loginCreditInfoDto;
    }

    /**
     * Stores the reference as given. recycle() on this holder neither clears nor recycles the
     * nested credit object, which has its own pool and must be returned separately if wanted.
     */
    public void setLoginCreditInfoDto(LoginCreditInfoDto loginCreditInfoDto) {
        this.loginCreditInfoDto = loginCreditInfoDto;
    }

    public LoginVersionInfoDto getLoginVersionInfoDto() {
        return loginVersionInfoDto;
    }

    public void setLoginVersionInfoDto(LoginVersionInfoDto loginVersionInfoDto) {
        this.loginVersionInfoDto = loginVersionInfoDto;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private LoginDto next;
    private static LoginDto sPool;
    private static int sPoolSize = 0;

    private LoginDto() {
    }

    /**
     * Pops the most recently recycled instance, clearing its link so the caller's object is
     * detached from the rest of the stack.
     */
    public static LoginDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                LoginDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new LoginDto();
    }

    /**
     * Only the link and the count change. The token, flags and nested references stay set, so the
     * next obtain() can return them to a new user unchanged.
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
