package com.ixmedex.alarmsetting.model.bean;

/**
 * One step a phone brand needs so that alarm messages keep arriving: id, name, hint and the help page url.
 */
public class AMMsgProtectOperation {
    int id;
    String name;
    String hint;
    String url;

    public AMMsgProtectOperation(int id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
