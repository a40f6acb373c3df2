// Stand-in for the closed IM SDK's voice body: an AMR file and its length in seconds.
package com.synelix.sdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECMessageBody {
    private final File file;
    private int duration;

    public ECVoiceMessageBody(File file, int duration) {
        this.file = file;
        this.duration = duration;
    }

    public File getFile() {
        return file;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
