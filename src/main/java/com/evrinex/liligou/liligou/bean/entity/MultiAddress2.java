/*
 * Stores two address lists as raw JSON strings plus one default address object. The setters take
 * strings, but the list getters parse the stored string through GsonUtils on each call, so editing
 * a returned list leaves the stored JSON unchanged.
 */
package com.evrinex.liligou.liligou.bean.entity;

import com.google.gson.reflect.TypeToken;
import com.jalrator.lib.util.GsonUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class MultiAddress2 implements Serializable {

    private String companyArrressList;
    private String singleArrressList;
    private MyAddress defalutAddress;

    public List<MyAddress> getSingleArrressList() {
        // The anonymous TypeToken subclass keeps the generic List<MyAddress> type, which erasure
        // would otherwise drop, so the parser knows the element type.
        Type type = new TypeToken<List<MyAddress>>() {
        }.getType();
        return GsonUtils.fromJsonArray(singleArrressList, type);
    }


    public void setCompanyArrressList(String companyArrressList) {
        this.companyArrressList = companyArrressList;
    }

    public List<MyAddress> getCompanyArrressList() {
        Type type = new TypeToken<List<MyAddress>>() {
        }.getType();
        return GsonUtils.fromJsonArray(companyArrressList, type);
    }

    public void setSingleArrressList(String singleArrressList) {
        this.singleArrressList = singleArrressList;
    }


    public MyAddress getDefalutAddress() {
        return defalutAddress;
    }

    public void setDefalutAddress(MyAddress defalutAddress) {
        this.defalutAddress = defalutAddress;
    }
}
