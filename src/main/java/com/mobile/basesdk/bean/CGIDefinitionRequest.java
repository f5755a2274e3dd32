/*
 * Maps a Definition XML element with XStream, where definitionauto holds the automatic flag and
 * definitionLevel holds the level as raw text; a missing definitionauto element leaves the flag
 * false.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "Definition")
public class CGIDefinitionRequest {
    private boolean definitionauto;
    private String definitionLevel;

    public boolean isDefinitionauto() {
        return definitionauto;
    }

    public void setDefinitionauto(boolean definitionauto) {
        this.definitionauto = definitionauto;
    }

    public String getDefinitionLevel() {
        return definitionLevel;
    }

    public void setDefinitionLevel(String definitionLevel) {
        this.definitionLevel = definitionLevel;
    }
}
