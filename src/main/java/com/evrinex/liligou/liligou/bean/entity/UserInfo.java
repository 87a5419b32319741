/*
 * Read-only user profile. Apart from id, every field is a string, including birthday and the
 * selected kitchen id, so the latter needs parsing before it can be compared with an int id such
 * as Kitcen.getId().
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 用户信息
 */
public class UserInfo {
    private int id;
    private String userName;
    private String nickName;
    private String headImgPath;
    private String type; //个人用户 / 企业用户
    private String sex;
    private String birthday;
    private String selectedKitchen; //选择的厨房id

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public String getType() {
        return type;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSelectedKitchen() {
        return selectedKitchen;
    }
}
