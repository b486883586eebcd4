/*
 * Holds a message's title, sender, id, body and type as plain settable fields, each null or 0
 * until set, and reports a fixed code.
 */
package com.velvero.net;

public class MicroMessage implements INetMessage {
    private String title = null;
    private String sender = null;
    private String messageId = null;
    private String messageBody = null;
    private int messageType = 0;

    public String getTitle() {
        return title;
    }

    @Override
    public int getCode() {
        return 0;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public int getMessageType() {
        return messageType;
    }
}
