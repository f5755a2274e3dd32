/*
 * Response bean carrying the captured photo as a single string set and read through its accessors.
 */
package com.dranonix.pluginmodule.bean.response;

public class CameraTakePhotoResponse {

    private String catchPhoto;

    public String getCatchPhoto() {
        return catchPhoto;
    }

    public void setCatchPhoto(String catchPhoto) {
        this.catchPhoto = catchPhoto;
    }
}
