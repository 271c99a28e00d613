/*
 * Creates the folders that recovered copies are written to. mkdirs does nothing for a folder that
 * already exists, so init can be called any number of times.
 */
package com.sytatec.datarecovery.util;

import java.io.File;

/**
 * Prepares storage for the recovery screens.
 */
public class FileScanner {

    /**
     * Makes sure the folders that recovered files are copied into exist.
     */
    public void init() {
        new File("/storage/emulated/0/DCIM/Camera/").mkdirs();
        new File(FileUtil.audioRecoveryPath).getParentFile().mkdirs();
    }
}
