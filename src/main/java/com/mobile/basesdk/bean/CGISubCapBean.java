/*
 * Binds a subCap element whose lightType children sit directly inside it, each one becoming a
 * string; with none present the list stays null, since the field has no initializer.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("subCap")
public class CGISubCapBean {

    @XStreamImplicit(itemFieldName = "lightType")
    private ArrayList<String> lightType;

    public ArrayList<String> getLightType() {
        return lightType;
    }

    public void setLightType(ArrayList<String> lightType) {
        this.lightType = lightType;
    }
}
