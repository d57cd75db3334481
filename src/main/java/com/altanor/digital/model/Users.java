package com.altanor.digital.model;

/**
 * One row of the userslogin table: a CMS link and its key.
 */
public class Users {
    public final String username;
    public final String password;

    public Users(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
