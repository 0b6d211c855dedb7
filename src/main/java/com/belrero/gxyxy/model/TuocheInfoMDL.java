/*
 * Mutable record of one tow case held in twenty-one String fields covering dates, plate and
 * vehicle details, places, coordinates and status text. Each field is read and replaced only
 * through its own getter and setter, with no checks or conversions, so unset fields read as null.
 * Accessors are not in field order, so find a field's pair by name rather than by position.
 * Implementing Serializable lets a whole instance be passed through Java serialization, and every
 * field is a String, which is itself serializable.
 */
package com.belrero.gxyxy.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * adding, removing or renaming a field makes earlier serialized forms unreadable.
 */
public class TuocheInfoMDL implements Serializable {
    /**
     * lawdate, logdate and permitdate are all Strings, so nothing enforces any order between them
     * and comparing them compares text unless they are parsed first.
     */
    private String lawdate;//处罚时间
    private String depname;
    /**
     * X and Y are plain Strings like the rest; nothing here parses or range-checks them.
     */
    private String X;
    private String Y;

    /**
     * carcard and carnum have independent setters; nothing keeps them consistent with each other.
     */
    private String carcard;
    private String carnum;
    private String polname;
    private String perpol;

    private String place;
    private String parkadd;//拖车停放地址
    private String carnumtype;//车牌类型
    private String clearcar;//车型

    private String carnumstate;//车牌颜色
    private String perstate;//拖车状态
    private String operator;//操作员
    private String carcolour;//被拖车颜色

    private String logdate;//拖车时间
    private String num;//编号
    private String retain;//留置保存方式
    private String permitdate;//放行时间

    private String unlawact;


    public String getLawdate() {
        return lawdate;
    }

    public void setLawdate(String lawdate) {
        this.lawdate = lawdate;
    }

    public String getCarcard() {
        return carcard;
    }

    public void setCarcard(String carcard) {
        this.carcard = carcard;
    }

    public String getPolname() {
        return polname;
    }

    public void setPolname(String polname) {
        this.polname = polname;
    }

    public String getPerpol() {
        return perpol;
    }

    public void setPerpol(String perpol) {
        this.perpol = perpol;
    }

    public String getCarnumtype() {
        return carnumtype;
    }

    public void setCarnumtype(String carnumtype) {
        this.carnumtype = carnumtype;
    }

    public String getClearcar() {
        return clearcar;
    }

    public void setClearcar(String clearcar) {
        this.clearcar = clearcar;
    }

    public String getCarnumstate() {
        return carnumstate;
    }

    public void setCarnumstate(String carnumstate) {
        this.carnumstate = carnumstate;
    }

    public String getPerstate() {
        return perstate;
    }

    public void setPerstate(String perstate) {
        this.perstate = perstate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCarcolour() {
        return carcolour;
    }

    public void setCarcolour(String carcolour) {
        this.carcolour = carcolour;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRetain() {
        return retain;
    }

    public void setRetain(String retain) {
        this.retain = retain;
    }

    public String getPermitdate() {
        return permitdate;
    }

    public void setPermitdate(String permitdate) {
        this.permitdate = permitdate;
    }

    public String getUnlawact() {
        return unlawact;
    }

    public void setUnlawact(String unlawact) {
        this.unlawact = unlawact;
    }



    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getParkadd() {
        return parkadd;
    }

    public void setParkadd(String parkadd) {
        this.parkadd = parkadd;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public String getX() {
        return X;
    }

    /**
     * The field is capitalised while the parameter is lowercase, so the bare assignment reaches
     * the field without needing this; the same holds in setY.
     */
    public void setX(String x) {
        X = x;
    }

    public String getY() {
        return Y;
    }

    public void setY(String y) {
        Y = y;
    }
}
