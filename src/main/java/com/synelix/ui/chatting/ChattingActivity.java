/*
 * onCreate wires the views, reads the signed-in uid from DataHelper and the doctor id from the
 * intent, then asks the server for the doctor's details. initActivityState, given the doctor's
 * contact, starts the chat itself: it sets mThread, subscribes to message changes, loads the
 * history and requests the pre-diagnosis state. Every server call goes through post, which shows
 * the progress dialog and delivers the reply through mHandler. mHandler also carries the
 * countdown, the recording timer and the UI tasks.
 */
package com.synelix.ui.chatting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabeno.medicalsick.ActivityHelper;
import com.drabeno.medicalsick.R;
import com.synelix.common.dialog.OptionDialog;
import com.synelix.common.dialog.PreDiagnosisDialog;
import com.synelix.common.dialog.PreDiagnosisShowDialog;
import com.synelix.common.utils.DemoUtils;
import com.synelix.common.utils.FileAccessor;
import com.synelix.common.utils.ImageDownloader;
import com.synelix.core.DataHelper;
import com.synelix.core.OptionModel;
import com.synelix.core.SDKCoreHelper;
import com.synelix.core.UserModel;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.storage.IMessageSqlManager;
import com.synelix.storage.OnMessageChange;
import com.synelix.ui.chatting.view.CCPChattingFooter2;
import com.synelix.ui.contact.ECContacts;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The chat with one doctor (intent extra duid): header, pre-diagnosis and messages. Its callbacks are
 * the classes beside it or lambdas, so it declares no nested classes.
 */
