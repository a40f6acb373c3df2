/*
 * Custom LinearLayout that inflates the chatting footer layout and turns its raw widget events
 * into calls on one OnChattingFooterLinstener: send taps become text requests, and touches on the
 * voice button become init and start, stop or cancel requests. The voice record popup is owned
 * here but driven from outside through showVoiceRecordWindow, showRecordTime, tooShortPopuWindow
 * and dismissPopuWindow, which only change its text and visibility. Emoji taps edit the text box
 * directly and never reach the listener.
 */
package com.synelix.ui.chatting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabeno.medicalsick.R;

/**
 * The chat's input bar: text box and send, hold-to-talk with its record window, emoji row and file button.
 */
public class CCPChattingFooter2 extends LinearLayout {

    public interface OnChattingFooterLinstener {
        void OnSendTextMessageRequest(CharSequence text);

        void OnVoiceRcdInitReuqest();

        void OnVoiceRcdStartRequest();

        void OnVoiceRcdStopRequest();

        void OnVoiceRcdCancelRequest();
    }

    /**
     * Set through setOnChattingFooterLinstener; the button handlers call it without a check, so it
     * must be set before the user taps.
     */
    private OnChattingFooterLinstener mListener;
    private final EditText mEditText;
    private final TextView mRcdText;
    private final PopupWindow mRcdWindow;

    public CCPChattingFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chatting_footer, this);
        mEditText = findViewById(R.id.chatting_content_et);
        findViewById(R.id.chatting_send_btn).setOnClickListener(v -> {
            // An empty box sends nothing; otherwise the text is handed over as a String and the
            // box is cleared.
            if (mEditText.length() > 0) {
                mListener.OnSendTextMessageRequest(mEditText.getText().toString());
                mEditText.setText("");
            }
        });
        // Down starts recording; up stops it, or cancels it when the finger has moved off above the button.
        findViewById(R.id.chatting_voice_btn).setOnTouchListener((v, event) -> {
            // Init is always requested before start, in this order.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mListener.OnVoiceRcdInitReuqest();
                mListener.OnVoiceRcdStartRequest();
            } else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= 0) {
                mListener.OnVoiceRcdStopRequest();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mListener.OnVoiceRcdCancelRequest();
            }
            // Consuming every event, ACTION_MOVE included, keeps the gesture on this button, so
            // its UP or CANCEL arrives here.
            return true;
        });
        LinearLayout emojiPanel = findViewById(R.id.chatting_emoji_panel);
        for (String emoji : new String[] {"😊", "😂", "😢", "👍", "🙏", "❤"}) {
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setTextSize(24);
            item.setPadding(16, 8, 16, 8);
            // getSelectionStart gives -1 when the box has no cursor; Math.max turns that into 0,
            // so the emoji then goes at the start.
            item.setOnClickListener(v -> mEditText.getText().insert(Math.max(0, mEditText.getSelectionStart()), emoji));
            emojiPanel.addView(item);
        }
        mRcdText = new TextView(context);
        mRcdText.setBackgroundColor(Color.argb(200, 0, 0, 0));
        mRcdText.setTextColor(Color.WHITE);
        mRcdText.setPadding(40, 40, 40, 40);
        mRcdWindow = new PopupWindow(mRcdText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setOnChattingFooterLinstener(OnChattingFooterLinstener listener) {
        mListener = listener;
    }

    public void showVoiceRecordWindow(int height) {
        mRcdText.setText("手指上滑，取消发送");
        // The popup is centred horizontally, height/2 pixels below the top of the window.
        mRcdWindow.showAtLocation(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, height / 2);
    }

    public void showRecordTime(int seconds) {
        // For 5 it reads 5" followed by the same slide-up-to-cancel hint shown when the window
        // opens.
        mRcdText.setText(seconds + "\"  手指上滑，取消发送");
    }

    public void tooShortPopuWindow() {
        mRcdText.setText("录音时间太短");
        // The too-short text stays up for 500 ms, then the window is dismissed through this view's
        // message queue.
        postDelayed(mRcdWindow::dismiss, 500);
    }

    public void dismissPopuWindow() {
        mRcdWindow.dismiss();
    }
}
