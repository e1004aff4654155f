package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.SerializedName;
import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

/**
 * A staff member as a service or table assignment sees it: the users row's ID and user name, the
 * person's names and e-mail, and whether the customer asked for this staff member (assigned).
 */
public class User implements Serializable {

    @SerializedName("ID")
    String id = "";
    @SerializedName("userName")
    String name;
    String firstName;
    String lastName;
    String email;
    boolean assigned;

    public User() {
    }

    public User(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof User && java.util.Objects.equals(((User) obj).id, id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        switch (column) {
            case "ID" -> setId(value);
            case "userName" -> setName(value);
            case "firstName" -> setFirstName(value);
            case "lastName" -> setLastName(value);
            case "email" -> setEmail(value);
            default -> {
            }
        }
    }
}
