/*
 * Request to edit the user's profile: the constructor sets the endpoint URL, and the fields carry
 * the new avatar file, nickname, sex, birthday and user id.
 */
package com.evrinex.liligou.liligou.bean.request;

import java.io.File;

/**
 * 修改用户信息
 */
public class EditUserInfoRequest extends MyRequest {

    public EditUserInfoRequest() {
        super.setServerUrl("http://api.shop.example/api/userInfo/editInfo.do");
    }

    private File file; //头像图片，为空时不上传
    /**
     * String fields left unset stay null and id stays 0; nothing here checks formats such as the
     * birthday's.
     */
    private String nickName; //昵称
    private String sex; //性别
    private int id; //用户id
    private String birthday; //生日

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
