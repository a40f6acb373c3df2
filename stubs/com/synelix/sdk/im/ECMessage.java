// Stand-in for the closed IM SDK's message.
package com.synelix.sdk.im;

public class ECMessage {
    public enum Type { TXT, VOICE, FILE }

    public enum MessageStatus { SENDING, SUCCESS, FAILED, RECEIVE }

    public enum Direction { SEND, RECEIVE }

    private long id;
    private String from;
    private String to;
    private String sessionId;
    private String userData;
    private final Type type;
    private MessageStatus msgStatus;
    private Direction direction;
    private ECMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getUserData() { return userData; }
    public void setUserData(String userData) { this.userData = userData; }
    public Type getType() { return type; }
    public MessageStatus getMsgStatus() { return msgStatus; }
    public void setMsgStatus(MessageStatus msgStatus) { this.msgStatus = msgStatus; }
    public Direction getDirection() { return direction; }
    public void setDirection(Direction direction) { this.direction = direction; }
    public ECMessageBody getBody() { return body; }
    public void setBody(ECMessageBody body) { this.body = body; }
}
