/*
 * Holds a double score plus string level, stars, their descriptions and several further strings,
 * each reached through plain accessors. Like the other beans, it keeps a static free list of up to
 * 50 instances. obtain() and recycle() synchronize on one lock, and the private constructor forces
 * allocation through obtain().
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 *
 * 登录数据
 * 信用详情
 */

public final class LoginCreditInfoDto implements Serializable {
    /**
     * <序列化>
     */
    private static final long serialVersionUID = 1L;
    /**
     * A double, so it defaults to 0.0 on a fresh object and is not reset when an instance is
     * reused.
     */
    private double score;
    /**
     *信用等级
     */
    private String level;
    /**
     * 信用星级描述
     */
    private String starsDesc;
    /**
     * 信用星级
     */
    private String stars;
    /**
     * 信用等级描述
     */
    private String levelDesc;

    public String getNotCxDate() {
        return notCxDate;
    }

    public void setNotCxDate(String notCxDate) {
        this.notCxDate = notCxDate;
    }

    /**
     * 不成信时间
     */
    private String notCxDate;
    private String jzrq;

    public String getJzrq() {
        return jzrq;
    }

    public void setJzrq(String jzrq) {
        this.jzrq = jzrq;
    }

    /**
     * 最后这次评分的时间
     */
    private String scoreTime;

    public String getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(String scoreTime) {
        this.scoreTime = scoreTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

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

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Static accessor that always returns the constant 1L, independent of any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPollSync = new Object();
    private LoginCreditInfoDto next;
    private static LoginCreditInfoDto sPool;
    private static int sPoolSize = 0;

    private LoginCreditInfoDto() {
    }

    /**
     * The lock covers only the pool pop. Allocation of a new object happens after the lock is
     * released, since it touches no shared state.
     */
    public static LoginCreditInfoDto obtain() {
        synchronized (sPollSync) {
            if (sPool != null) {
                LoginCreditInfoDto m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new LoginCreditInfoDto();
    }

    /**
     * The instance keeps every field value, so a later obtain() can hand out an object still
     * carrying an earlier score and dates. Beyond 50 pooled objects, the push is skipped.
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
