package com.sytatec.datarecovery.model;

/**
 * A path paired with a boxed duration in milliseconds, so the duration may be null.
 */
public class FileSizeRecord {
    private String path;
    private Long duration;

    public FileSizeRecord(String path, Long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public Long getDuration() {
        return duration;
    }
}
