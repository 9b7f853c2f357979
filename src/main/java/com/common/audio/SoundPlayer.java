package com.common.audio;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The homework helper's name for {@link AudioFilePlayer}: plays one Speex file.
 */
public class SoundPlayer extends AudioFilePlayer {

    /**
     * Throws FileNotFoundException when the file cannot be opened.
     */
    public SoundPlayer(File file) throws FileNotFoundException {
        super(file);
    }
}
