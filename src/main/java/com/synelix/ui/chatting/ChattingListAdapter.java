/*
 * Builds the chat list rows from ECMessage objects. setData replaces the whole list. getView turns
 * each message body into one line of text, marks failed sends and aligns the row by message
 * direction.
 */
package com.synelix.ui.chatting;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;

/**
 * The chat's messages: sent ones on the right, failed ones marked for a resend tap.
 */
public class ChattingListAdapter extends ArrayAdapter<ECMessage> {

    public ChattingListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /**
     * Clears the adapter and then adds every item of the list, so rows from an earlier call never
     * remain.
     */
    public void setData(ArrayList<ECMessage> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The simple_list_item_1 layout is a single TextView, so the row from the superclass can
        // be cast and reused as is.
        TextView view = (TextView) super.getView(position, convertView, parent);
        ECMessage msg = getItem(position);
        String text;
        if (msg.getBody() instanceof ECTextMessageBody) {
            text = ((ECTextMessageBody) msg.getBody()).getMessage();
        } else if (msg.getBody() instanceof ECVoiceMessageBody) {
            // A voice body shows its duration, e.g. 5 gives [语音] 5".
            text = "[语音] " + ((ECVoiceMessageBody) msg.getBody()).getDuration() + "\"";
        } else {
            // Every other kind of body is read as a file body, and only the last part of its local
            // path is shown.
            text = "[文件] " + new File(((ECFileMessageBody) msg.getBody()).getLocalUrl()).getName();
        }
        view.setText(msg.getMsgStatus() == ECMessage.MessageStatus.FAILED ? "(!) " + text + "  发送失败，点击重发" : text);
        // Sent messages line up at the end of the row and received ones at the start.
        view.setGravity(msg.getDirection() == ECMessage.Direction.SEND ? Gravity.END : Gravity.START);
        return view;
    }
}
