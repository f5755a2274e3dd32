// Stand-in for the Aliyun EMAS push SDK (not served): a pass-through message.
package com.alibaba.sdk.android.push.notification;

/**
 * Each getter returns what its setter last stored, or null before.
 */
public class CPushMessage {
    private String messageId;
    private String title;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
