/*
 * Estimates a recording's length from its file size alone.
 */
package com.synelix.common.utils;

import java.io.File;

public class DemoUtils {
    /** Whole seconds of an AMR-NB 12.2 file: 32 bytes a 20 ms frame after the 6-byte header. */
    public static int calculateVoiceTime(String path) {
        // A missing file has length 0, so max gives 0 frames. A file of 32006 bytes gives 1000
        // frames, which is 20 s.
        long frames = Math.max(0, new File(path).length() - 6) / 32;
        return (int) (frames * 20 / 1000);
    }
}
