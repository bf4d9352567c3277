package com.norrolin.hjbox.model;

/**
 * A downloaded file: its name without the extension and its absolute path.
 */
public class DownloadPathModel {

    private String fileName;
    private String filePath;

    public DownloadPathModel(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
