/*
 * Static helpers that set the direction, thread and status of a message and keep its stored row in
 * step with the SDK send result. New messages are inserted before they are sent, so the async
 * callback only has to update the status.
 */
package com.synelix.ui.chatting;

import com.synelix.core.SDKCoreHelper;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.im.ECMessage;
import com.synelix.storage.IMessageSqlManager;

/**
 * Sends messages through the IM SDK and stores them, outgoing and incoming, with their status.
 */
public class IMChattingHelper {

    /** Stores the message as sending, sends it and returns its row id. */
    public static long sendECMessage(ECMessage msg) {
        msg.setDirection(ECMessage.Direction.SEND);
        // Outgoing messages are filed under the recipient and incoming ones under the sender, so
        // each peer's messages share one thread.
        msg.setSessionId(msg.getTo());
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        // The insert comes first, so the row id is set before the send callback updates the status
        // by message.
        msg.setId(IMessageSqlManager.insertIMessage(msg));
        send(msg);
        return msg.getId();
    }

    /** Sends a stored message again. */
    public static void resendECMessage(ECMessage msg) {
        // The same row is reused. Only its status goes back to sending before the send is tried
        // again.
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        IMessageSqlManager.updateIMessageStatus(msg);
        send(msg);
    }

    private static void send(ECMessage msg) {
        ECChatManager manager = SDKCoreHelper.getECChatManager();
        // With no chat manager the message is marked failed at once, which makes the list show the
        // resend prompt.
        if (manager == null) {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
            IMessageSqlManager.updateIMessageStatus(msg);
            return;
        }
        manager.sendMessage(msg, (message, success) -> {
            // The stored status becomes SUCCESS or FAILED from the SDK callback.
            message.setMsgStatus(success ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
            IMessageSqlManager.updateIMessageStatus(message);
        });
    }

    /** A message from a peer: stored unread in the sender's thread. */
    public static void onReceive(ECMessage msg) {
        msg.setSessionId(msg.getFrom());
        msg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        IMessageSqlManager.insertIMessage(msg);
    }
}
