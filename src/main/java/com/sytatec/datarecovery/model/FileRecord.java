/*
 * Immutable holder pairing a path with a long modification time, both set by the constructor and
 * read through getters.
 */
package com.sytatec.datarecovery.model;

public class FileRecord {
    private String path;
    private long modifiedTime;

    public FileRecord(String path, long modifiedTime) {
        this.path = path;
        this.modifiedTime = modifiedTime;
    }

    public String getPath() {
        return path;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }
}
