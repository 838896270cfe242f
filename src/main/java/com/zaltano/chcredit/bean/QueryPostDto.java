/*
 * Gathers one person's credit query result as strings: identity and contact details, credit grade
 * and star level, score, personal background, work history and a list of credit record entries.
 * Values are only stored and returned here, with no checks or conversion, so numbers such as the
 * score or age stay as text. obtain takes an instance from a free list guarded by a lock or makes
 * a new one. recycle keeps up to 50 without clearing them, so a reused report keeps the previous
 * person's fields until they are overwritten.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class QueryPostDto implements Serializable {

	private static final long serialVersionUID = 1L;

	// 企业姓名
	private String name;
	// 手机号码
	private String mobile;
	// 身份证号码
	private String idnumber;
	// 创信通等级
	private String cxdengji;
	// 创信通星级
	private String cxstarlevel;
	// 查询时间
	private String queryTime;
	/**
	 * Stored as given; nothing here checks its format or uniqueness.
	 */
	private String reportNumber;
	// 分值
	private String fzvalue;
	// 年龄
	private String age;
	// 最高学历
	private String degrees;
	private String maritalStatus;
	// 性别
	private String gender;
	private String ethnicity;
	private String aptitude;
	// 户口性质
	private String censusRegisterProperty;
	// 家庭住址
	private String residentialAddress;
	private String domicilePlace;
	// 工作岗位
	private String accupation;
	// 工作年限
	private String workTime;
	private String majorProfessional;
	private String workingAddress;

	/**
	 * Held as one String, not a collection; this class neither splits nor joins it.
	 */
	private String attachments;

	/**
	 * Credit record entries for the report; null until setListCreditRecordDto is called, and
	 * shared by reference with whoever set it.
	 */
	private ArrayList<CreditRecordDto> listCreditRecordDto;

	public String getWorkingAddress() {
		return workingAddress;
	}

	public void setWorkingAddress(String workingAddress) {
		this.workingAddress = workingAddress;
	}

	public String getMajorProfessional() {
		return majorProfessional;
	}

	public void setMajorProfessional(String majorProfessional) {
		this.majorProfessional = majorProfessional;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getAccupation() {
		return accupation;
	}

	public void setAccupation(String accupation) {
		this.accupation = accupation;
	}

	public String getAptitude() {
		return aptitude;
	}

	public void setAptitude(String aptitude) {
		this.aptitude = aptitude;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getEthnicity() {
		return ethnicity;
	}

	public void setEthnicity(String ethnicity) {
		this.ethnicity = ethnicity;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDegrees() {
		return degrees;
	}

	public void setDegrees(String degrees) {
		this.degrees = degrees;
	}

	public String getCensusRegisterProperty() {
		return censusRegisterProperty;
	}

	public void setCensusRegisterProperty(String censusRegisterProperty) {
		this.censusRegisterProperty = censusRegisterProperty;
	}

	public String getResidentialAddress() {
		return residentialAddress;
	}

	public void setResidentialAddress(String residentialAddress) {
		this.residentialAddress = residentialAddress;
	}

	public String getDomicilePlace() {
		return domicilePlace;
	}

	public void setDomicilePlace(String domicilePlace) {
		this.domicilePlace = domicilePlace;
	}

	/**
	 * Returns the same list object that was set, so changes made through it show in this report.
	 */
	public ArrayList<CreditRecordDto> getListCreditRecordDto() {
		return listCreditRecordDto;
	}

	public void setListCreditRecordDto(
			ArrayList<CreditRecordDto> listCreditRecordDto) {
		this.listCreditRecordDto = listCreditRecordDto;
	}

	public String getCxstarlevel() {
		return cxstarlevel;
	}

	public void setCxstarlevel(String cxstarlevel) {
		this.cxstarlevel = cxstarlevel;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getReportNumber() {
		return reportNumber;
	}

	public void setReportNumber(String reportNumber) {
		this.reportNumber = reportNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

	public String getCxdengji() {
		return cxdengji;
	}

	public void setCxdengji(String cxdengji) {
		this.cxdengji = cxdengji;
	}

	public String getFzvalue() {
		return fzvalue;
	}

	public void setFzvalue(String fzvalue) {
		this.fzvalue = fzvalue;
	}

	/**
	 * Upper bound on instances kept for reuse; past it, recycle leaves the instance to the garbage
	 * collector.
	 */
	private static final int MAX_POOL_SIZE = 50;

    private static QueryPostDto sPool;
    private static final Object sPollSync = new Object();
    private static int sPoolSize = 0;
    private QueryPostDto next;

    private QueryPostDto() {

    }

    /**
     * Unlinks the head of the free list while holding sPollSync and lowers the count; on an empty
     * list it falls through and constructs a new report.
     */
    public static QueryPostDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
            	QueryPostDto m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
       	return new QueryPostDto();
    }

    /**
     * Pushes this report onto the free list when 49 or fewer are held, so the count goes from 49
     * to 50; at 50 it does nothing. The caller should stop using the instance afterwards, since
     * the next obtain can hand it to other code.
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
