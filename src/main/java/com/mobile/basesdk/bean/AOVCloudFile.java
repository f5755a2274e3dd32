/*
 * Plain holder pairing a file name with an int UTC time, with a toString for logging.
 */
package com.mobile.basesdk.bean;

public class AOVCloudFile {

    public int fileTimeUtc;
    public String fileName;

    /**
     * Leaves fileTimeUtc at 0 and fileName null until the fields are set.
     */
    public AOVCloudFile() {
    }

    public AOVCloudFile(int fileTimeUtc, String fileName) {
        this.fileTimeUtc = fileTimeUtc;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "AOVCloudFile{" +
                "fileTimeUtc=" + fileTimeUtc +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
