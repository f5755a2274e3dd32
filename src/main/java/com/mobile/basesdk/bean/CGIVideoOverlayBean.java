/*
 * Models the on-screen overlay settings of one video channel, exchanged as XML through XStream
 * under the root VideoOverlay. The outer bean groups a normalized screen size, the channel number,
 * a channel-name overlay, a date-time overlay, a list of free-text overlays, a font type and a
 * font size, and each nested static class maps one child element. ChannelName, DisplayText,
 * Distance and FontSize use ToAttributedValueConverter, so their value field is the element's
 * text, while their max or opt field is kept out of the XML. All types are plain getter/setter
 * holders, and toString on each level calls the nested toString for logging.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.util.ArrayList;

@XStreamAlias("VideoOverlay")
public class CGIVideoOverlayBean {
    /**
     * Element normalizedScreenSize holds normalizedScreenWidth and normalizedScreenHeight
     * children. If the element is absent, the field stays null and getNormalizedScreenSize returns
     * null.
     */
    @XStreamAlias("normalizedScreenSize")
    private NormalizedScreenSize normalizedScreenSize;

    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    public void setNormalizedScreenSize(NormalizedScreenSize normalizedScreenSize) {
        this.normalizedScreenSize = normalizedScreenSize;
    }

    @XStreamAlias("normalizedScreenSize")
    public static class NormalizedScreenSize {

        /**
         * These are plain ints parsed from element text, and a missing child leaves the Java
         * default of 0.
         */
        private int normalizedScreenWidth;
        private int normalizedScreenHeight;

        public int getNormalizedScreenWidth() {
            return normalizedScreenWidth;
        }

        public void setNormalizedScreenWidth(int normalizedScreenWidth) {
            this.normalizedScreenWidth = normalizedScreenWidth;
        }

        public int getNormalizedScreenHeight() {
            return normalizedScreenHeight;
        }

        public void setNormalizedScreenHeight(int normalizedScreenHeight) {
            this.normalizedScreenHeight = normalizedScreenHeight;
        }

        @Override
        public String toString() {
            return "NormalizedScreenSize{" +
                    "normalizedScreenWidth=" + normalizedScreenWidth +
                    ", normalizedScreenHeight=" + normalizedScreenHeight +
                    '}';
        }
    }

    /**
     * It has no alias, so the element is named channelID. The remaining unannotated fields in
     * these classes likewise match elements by their exact Java name.
     */
    private int channelID;
    /**
     * The field alias channelNameOverlay, not the ChannelNameOverlay class alias, names this child
     * element. The two differ only in the case of the first letter, and XML names are
     * case-sensitive.
     */
    @XStreamAlias("channelNameOverlay")
    private ChannelNameOverlay channelNameOverlay;
    /**
     * Here the field alias and class alias are the same, DateTimeOverlay, as they are for
     * TextOverlayList below.
     */
    @XStreamAlias("DateTimeOverlay")
    private DateTimeOverlay    dateTimeOverlay;
    @XStreamAlias("TextOverlayList")
    private TextOverlayList    textOverlayList;

    /**
     * An int read from element fontType, 0 when the element is absent.
     */
    private int fontType;

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public ChannelNameOverlay getChannelNameOverlay() {
        return channelNameOverlay;
    }

    public void setChannelNameOverlay(ChannelNameOverlay channelNameOverlay) {
        this.channelNameOverlay = channelNameOverlay;
    }

    public DateTimeOverlay getDateTimeOverlay() {
        return dateTimeOverlay;
    }

    public void setDateTimeOverlay(DateTimeOverlay dateTimeOverlay) {
        this.dateTimeOverlay = dateTimeOverlay;
    }

    public TextOverlayList getTextOverlayList() {
        return textOverlayList;
    }

    public void setTextOverlayList(TextOverlayList textOverlayList) {
        this.textOverlayList = textOverlayList;
    }

    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    /**
     * Returns null unless a fontSize element was parsed or setFontSize was called.
     */
    public FontSize getFontSize() {
        return fontSize;
    }

    public void setFontSize(FontSize fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and any null member prints as null. For
        // example, the output reads textOverlayList=null when that element was missing.
        return "CGIVideoOverlayBean{" +
                "normalizedScreenSize=" + normalizedScreenSize +
                ", channelID=" + channelID +
                ", channelNameOverlay=" + channelNameOverlay +
                ", dateTimeOverlay=" + dateTimeOverlay +
                ", textOverlayList=" + textOverlayList +
                ", fontType=" + fontType +
                ", fontSize=" + fontSize +
                '}';
    }

    /**
     * A FontSize child element named fontSize. Through its converter, the element's text lands in
     * FontSize.value.
     */
    @XStreamAlias("fontSize")
    private FontSize fontSize;

    /**
     * The channel-name overlay: an enabled flag, an X/Y position, a channelName element and a
     * color held as an int.
     */
    @XStreamAlias("ChannelNameOverlay")
    public static class ChannelNameOverlay {

        private boolean enabled;
        private int positionY;
        private int     positionX;
        /**
         * channelName is an element whose text becomes ChannelName.value.
         */
        @XStreamAlias("channelName")
        private ChannelName channelName;
        private int channelColor;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public int getPositionX() {
            return positionX;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public ChannelName getChannelName() {
            return channelName;
        }

        public void setChannelName(ChannelName channelName) {
            this.channelName = channelName;
        }

        public int getChannelColor() {
            return channelColor;
        }

        public void setChannelColor(int channelColor) {
            this.channelColor = channelColor;
        }

        @Override
        public String toString() {
            // The nested ChannelName.toString is wrapped in single quotes, so output looks like
            // channelName='ChannelName{max='null', value='Cam1'}'.
            return "ChannelNameOverlay{" +
                    "enabled=" + enabled +
                    ", positionY=" + positionY +
                    ", positionX=" + positionX +
                    ", channelName='" + channelName + '\'' +
                    ", channelColor=" + channelColor +
                    '}';
        }
    }

    /**
     * Date and time formats stay as raw strings in dateStyle and timeStyle; nothing here parses or
     * checks them. The two display flags are plain booleans.
     */
    @XStreamAlias("DateTimeOverlay")
    public static class DateTimeOverlay {

        private boolean enabled;
        private String         dateStyle;
        private int            dateTimeColor;
        private int            positionX;
        private int            positionY;
        private String         timeStyle;
        private boolean        displayWeek;
        private boolean        displayMillisecond;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getDateStyle() {
            return dateStyle;
        }

        public void setDateStyle(String dateStyle) {
            this.dateStyle = dateStyle;
        }

        public int getDateTimeColor() {
            return dateTimeColor;
        }

        public void setDateTimeColor(int dateTimeColor) {
            this.dateTimeColor = dateTimeColor;
        }

        public int getPositionX() {
            return positionX;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public String getTimeStyle() {
            return timeStyle;
        }

        public void setTimeStyle(String timeStyle) {
            this.timeStyle = timeStyle;
        }

        public boolean isDisplayWeek() {
            return displayWeek;
        }

        public void setDisplayWeek(boolean displayWeek) {
            this.displayWeek = displayWeek;
        }

        public boolean isDisplayMillisecond() {
            return displayMillisecond;
        }

        public void setDisplayMillisecond(boolean displayMillisecond) {
            this.displayMillisecond = displayMillisecond;
        }

        @Override
        public String toString() {
            return "DateTimeOverlay{" +
                    "enabled=" + enabled +
                    ", dateStyle='" + dateStyle + '\'' +
                    ", dateTimeColor=" + dateTimeColor +
                    ", positionX=" + positionX +
                    ", positionY=" + positionY +
                    ", timeStyle='" + timeStyle + '\'' +
                    ", displayWeek=" + displayWeek +
                    ", displayMillisecond=" + displayMillisecond +
                    '}';
        }
    }

    /**
     * A wrapper for the text overlays. Because of the implicit collection below, TextOverlay
     * elements sit directly inside TextOverlayList with no extra list element.
     */
    @XStreamAlias("TextOverlayList")
    public static class TextOverlayList {

        /**
         * Each TextOverlay child is added in document order. When the wrapper has no TextOverlay
         * children, XStream leaves this field null rather than an empty list, so callers must
         * check for null.
         */
        @XStreamImplicit(itemFieldName = "TextOverlay")
        private ArrayList<TextOverlay> textOverlays;

        public ArrayList<TextOverlay> getTextOverlays() {
            return textOverlays;
        }

        public void setTextOverlays(ArrayList<TextOverlay> textOverlays) {
            this.textOverlays = textOverlays;
        }

        @Override
        public String toString() {
            return "TextOverlayList{" +
                    "textOverlays=" + textOverlays +
                    '}';
        }
    }

    /**
     * One free-text overlay. ID and TextFontColor are matched to elements spelled exactly that
     * way, upper case included.
     */
    @XStreamAlias("TextOverlay")
    public static class TextOverlay {

        private int            ID;
        private boolean             enabled;
        private int                 positionX;
        private int                 positionY;
        /**
         * displayText and distance are value-with-attribute elements handled by the DisplayText
         * and Distance classes.
         */
        @XStreamAlias("displayText")
        private DisplayText         displayText;
        private int     TextFontColor;
        private int     alignFormat;
        @XStreamAlias("distance")
        private Distance        distance;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getPositionX() {
            return positionX;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public DisplayText getDisplayText() {
            return displayText;
        }

        public void setDisplayText(DisplayText displayText) {
            this.displayText = displayText;
        }

        public int getTextFontColor() {
            return TextFontColor;
        }

        /**
         * The parameter name differs from the field only in case, so the plain assignment needs no
         * this.
         */
        public void setTextFontColor(int textFontColor) {
            TextFontColor = textFontColor;
        }

        public int getAlignFormat() {
            return alignFormat;
        }

        public void setAlignFormat(int alignFormat) {
            this.alignFormat = alignFormat;
        }

        public Distance getDistance() {
            return distance;
        }

        public void setDistance(Distance distance) {
            this.distance = distance;
        }

        @Override
        public String toString() {
            return "TextOverlay{" +
                    "ID=" + ID +
                    ", enabled=" + enabled +
                    ", positionX=" + positionX +
                    ", positionY=" + positionY +
                    ", displayText='" + displayText + '\'' +
                    ", TextFontColor=" + TextFontColor +
                    ", alignFormat=" + alignFormat +
                    ", distance=" + distance +
                    '}';
        }
    }

    /**
     * 字段所包含的字符数
     */
    @XStreamAlias("ChannelName")
    @XStreamConverter(value= ToAttributedValueConverter.class, strings = {"value"})
    public static class ChannelName {
        // ToAttributedValueConverter makes value the element text and would turn the other fields
        // into attributes. max is omitted, though, so it is never read from or written to XML and
        // stays null after parsing.
        @XStreamOmitField
        private Integer max;
        private String value;

        // Unboxes max and maps null to 0. A parsed ChannelName, or a new one never given setMax,
        // reports 0; after setMax(32) it reports 32.
        public int getMax() {
            return max == null ? 0 : max;
        }

        // Stores the int autoboxed, so from then on getMax no longer falls back to 0.
        public void setMax(int max) {
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String  value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ChannelName{" +
                    "max='" + max + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * 字段所包含的字符数
     */
    @XStreamAlias("DisplayText")
    @XStreamConverter(value= ToAttributedValueConverter.class, strings = {"value"})
    public static class DisplayText {
        // Uses the same converter layout as ChannelName, but max is a String returned as it is,
        // null until setMax is called.
        @XStreamOmitField
        private String max;
        private String value;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String  value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // The output starts with the label ChannelName{, the same label ChannelName.toString
            // uses, so log lines from the two types look alike.
            return "ChannelName{" +
                    "max='" + max + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    @XStreamAlias("Distance")
    @XStreamConverter(value= ToAttributedValueConverter.class, strings = {"value"})
    public static class Distance {
        // Distance follows the same pattern: the text content goes in value, and the omitted max
        // lives only in memory.
        @XStreamOmitField
        private String max;
        private String value;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String  value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ChannelName{" +
                    "max='" + max + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    @XStreamAlias("fontSize")
    @XStreamConverter(value= ToAttributedValueConverter.class, strings = {"value"})
    public static class FontSize {
        // For fontSize the omitted field is opt. Only value, the element text, passes through XML,
        // so opt is null after parsing unless set in code.
        @XStreamOmitField
        private String opt;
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

        public void setValue(String  value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "FontSize{" +
                    "opt='" + opt + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

}
