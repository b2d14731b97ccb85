/*
 * A login reply with avatar, sex, user and status fields; several of its profile getters return
 * fixed values instead of fields.
 */
package com.lanrimex.lepai.model.json;

public class JSONLoginResponse {
    private String avatar;
    private String sex;
    private String user;
    /**
     * Starts at -1, so getStatus gives -1 when no status value has been assigned.
     */
    private int status = -1;

    /**
     * getBirthday, getDesc, getSignature, getQQ and getWeibo all return the empty string;
     * getRanking returns 0 and isUserExisted returns false.
     */
    public String getBirthday() {
    	return "";
    }
    
    public String getDesc() {
    	return "";
    }

    /**
     * Both the nickname and the uid come from the user field.
     */
    public String getNickName() {
        return user;
    }

    public String getGender() {
    	return sex;
    }

    public Integer getRanking() {
    	return 0;
    }

    public int getStatus() {
        return status;
    }

    public String getSignature() {
    	return "";
    }

    public String getUid() {
        return user;
    }    
    
    public String getQQ() {
    	return "";
    }
    	
    public String getWeibo() {
    	return "";
    }
    
    public String getHead() {
    	return avatar;
    }
    
    public boolean isUserExisted() {
    	return false;
    }
}
