package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Definition (resolution) levels of a stream in the device CGI (root element "Definition").
 */
@XStreamAlias("Definition")
public class CGIDefinition implements Serializable {

    @XStreamAlias("DefinitionParaList")
    private List<DefinitionPara> definitionParaList;
    @XStreamAlias("definitionLevel")
    private int definitionLevel;

    public List<DefinitionPara> getDefinitionParaList() {
        return definitionParaList;
    }

    public void setDefinitionParaList(List<DefinitionPara> definitionParaList) {
        this.definitionParaList = definitionParaList;
    }

    public int getDefinitionLevel() {
        return definitionLevel;
    }

    public void setDefinitionLevel(int definitionLevel) {
        this.definitionLevel = definitionLevel;
    }

    @XStreamAlias("DefinitionPara")
    public static class DefinitionPara implements Serializable {
        @XStreamAlias("levelId")
        private int levelId;
        @XStreamAlias("videoWidth")
        private int videoWidth;
        @XStreamAlias("videoHeight")
        private int videoHeight;

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public void setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }
    }

}
