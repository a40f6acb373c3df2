/*
 * Robolectric tests of the chat screen against the local API server: the doctor header and follow
 * toggle, the pre-diagnosis form with its field checks and countdown, text, emoji, voice and file
 * messages with failed sends and resend, the unread count on the web page, and the sign-in-expired
 * alert. Every test reaches the chat the way the app does, by tapping page links on a CordovaApp.
 * Dialogs are driven through ShadowDialog's latest dialog, so the helpers wait for the right
 * dialog type before acting. Background requests run on real threads, hence the waitFor calls.
 */
package com.synelix.ui.chatting;

import static com.drabeno.medicalsick.TestSupport.tap;
import static com.drabeno.medicalsick.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabeno.medicalsick.CordovaApp;
import com.drabeno.medicalsick.R;
import com.drabeno.medicalsick.TestSupport;
import com.synelix.common.dialog.OptionDialog;
import com.synelix.common.dialog.PreDiagnosisDialog;
import com.synelix.core.DataHelper;
import com.synelix.core.SDKCoreHelper;
import com.synelix.sdk.ECConnection;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.synelix.storage.ContactSqlManager;
import com.synelix.storage.IMessageSqlManager;
import com.synelix.ui.ConversationListActivity;

import apiserver.ApiServer;
import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Each test takes its own user and doctor: the API server keeps follows and forms for the whole run. */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {
    /**
     * The web shell the chat was opened from, kept so tests can tap more links and read the page's
     * last URL.
     */
    private CordovaApp app;

    /** Signs in, connects IM and opens the chat from the page's link; waits for the doctor and the form. */
    private ChattingActivity open(int uid, int duid) throws InterruptedException {
        ApiServer.start();
        TestSupport.signIn(uid);
        app = Robolectric.setupActivity(CordovaApp.class);
        tap(app, "medicalsick://loginchat");
        tap(app, "medicalsick://chat/duid/" + duid);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Opening counts as done when the form dialog exists, a countdown is shown or an
        // AlertDialog has appeared, whichever of these the server's replies lead to.
        waitFor(() -> chat.preDiagnosisDialog != null || chat.tv_countdown.length() > 0 || isShowing(AlertDialog.class));
        return chat;
    }

    /**
     * Waits until a dialog of exactly this class is showing, then returns it.
     */
    private static Dialog latest(Class<? extends Dialog> type) throws InterruptedException {
        waitFor(() -> isShowing(type));
        return ShadowDialog.getLatestDialog();
    }

    /** Exactly this type, so that a ProgressDialog is no AlertDialog. */
    private static boolean isShowing(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.getClass() == type && dialog.isShowing();
    }

    /**
     * Presses a button of the showing AlertDialog, such as BUTTON_POSITIVE, and lets the resulting
     * work run.
     */
    private static void press(int which) throws InterruptedException {
        ((AlertDialog) latest(AlertDialog.class)).getButton(which).performClick();
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs every task already queued on the main looper, without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheDoctorStoresTheContactAndFollowToggles() throws InterruptedException {
        ChattingActivity chat = open(2, 1);
        assertEquals("doctor_li", chat.tv_doctorname.getText().toString());
        assertEquals("已解答12个问题", chat.tv_doctoranswer.getText().toString());
        // Opening the chat stored the doctor as contact doc1 with uid 1.
        assertEquals("1", ContactSqlManager.getContact("doc1").getUid());
        assertEquals("关注", chat.btn_attentionBtn.getText().toString());
        chat.btn_attentionBtn.performClick();
        // The follow button changes only after the server's reply arrives, so the test polls.
        waitFor(() -> "已关注".equals(chat.btn_attentionBtn.getText().toString()));
        // A fresh chat with the same pair reads the follow state from the server, which still
        // holds it.
        assertEquals("已关注", open(2, 1).btn_attentionBtn.getText().toString());
    }

    @Test
    public void preDiagnosisFormChecksEachFieldSubmitsAndCountsDown() throws Exception {
        ChattingActivity chat = open(1, 2);
        PreDiagnosisDialog form = chat.preDiagnosisDialog;
        // Pressing OK with the form incomplete shows a toast about the first missing field, in
        // this order; each step then fills that field, so the next OK reaches the next check.
        String[] toasts = {"请填写真实姓名!", "请填写患者年龄!", "请选择性别!", "请填写症状!"};
        for (int step = 0; step < 4; step++) {
            click(form, R.id.dialog_alert_ok);
            assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
            if (step == 0) {
                ((EditText) form.findViewById(R.id.ed_realname)).setText("张三");
            } else if (step == 1) {
                // The age field opens a wheel dialog; index 2 on both wheels reads 3岁 in the form.
                click(form, R.id.ed_age);
                Dialog age = ShadowDialog.getLatestDialog();
                ((WheelView) age.findViewById(R.id.country)).setCurrentItem(2);
                ((WheelView) age.findViewById(R.id.city)).setCurrentItem(2);
                click(age, R.id.dialog_alert_ok);
                assertEquals("3岁", text(form, R.id.ed_age));
            } else if (step == 2) {
                click(form, R.id.pre_diagnosis_select_sex);
                shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list)).performItemClick(0);
                assertEquals("男", text(form, R.id.tv_sex_val));
            } else {
                click(form, R.id.ed_symptom);
                Dialog symptom = ShadowDialog.getLatestDialog();
                ((EditText) symptom.findViewById(R.id.ed_symptom_input)).setText(" 头痛 ");
                click(symptom, R.id.dialog_alert_ok);
                // The symptom is trimmed: " 头痛 " becomes 头痛.
                assertEquals("头痛", text(form, R.id.ed_symptom));
            }
        }
        click(form, R.id.pre_diagnosis_select_degree);
        // latest waits for an OptionDialog, so the degree list is what gets clicked and not a
        // leftover dialog; option 2 is 严重.
        shadowOf((ListView) latest(OptionDialog.class).findViewById(R.id.option_list)).performItemClick(2);
        assertEquals("严重", text(form, R.id.tv_degree_val));

        click(form, R.id.dialog_alert_ok);
        // After a successful submit the countdown starts at 10:00 and the form closes.
        waitFor(() -> chat.tv_countdown.getText().toString().endsWith("10:00"));
        assertFalse(form.isShowing());
        // Submitting also sends the form as the first text message to doc2, containing the name
        // and the degree.
        String sent = ((ECTextMessageBody) IMessageSqlManager.queryIMessageList("doc2").get(0).getBody()).getMessage();
        assertTrue(sent, sent.contains("张三") && sent.contains("严重"));
        // The pre-diagnosis button reopens the submitted form, showing the stored age.
        chat.findViewById(R.id.btn_prediagnosis).performClick();
        assertEquals("3岁", text(ShadowDialog.getLatestDialog(), R.id.age_show));

        // Advancing the looper clock by 600 seconds runs the countdown out; the alert it raises
        // finishes the chat on its positive button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void cancellingTheFormClosesTheChat() throws InterruptedException {
        ChattingActivity chat = open(2, 2);
        // Cancel on the form ends the activity rather than leaving the chat open.
        click(chat.preDiagnosisDialog, R.id.dialog_alert_cancel);
        assertTrue(chat.isFinishing());
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are 0 and x is fixed at 10; y is relative to the view, so a
        // negative y lies above it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        idle();
    }

    @Test
    public void messagesAreSentStoredAndResent() throws Exception {
        ChattingActivity chat = open(1, 1);
        EditText input = chat.findViewById(R.id.chatting_content_et);
        // The emoji panel opens, its first item goes in at position 0 of the empty box, and 你好 is
        // appended after it.
        chat.findViewById(R.id.chatting_emoji_btn).performClick();
        idle();
        ((ViewGroup) chat.findViewById(R.id.chatting_emoji_panel)).getChildAt(0).performClick();
        input.append("你好");
        chat.findViewById(R.id.chatting_send_btn).performClick();

        View voice = chat.findViewById(R.id.chatting_voice_btn);
        // An immediate down and up is too short and stores no message; of the two 1.3 s presses,
        // release at y 10 sends a 1-second voice message and release at -200 cancels it.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        touch(voice, MotionEvent.ACTION_UP, 10);
        for (int y : new int[] {10, -200}) {
            touch(voice, MotionEvent.ACTION_DOWN, 10);
            Thread.sleep(1300);
            touch(voice, MotionEvent.ACTION_UP, y);
        }

        File report = new File(chat.getFilesDir(), "report.txt");
        // An empty file is enough: the picker result carries its URI and the confirm dialog sends
        // it.
        new FileOutputStream(report).close();
        chat.findViewById(R.id.chatting_attach_btn).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        press(AlertDialog.BUTTON_POSITIVE);

        // A text sent after IM logout is stored with FAILED status.
        SDKCoreHelper.logout();
        input.setText("在吗");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        idle();

        List<ECMessage> sent = IMessageSqlManager.queryIMessageList("doc1");
        // Four rows: text, one voice, file and the failed text; the short and the cancelled
        // recordings left nothing.
        assertEquals(4, chat.mListView.getAdapter().getCount());
        assertEquals("😊你好", ((ECTextMessageBody) sent.get(0).getBody()).getMessage());
        assertEquals(1, ((ECVoiceMessageBody) sent.get(1).getBody()).getDuration());
        assertEquals(ECMessage.Type.FILE, sent.get(2).getType());
        assertEquals(ECMessage.MessageStatus.SUCCESS, sent.get(2).getMsgStatus());
        assertEquals(ECMessage.MessageStatus.FAILED, sent.get(3).getMsgStatus());

        tap(app, "medicalsick://loginchat");
        // After reconnecting, tapping the failed row offers a resend, and confirming it turns the
        // row's status to SUCCESS.
        shadowOf(chat.mListView).performItemClick(3);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(ECMessage.MessageStatus.SUCCESS, IMessageSqlManager.queryIMessageList("doc1").get(3).getMsgStatus());
    }

    @Test
    public void incomingMessagesAreCountedOnThePageUntilTheChatOpensFromTheList() throws InterruptedException {
        // The chat is closed first, so the arriving message counts as unread.
        open(1, 2).finish();
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setFrom("doc2");
        msg.setTo("patient1");
        msg.setBody(new ECTextMessageBody("请按时服药"));
        ECConnection.deliver(msg);
        idle();
        assertEquals("javascript:initUnReadMsgCount(1)", TestSupport.lastUrl(app));

        tap(app, "medicalsick://chatsession");
        Activity list = Robolectric.buildActivity(ConversationListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        // The list row shows the doctor's name, the message and an unread count of 1.
        assertTrue(rows.getAdapter().getItem(0).toString().matches("王医生\n请按时服药\\s+未读 1"));
        shadowOf(rows).performItemClick(0);
        Robolectric.buildActivity(ChattingActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // Opening the chat from the list resets the page's count to 0.
        waitFor(() -> "javascript:initUnReadMsgCount(0)".equals(TestSupport.lastUrl(app)));
    }

    @Test
    public void expiredSignInAsksToLogOut() throws InterruptedException {
        // User 3 gets the re-login reply, so opening shows the logout alert instead of the form.
        ChattingActivity chat = open(3, 1);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Declining keeps the chat open; checkMsg with the same message raises the alert again.
        assertFalse(chat.isFinishing());
        chat.checkMsg("请重新登录");
        press(AlertDialog.BUTTON_POSITIVE);
        // Accepting finishes the chat, removes the stored login, drops the IM chat manager and
        // sends the web shell back to its launch page.
        assertTrue(chat.isFinishing());
        assertNull(new DataHelper(app).getLoginUser());
        assertNull(SDKCoreHelper.getECChatManager());
        assertEquals("file:///android_asset/www/activity-ask-login.html", TestSupport.lastUrl(app));
    }
}
