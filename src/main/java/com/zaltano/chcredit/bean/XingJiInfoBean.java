/*
 * Holds the star-level range reply as parsed by fastjson: the top-level status and a nested
 * DataBean carrying a start score and an end score.
 */
package com.zaltano.chcredit.bean;

/**
 * 用户诚信星级区间（/api/getUserCxStartLevel 的应答，fastjson 解析）
 */
public class XingJiInfoBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested object under data; if the reply has no value for a score, that int keeps its default
     * of 0.
     */
    public static class DataBean {
        private int startScore;
        private int endScore;

        public int getStartScore() {
            return startScore;
        }

        public void setStartScore(int startScore) {
            this.startScore = startScore;
        }

        public int getEndScore() {
            return endScore;
        }

        public void setEndScore(int endScore) {
            this.endScore = endScore;
        }
    }
}
