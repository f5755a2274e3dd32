/*
 * Serializable request body pairing an access string with one User: an int id, a user name, a
 * password and a user level. All are passed through getters and setters unchanged. The user stays
 * null until setUser is called.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIModifyPwdBean implements Serializable {

    private String access;
    private User user;

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static class User implements Serializable {
        private int id;
        private String userName;
        private String password;
        /**
         * Held as a free string, not a fixed set of values, so any text the caller sets is kept.
         */
        private String userLevel;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }
    }

}
