package com.sytatec.datarecovery.model;

/**
 * A path paired with a boxed size, so the size may be null.
 */
public class FileSizeRecord {
    private String path;
    private Long size;

    public FileSizeRecord(String path, Long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public Long getSize() {
        return size;
    }
}
