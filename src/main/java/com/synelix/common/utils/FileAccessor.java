/*
 * Resolves the folder where voice recordings go. It reads MedicalSickApplication's instance, so it
 * works only after the Application's onCreate has run.
 */
package com.synelix.common.utils;

import com.drabeno.medicalsick.MedicalSickApplication;

import java.io.File;

public class FileAccessor {
    /** The voice folder under the app's files, made if missing; null if it can't be. */
    public static String getVoicePathName() {
        File dir = new File(MedicalSickApplication.getInstance().getFilesDir(), "voice");
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }
}
