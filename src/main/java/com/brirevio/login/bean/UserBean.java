/*
 * Declares an empty user type with no fields or methods.
 */
package com.brirevio.login.bean;

public class UserBean {
}
