/*
 * Mutable holder of nine String fields for one question record, each with a plain getter and
 * setter and no checks or conversions, so any field not set reads as null. No code here ties one
 * field to another.
 */
package com.belrero.gxyxy.model;

public class TestMDL {
    private String id;//题目id
    private String tklx;//题目类型
    private String kstm;//题目描述
    private String ltpt;//图片地址
    /**
     * The four options are separate fields rather than a list, so code that walks the options must
     * name xxa to xxd in turn, and a fifth option would need a new field and accessor pair.
     */
    private String xxa;//A选项描述
    private String xxb;//B选项描述
    private String xxc;//C选项描述
    private String xxd;//D选项描述
    /**
     * bzda is a free String; nothing here checks that it matches one of the option fields.
     */
    private String bzda;//答案

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getTklx() {
        return tklx;
    }
    public void setTklx(String tklx) {
        this.tklx = tklx;
    }
    public String getKstm() {
        return kstm;
    }
    public void setKstm(String kstm) {
        this.kstm = kstm;
    }
    public String getLtpt() {
        return ltpt;
    }
    public void setLtpt(String ltpt) {
        this.ltpt = ltpt;
    }
    public String getXxa() {
        return xxa;
    }
    public void setXxa(String xxa) {
        this.xxa = xxa;
    }
    public String getXxb() {
        return xxb;
    }
    public void setXxb(String xxb) {
        this.xxb = xxb;
    }
    public String getXxc() {
        return xxc;
    }
    public void setXxc(String xxc) {
        this.xxc = xxc;
    }
    public String getXxd() {
        return xxd;
    }
    public void setXxd(String xxd) {
        this.xxd = xxd;
    }
    public String getBzda() {
        return bzda;
    }
    public void setBzda(String bzda) {
        this.bzda = bzda;
    }
}
