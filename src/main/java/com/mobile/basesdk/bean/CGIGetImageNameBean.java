/*
 * Holds the fields of a CMSearchDescription XML document for XStream: time spans, content and
 * record type lists, stream type, channel, maximum results, query type and searchResultPostion.
 * Each value is a plain field with a getter and setter, and nothing checks one against another.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("CMSearchDescription")
public class CGIGetImageNameBean {

    /**
     * Not implicit, so all spans nest inside one timeSpanList wrapper element; the child element
     * names come from TimeSpan's own mapping.
     */
    @XStreamAlias("timeSpanList")
    private List<TimeSpan> timeSpans;

    /**
     * Implicit, so each ContentType becomes its own contentTypeList element directly under the
     * root, with no wrapper; the RecType list below works the same way with RecTypeList.
     */
    @XStreamImplicit(itemFieldName = "contentTypeList")
    private List<ContentType> contentType;

    @XStreamImplicit(itemFieldName = "RecTypeList")
    private List<RecType> recTypeLists;

    /**
     * Fields without an alias map to elements named after the field, so renaming one, such as
     * searchResultPostion, changes the XML.
     */
    private String streamType;
    private String channelID;
    private int maxResults;
    private int queryType;
    private int searchResultPostion;


    public List<TimeSpan> getTimeSpans() {
        return timeSpans;
    }

    public void setTimeSpans(List<TimeSpan> timeSpans) {
        this.timeSpans = timeSpans;
    }

    public List<ContentType> getContentType() {
        return contentType;
    }

    public void setContentType(List<ContentType> contentType) {
        this.contentType = contentType;
    }

    public List<RecType> getRecTypeLists() {
        return recTypeLists;
    }

    public void setRecTypeLists(List<RecType> recTypeLists) {
        this.recTypeLists = recTypeLists;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }


    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getSearchResultPostion() {
        return searchResultPostion;
    }

    public void setSearchResultPostion(int searchResultPostion) {
        this.searchResultPostion = searchResultPostion;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

}
