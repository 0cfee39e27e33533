/*
 * Stand-in for the Luya camera SDK (com.joyhonest.wifination): the camera state the SDK keeps
 * and the file records it reports, written from the app's calls (not the real library).
 */
package com.joyhonest.wifination;

import java.util.ArrayList;
import java.util.List;

/**
 * Last reported state of the camera: SD card, recording, mode and file counts.
 */
public class GP4225_Device {

    public boolean bSD;
    public boolean bSDRecording;
    public int nMode;
    public int VideosCount;
    public int PhotoCount;

    /** One file on the camera's SD card. */
    public static class MyFile {
        public String sFileName;
        public int nLength;

        public MyFile(String sFileName, int nLength) {
            this.sFileName = sFileName;
            this.nLength = nLength;
        }
    }

    /** One page of a file list, posted under the tag "GP4225_RevFiles". */
    public static class GetFiles {
        public List<MyFile> files = new ArrayList<>();
    }
}
