/*
 * Adds the user to a company by companyCode and userName, both null until set. The endpoint is
 * fixed in the constructor.
 */
package com.evrinex.liligou.liligou.bean.request;

public class JoinCompanyRequest extends MyRequest {

    //企业名称
    private String companyCode;

    //用户名称
    private String userName;

    public JoinCompanyRequest(){
        super.setServerUrl("http://api.shop.example/api/user/company/addCompany.do");
    }

    /**
     * Stored unchanged; no format check happens in this class.
     */
    public void setCompanyCode(String companyCode){
        this.companyCode = companyCode;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public String getCompanyCode(){
        return this.companyCode;
    }

    public String getUserName(){
        return this.userName;
    }
}
