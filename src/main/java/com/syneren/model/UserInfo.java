/*
 * Serializable holder of a nickname, a head URL, a Unionid and a type, exposed both as public
 * fields and through getters and setters that just read and write them.
 */
package com.syneren.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the computed one and
 * previously serialized copies no longer read back.
 */
public class UserInfo implements Serializable{
    public String NickName;
    public String HeadUrl;
    public String Unionid;
    public String type;
    public String getNickName() {
        return NickName;
    }

    /**
     * Parameter is lower-case but writes the capitalised field NickName.
     */
    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.HeadUrl = headUrl;
    }

    public String getUnionid() {
        return Unionid;
    }

    public void setUnionid(String unionid) {
        this.Unionid = unionid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
