/*
 * Maps the Definition XML through XStream annotations. The DefinitionParaList element becomes a
 * list of DefinitionPara items, each a level id with its video width and height, and the
 * definitionLevel element becomes a DefinitionLevel holding its text and opt attribute. XStream
 * applies these aliases only after the classes' annotations are processed, for example with
 * processAnnotations or autodetection; otherwise it uses the plain field and class names.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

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
    /**
     * XStream matches element names case-sensitively, so this lower-case name and the capitalised
     * list name must both match the device's XML exactly.
     */
    @XStreamAlias("definitionLevel")
    private DefinitionLevel definitionLevel;

    public List<DefinitionPara> getDefinitionParaList() {
        return definitionParaList;
    }

    public void setDefinitionParaList(List<DefinitionPara> definitionParaList) {
        this.definitionParaList = definitionParaList;
    }

    public DefinitionLevel getDefinitionLevel() {
        return definitionLevel;
    }

    public void setDefinitionLevel(DefinitionLevel definitionLevel) {
        this.definitionLevel = definitionLevel;
    }

    /**
     * The definitionLevel element: its text (value) and its opt attribute, the levels it offers
     * (empty or missing when the device has no automatic definition).
     */
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class DefinitionLevel implements Serializable {
        @XStreamAsAttribute
        private String opt;
        // ToAttributedValueConverter names this field in its strings entry, so it takes the
        // element's text. Renaming the field also requires changing that entry on the class.
        private String value;

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Names each item element of the list when it is read or written.
     */
    @XStreamAlias("DefinitionPara")
    public static class DefinitionPara implements Serializable {
        @XStreamAlias("levelId")
        private int levelId;
        /**
         * Width and height are read as ints and stay 0 when their elements are missing.
         */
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
