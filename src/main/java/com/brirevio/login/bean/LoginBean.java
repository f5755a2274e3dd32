/*
 * Holds a name and a password, the type the login contract delivers on success.
 */
package com.brirevio.login.bean;

public class LoginBean {

    String name;
    String password;

}
