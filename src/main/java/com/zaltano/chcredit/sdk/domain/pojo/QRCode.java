/*
 * The data part of a key reply, read by Jackson. Fields this class lacks, such as no, are ignored
 * and do not fail the parse.
 */
package com.zaltano.chcredit.sdk.domain.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 门禁二维码：data 为二维码内容，logo 与 commercial 为图片地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QRCode {

    private String data;
    private String logo;
    private String commercial;

    public String getData() {
        return data;
    }

    public String getLogo() {
        return logo;
    }

    public String getCommercial() {
        return commercial;
    }

}