public class ChattingActivity extends Activity implements OnMessageChange {
    ImageDownloader imageDownloader = new ImageDownloader();
    ImageView doctorHead;
    TextView tv_doctorname;
    TextView tv_doctorjobtitle;
    TextView tv_doctoranswer;
    Button btn_attentionBtn;
    ECContacts currentContact;
    PreDiagnosisDialog preDiagnosisDialog;
    /**
     * Starts as an empty object, so showPreDiagnosisData shows blanks until data is stored here.
     */
    JSONObject preDiagnosisData = new JSONObject();
    ChattingListAdapter mChattingAdapter;
    ListView mListView;
    /**
     * The doctor's contact id, which is both the IM recipient and the sid of the stored messages.
     * It is null until initActivityState runs.
     */
    String mThread;
    ECChatManager mChatManager;
    CCPChattingFooter2 mChattingFooter;
    int mVoiceRecodeTime;
    boolean isRecordAndSend;
    final Handler mVoiceHandler = new Handler(Looper.getMainLooper());
    /**
     * A main-thread handler for server replies, UI tasks, the countdown and the recording-time
     * message 10000. handleMessage processes its messages.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), this::handleMessage);

    private OnChattingFooterImpl mFooterImpl;
    TextView tv_countdown;
    private ProgressDialog mPostingDialog;
    private ToneGenerator mToneGenerator;
    private String uid;
    private String duid;
    private int mCountDown;
    /**
     * A single Runnable instance, so that removeCallbacks in countTime can find and cancel a
     * pending tick. A fresh method reference each time would not match.
     */
    private final Runnable mCountDownTick = this::countDownTick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_activity);
        doctorHead = findViewById(R.id.doctor_head);
        tv_doctorname = findViewById(R.id.tv_doctorname);
        tv_doctorjobtitle = findViewById(R.id.tv_doctorjobtitle);
        tv_doctoranswer = findViewById(R.id.tv_doctoranswer);
        tv_countdown = findViewById(R.id.tv_countdown);
        btn_attentionBtn = findViewById(R.id.btn_attention);
        // Follow or unfollow. The reply goes to AddMyDoctorListener, which updates this button.
        btn_attentionBtn.setOnClickListener(v -> post(ActivityHelper.getAddMydoctor(), new AddMyDoctorListener(this), "uid", uid, "duid", duid));
        findViewById(R.id.btn_prediagnosis).setOnClickListener(v -> showPreDiagnosisData());
        mListView = findViewById(R.id.chatting_history_lv);
        mChattingAdapter = new ChattingListAdapter(this);
        mListView.setAdapter(mChattingAdapter);
        // Only a failed message offers resending. ResendListener gets the message and its list
        // position.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            ECMessage msg = mChattingAdapter.getItem(position);
            if (msg.getMsgStatus() == ECMessage.MessageStatus.FAILED) {
                new AlertDialog.Builder(this).setMessage("重发该消息？")
                        .setPositiveButton("重发", new ResendListener(this, msg, position)).setNegativeButton("取消", null).show();
            }
        });
        mChattingFooter = findViewById(R.id.chatting_footer);
        mFooterImpl = new OnChattingFooterImpl(this, this);
        mChattingFooter.setOnChattingFooterLinstener(mFooterImpl);
        findViewById(R.id.chatting_emoji_btn).setOnClickListener(v -> mHandler.post(new EmojiPanelTask(this)));
        // Any file type may be picked, and the result arrives in onActivityResult.
        findViewById(R.id.chatting_attach_btn).setOnClickListener(
                v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1));
        mPostingDialog = new ProgressDialog(this);
        mPostingDialog.setMessage("请稍候…");

        DataHelper dataHelper = new DataHelper(this);
        UserModel user = dataHelper.getLoginUser();
        dataHelper.Close();
        // With nobody signed in uid is empty, and a missing duid extra becomes 0. Both are still
        // sent.
        uid = user == null ? "" : String.valueOf(user.getUid());
        duid = String.valueOf(getIntent().getIntExtra("duid", 0));
        // The doctor's details are the first request. Nothing registers for messages until
        // initActivityState runs.
        post(ActivityHelper.getDoctorDetailApiUrl(), new DoctorDetailListener(this), "duid", duid, "uid", uid);
    }

    @Override
    protected void onDestroy() {
        // If initActivityState never ran, the list has no entry to remove and the call changes
        // nothing.
        IMessageSqlManager.unregisterMsgObserver(this);
        // Clearing every callback and message drops the server replies, countdown ticks and
        // recording-timer messages queued so far.
        mHandler.removeCallbacksAndMessages(null);
        if (mToneGenerator != null) {
            mToneGenerator.release();
        }
        super.onDestroy();
    }

    /** A form POST on a background thread; the listener runs on the main thread. */
    private void post(String url, InnerRequestListener listener, String... params) {
        // params alternate name and value and need an even count, because params[i + 1] is read
        // for every name. ("uid", "7", "duid", "3") becomes uid=7&duid=3, with values URL-encoded
        // as UTF-8. Call this on the main thread, because the progress dialog is shown here.
        mPostingDialog.show();
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < params.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                    // The \A delimiter makes the whole body one token. An empty body yields an
                    // empty string, so onComplete is still called.
                    String result = in.useDelimiter("\\A").hasNext() ? in.next() : "";
                    mHandler.post(() -> listener.onComplete(result));
                }
            } catch (IOException e) {
                // Network failures reach the listener on the main thread as a CCPException
                // carrying the IOException's message.
                mHandler.post(() -> listener.onECRequestException(new CCPException(e.getMessage())));
            }
        }).start();
    }

    void dismissPostingDialog() {
        mPostingDialog.dismiss();
    }

    void checkMsg(String msg) {
        // The server signals an expired session with this exact msg text. The prompt lets
        // LogoutListener act, or lets CancelListener leave things as they are.
        if ("请重新登录".equals(msg)) {
            new AlertDialog.Builder(this).setMessage("登录已失效，请重新登录")
                    .setPositiveButton("确定", new LogoutListener(this))
                    .setNegativeButton("取消", new CancelListener(this)).show();
        }
    }

    void initActivityState(ECContacts contact) {
        // mThread is set before registering and loading, because onChanged compares against it and
        // the query filters by it.
        mThread = contact.getContactid();
        mChatManager = SDKCoreHelper.getECChatManager();
        IMessageSqlManager.registerMsgObserver(this);
        notifyIMessageListView(null);
        // Marking the thread read is posted, so it runs after the current main-thread work.
        mHandler.post(new MarkReadTask(this));
        post(ActivityHelper.getPreDiagnosisApiUrl(), new PreDiagnosisListener(this), "uid", uid, "duid", duid);
    }

    @Override
    public void onChanged(String id) {
        // Changes to other threads are ignored. notifyChanged always passes a sid, never null.
        if (id.equals(mThread)) {
            notifyIMessageListView(null);
        }
    }

    void notifyIMessageListView(ECMessage msg) {
        // The query runs at once on the calling thread, and only the adapter update is posted.
        mHandler.post(new ShowMessagesTask(this, IMessageSqlManager.queryIMessageList(mThread)));
    }

    /** Counts a valid pre-diagnosis down in the header; without one, opens the form. */
    void countTime(int seconds) {
        // Any pending tick is cancelled first, so a second call restarts the countdown instead of
        // running two.
        mHandler.removeCallbacks(mCountDownTick);
        if (seconds > 0) {
            mCountDown = seconds;
            countDownTick();
        } else {
            // With zero or negative seconds, a new form replaces any earlier one, and
            // PreDiagnosisCallBack receives its result.
            preDiagnosisDialog = new PreDiagnosisDialog(this);
            preDiagnosisDialog.setPreDiagnosisDataCallBack(new PreDiagnosisCallBack(this));
            preDiagnosisDialog.show();
        }
    }

    private void countDownTick() {
        // 125 seconds shows as 02:05.
        tv_countdown.setText(String.format("咨询剩余时间 %02d:%02d", mCountDown / 60, mCountDown % 60));
        // The test uses the value before the decrement. From 2 the ticks show 00:02, 00:01 and
        // 00:00, one second apart. The third tick finds 0 and opens the end dialog, which cannot
        // be cancelled and leads to FinishListener.
        if (mCountDown-- > 0) {
            mHandler.postDelayed(mCountDownTick, 1000);
        } else {
            new AlertDialog.Builder(this).setMessage("本次咨询时间已结束").setCancelable(false)
                    .setPositiveButton("确定", new FinishListener(this)).show();
        }
    }

    private void showPreDiagnosisData() {
        PreDiagnosisShowDialog dialog = new PreDiagnosisShowDialog(this);
        // optString gives an empty string for each missing key.
        JSONObject d = preDiagnosisData;
        dialog.setData(d.optString("realname"), d.optString("age"), d.optString("sex"), d.optString("symptom"),
                d.optString("time"), d.optString("degree"), d.optString("with"));
        dialog.show();
    }

    void showSexDialog() {
        ArrayList<OptionModel> list = new ArrayList<>();
        // The sexes are fixed locally with ids 1 and 2, and each uses the same text as name and
        // value. Other choices come from getServerOption.
        for (String sex : new String[] {"男", "女"}) {
            OptionModel model = new OptionModel();
            model.setOptionId(list.size() + 1);
            model.setOptionName(sex);
            model.setOptionValue(sex);
            list.add(model);
        }
        openSelectDialog(list, "选择性别", null);
    }

    void getServerOption(String title, String url) {
        // The request is sent with no parameters, so the body is empty. The title travels with
        // OptionListListener.
        post(url, new OptionListListener(this, title));
    }

    void openSelectDialog(ArrayList<OptionModel> list, String title, String selected) {
        OptionDialog dialog = new OptionDialog(this, title, list);
        // OptionSelectCallBack gets the tapped option together with this title.
        dialog.setDialogSelectDataCallBack(new OptionSelectCallBack(this));
        dialog.show();
    }

    void addPreDiagnosis() {
        // The form's fields are flattened, after uid and duid, into the alternating name/value
        // array that post expects. Map order does not matter in a form body.
        ArrayList<String> params = new ArrayList<>();
        params.add("uid");
        params.add(uid);
        params.add("duid");
        params.add(duid);
        for (Map.Entry<String, String> entry : preDiagnosisDialog.getDialogData().entrySet()) {
            params.add(entry.getKey());
            params.add(entry.getValue());
        }
        // The reply goes to AddPreDiagnosisListener, which on success calls sendPreDiagnosisForm
        // with the new pid.
        post(ActivityHelper.getAddPreDiagnosisApiUrl(), new AddPreDiagnosisListener(this), params.toArray(new String[0]));
    }

    void sendPreDiagnosisForm(HashMap<String, String> map) {
        // The form closes first. The summary text then goes out as an IM message with pid as its
        // user data, and the pre-diagnosis state is requested again.
        preDiagnosisDialog.dismiss();
        handleSendTextMessage("【预诊单】姓名：" + map.get("realname") + "，年龄：" + map.get("age") + "，性别：" + map.get("sex")
                + "，症状：" + map.get("symptom") + "，持续时间：" + map.get("time") + "，病情程度：" + map.get("degree")
                + "，伴随症状：" + map.get("with"), map.get("pid"));
        post(ActivityHelper.getPreDiagnosisApiUrl(), new PreDiagnosisListener(this), "uid", uid, "duid", duid);
    }

    void finishActivity() {
        // The form is closed before finishing so that no dialog stays attached to the ending
        // activity. It is null if countTime never opened it.
        if (preDiagnosisDialog != null) {
            preDiagnosisDialog.dismiss();
        }
        finish();
    }

    void handleSendTextMessage(CharSequence text, String userData) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setBody(new ECTextMessageBody(text.toString()));
        msg.setUserData(userData);
        // mThread must already be set, so sending works only after initActivityState.
        msg.setTo(mThread);
        IMChattingHelper.sendECMessage(msg);
    }

    void handleSendFileAttachMessage(long length, String path) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
        msg.setBody(new ECFileMessageBody(path, length));
        msg.setTo(mThread);
        IMChattingHelper.sendECMessage(msg);
    }

    void resendMsg(ECMessage msg, int position) {
        IMChattingHelper.resendECMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(data.getData().getPath());
            // The name and length come from a File built on the URI's path, and SendFileListener
            // is given that length and path.
            new AlertDialog.Builder(this).setMessage("发送文件 " + file.getName() + "？")
                    .setPositiveButton("发送", new SendFileListener(this, file.length(), file.getAbsolutePath()))
                    .setNegativeButton("取消", null).show();
        }
    }

    void doEmojiPanel() {
        View panel = findViewById(R.id.chatting_emoji_panel);
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void readyOperation() {
        // Each recording starts from 0. The tone generator is created once, at volume 80 of 100,
        // and then reused.
        mVoiceRecodeTime = 0;
        if (mToneGenerator == null) {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        // The beep gets 200 ms before StopToneTask runs.
        mHandler.postDelayed(new StopToneTask(this), 200);
    }

    void stopTone() {
        // Needs readyOperation to have created the generator first.
        mToneGenerator.stopTone();
    }

    /** Message 10000 shows the seconds recorded so far, once a second while recording. */
    private boolean handleMessage(Message msg) {
        // The loop lasts only while recording: once the state changes, no further 10000 message is
        // sent. Returning true marks every message as handled.
        if (msg.what == 10000 && mFooterImpl.getRecordState() == OnChattingFooterImpl.RECORD_ING) {
            // The seconds come from the file size. After about 5 s an AMR file of 6 + 250 × 32 =
            // 8006 bytes reads as 5.
            mChattingFooter.showRecordTime(DemoUtils.calculateVoiceTime(
                    new File(FileAccessor.getVoicePathName(), mFooterImpl.mAmrPathName).getPath()));
            mHandler.sendEmptyMessageDelayed(10000, 1000);
        }
        return true;
    }
}
