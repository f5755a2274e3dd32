/*
 * Models the VideoOverlay XML document as mutable holders that XStream fills and writes by
 * reflection. The root keeps channel and font settings. It also points to one holder each for
 * screen size, channel-name overlay, date/time overlay and font size, plus a list of text
 * overlays. Element names come from each field's alias or, without one, from the field name, and
 * getters and setters take no part in the mapping. Aliases apply only after XStream has processed
 * these annotations. Nothing validates values, and elements missing from parsed XML leave ints at
 * 0, booleans false and references null.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.util.ArrayList;

/**
 * PUT
 * VideoOverlay
 */
@XStreamAlias("VideoOverlay")
public class CGIPUTVideoOverlayBean {

    /**
     * The alias equals the field name, so the element is written as normalizedScreenSize, and
     * XStream leaves it out of the XML when the reference is null.
     */
    @XStreamAlias("normalizedScreenSize")
    private NormalizedScreenSize normalizedScreenSize;
    /**
     * Has no alias, so this int maps to an element named channelID. When that element is missing
     * on read it stays 0, which cannot be told apart from a real value of 0.
     */
    private int channelID;
    /**
     * Aliased with a capital C, so the element is ChannelNameOverlay even though the field name
     * starts in lowercase.
     */
    @XStreamAlias("ChannelNameOverlay")
    private ChannelNameOverlay channelNameOverlay;
    @XStreamAlias("DateTimeOverlay")
    private DateTimeOverlay dateTimeOverlay;
    /**
     * Not marked implicit, so XStream writes a TextOverlayList wrapper element with each entry
     * inside it under the TextOverlay class alias. An empty list gives an empty wrapper, and a
     * null list omits the wrapper entirely.
     */
    @XStreamAlias("TextOverlayList")
    private ArrayList<TextOverlay> textOverlayList;
    /**
     * Written as element fontType beside the fontSize element, and any int is accepted.
     */
    private int fontType;
    /**
     * Held as a FontSize object rather than a plain value because the element carries an opt
     * attribute as well as text content.
     */
    @XStreamAlias("fontSize")
    private FontSize fontSize;

    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    public void setNormalizedScreenSize(NormalizedScreenSize normalizedScreenSize) {
        this.normalizedScreenSize = normalizedScreenSize;
    }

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

    /**
     * Returns the stored list itself, so changes the caller makes show up in the next
     * serialization.
     */
    public ArrayList<TextOverlay> getTextOverlayList() {
        return textOverlayList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setTextOverlayList(ArrayList<TextOverlay> textOverlayList) {
        this.textOverlayList = textOverlayList;
    }

    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public FontSize getFontSize() {
        return fontSize;
    }

    public void setFontSize(FontSize fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Builds a debug string by concatenation. Nested holders and the list print through their own
     * toString, and null references print as null.
     */
    @Override
    public String toString() {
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
     * Width and height are written as child elements normalizedScreenWidth and
     * normalizedScreenHeight. The class alias only matters where the class name itself is written,
     * since the parent field's alias decides this element's name.
     */
    @XStreamAlias("normalizedScreenSize")
    public static class NormalizedScreenSize {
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
     * Channel-name overlay settings: an enabled flag, an X/Y position, the name string and a color
     * held as an int. Each child element is named after its field.
     */
    @XStreamAlias("ChannelNameOverlay")
    public static class ChannelNameOverlay {
        private boolean enabled;
        private int positionX;
        private int positionY;
        private String channelName;
        private int channelColor;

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

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public int getChannelColor() {
            return channelColor;
        }

        public void setChannelColor(int channelColor) {
            this.channelColor = channelColor;
        }

        /**
         * Lists positionY before positionX, which only affects this debug text and not the XML.
         */
        @Override
        public String toString() {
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
     * Date/time overlay settings: an enabled flag, dateStyle and timeStyle strings, a color, a
     * position, and the displayWeek and displayMillisecond flags. Each field becomes a child
     * element of the same name.
     */
    @XStreamAlias("DateTimeOverlay")
    public static class DateTimeOverlay {
        private boolean enabled;
        /**
         * Kept as free text with no format check, so the string passes through unchanged in both
         * directions.
         */
        private String dateStyle;
        private int dateTimeColor;
        private int positionX;
        private int positionY;
        private String timeStyle;
        private boolean displayWeek;
        private boolean displayMillisecond;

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
     * One entry of TextOverlayList, written as a TextOverlay element because collection items use
     * the class alias. Nothing here checks that ID values are unique across entries.
     */
    @XStreamAlias("TextOverlay")
    public static class TextOverlay {
        /**
         * Has no alias, so the element is named ID in capitals, exactly as the field is.
         */
        private int ID;
        private boolean enabled;
        private int positionX;
        private int positionY;
        private String displayText;
        /**
         * The capitalized field name makes the element TextFontColor. The setter's parameter
         * shares this name, so the setter needs this. to reach the field.
         */
        private int TextFontColor;
        private int alignFormat;
        /**
         * Held as a String while the neighbouring position fields are ints, so whatever text
         * arrives is kept unparsed. toString prints it without quotes.
         */
        private String distance;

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

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public int getTextFontColor() {
            return TextFontColor;
        }

        public void setTextFontColor(int TextFontColor) {
            this.TextFontColor = TextFontColor;
        }

        public int getAlignFormat() {
            return alignFormat;
        }

        public void setAlignFormat(int alignFormat) {
            this.alignFormat = alignFormat;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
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
     * ToAttributedValueConverter maps the value field to the element's text and every other field
     * to an attribute. For example, opt "a" with value "b" is written as <fontSize
     * opt="a">b</fontSize>.
     */
    @XStreamAlias("fontSize")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class FontSize {


        // The converter already treats each field other than value as an attribute, and this
        // annotation states the same for opt.
        @XStreamAsAttribute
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

        public void setValue(String value) {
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
