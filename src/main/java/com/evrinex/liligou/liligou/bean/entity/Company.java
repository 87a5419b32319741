/*
 * Read-only company membership record holding an int flag plus the company's name and code
 * strings.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 当前用户所在的企业
 */
public class Company {
    private int flag; //1：尚未加入企业
    private String companyName; //企业名称
    private String companyCode; //企业编码

    public int getFlag() {
        return flag;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }
}
