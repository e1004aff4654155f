/*
 * Holds one message with its sender's ID and name, its creation time and a sent flag, and can be
 * filled one named field at a time from string values through setField. Equality and hashing use
 * only the ID.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

public class Message implements Serializable{
    int ID;
    String message;
    int userID;
    String userName;
    String creationTime;
    boolean sendStatus;

    public Message(int id, String message, String createdAt, int userID, String userName, boolean sendStatus) {
        this.ID = id;
        this.message = message;
        this.creationTime = createdAt;
        this.userID = userID;
        this.userName = userName;
        this.sendStatus = sendStatus;
    }

    public int getId() {
        return ID;
    }

    public void setId(int ID) {
        this.ID = ID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return creationTime;
    }

    public void setCreatedAt(String createdAt) {
        this.creationTime = createdAt;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(boolean sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Maps a field name to its setter, converting the text value through StringUtils; names
     * without a case change nothing. The message text goes through commons-lang3 unescapeJava, so
     * a backslash followed by n in the value becomes a real line break.
     */
    public void setField(String field, String value) {
        switch (field) {
            case "ID":
                setId(StringUtils.parseInt(value));
                break;
            case "message":
                setMessage(org.apache.commons.lang3.StringEscapeUtils.unescapeJava(value));
                break;
            case "creationTime":
                setCreatedAt(value);
                break;
            case "userID":
                setUserID(StringUtils.parseInt(value));
                break;
            case "userName":
                setUserName(value);
                break;
            case "sendStatus":
                setSendStatus(StringUtils.parseBoolean(value));
                break;
        }
    }

    /**
     * Starts with ID and userID at -1 and with empty strings. Two messages still at these defaults
     * therefore compare equal through equals.
     */
    public Message(){
        ID=-1; message="";userID=-1;userName="";creationTime = "";sendStatus=false;
    }
    /**
     * Two messages are equal when their IDs match, whatever their text or sender. hashCode returns
     * the same ID, so equal messages hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Message){
           Message r=(Message) o;
            if(this.ID ==r.getId()) return true;
            else return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID;
    }
}
