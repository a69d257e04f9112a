/*
 * Carries the state of one photo job for a chosen PhotoSizeEntity. It holds a status and an error
 * code, a copy count and dpi, several file paths, and processed and saved flags. Every field is
 * read and written through accessors with no checks, and the size is the only constructor
 * argument.
 */
package com.selnotec.idphoto.model;

public class PhotoTask {

    /**
     * Starts at 0 and changes only through setStatus.
     */
    private int status = 0;
    /**
     * Defaults to one copy.
     */
    private int copies = 1;
    /**
     * Stays 0 until setDpi is called.
     */
    private int dpi;

    private PhotoSizeEntity sizeEntity;

    /**
     * The result, preview, output, source and temp paths are all null until their setters are
     * called.
     */
    private String resultPath;
    private String previewPath;
    private String outputPath;
    private String sourcePath;
    private String tempPath;
    /**
     * Both flags start false and are only changed by their setters.
     */
    private boolean processed = false;
    private boolean saved = false;
    /**
     * Starts at 0 and changes only through setErrorCode.
     */
    private int errorCode = 0;

    /**
     * Takes the size the job targets; setSizeEntity can replace it later.
     */
    public PhotoTask(PhotoSizeEntity sizeEntity) {
        this.sizeEntity = sizeEntity;
    }

    public int getStatus() {
        return status;
    }

    public int getCopies() {
        return copies;
    }

    public int getDpi() {
        return dpi;
    }

    public PhotoSizeEntity getSizeEntity() {
        return sizeEntity;
    }

    public String getResultPath() {
        return resultPath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public boolean isProcessed() {
        return processed;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setSizeEntity(PhotoSizeEntity sizeEntity) {
        this.sizeEntity = sizeEntity;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }
}
