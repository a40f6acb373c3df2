// Stand-in for the closed IM SDK's chat manager: sends through the in-process ECConnection and records voice.
package com.synelix.sdk;

import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECVoiceMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ECChatManager {
    public interface OnSendMessageListener {
        void onSendMessageComplete(ECMessage message, boolean success);
    }

    private final String account;
    private Thread recorder;
    private File recordFile;

    ECChatManager(String account) {
        this.account = account;
    }

    /** Succeeds while this account is logged in, and delivers the message through the switch. */
    public void sendMessage(ECMessage msg, OnSendMessageListener listener) {
        boolean ok = ECConnection.getECChatManager() == this;
        if (ok) {
            msg.setFrom(account);
        }
        listener.onSendMessageComplete(msg, ok);
        if (ok) {
            ECConnection.deliver(msg);
        }
    }

    /** Writes the AMR-NB header, then one 32-byte 12.2 kbit/s frame for every 20 ms until stopped. */
    public synchronized void startVoiceRecording(ECMessage msg) {
        final File file = ((ECVoiceMessageBody) msg.getBody()).getFile();
        recordFile = file;
        recorder = new Thread(() -> {
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("#!AMR\n".getBytes());
                long start = System.nanoTime();
                for (long written = 0; ; Thread.sleep(20)) {
                    for (long due = (System.nanoTime() - start) / 20_000_000; written <= due; written++) {
                        out.write(frame);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // stopped
            }
        });
        recorder.start();
    }

    public synchronized void stopVoiceRecording() {
        if (recorder != null) {
            recorder.interrupt();
            try {
                recorder.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recorder = null;
        }
    }

    public synchronized void cancelVoiceRecording() {
        stopVoiceRecording();
        if (recordFile != null) {
            recordFile.delete();
        }
    }
}
