package com.ixvefen.application.mpos.models;

import java.io.Serializable;

/**
 * An e-mail contact offered and chosen in the e-mail token fields (send invoice, stock level,
 * summary); the fields and their adapters show it as its address.
 */
public class Person implements Serializable {

    String email;

    public Person(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return email;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Person && java.util.Objects.equals(((Person) obj).email, email);
    }

    @Override
    public int hashCode() {
        return email == null ? 0 : email.hashCode();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
