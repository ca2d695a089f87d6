/*
 * Reports a download as DOWNLOADING (1), DOWNLOADED (2) or DOWNLOAD_FAIL (3), together with a
 * progress value and the file name. The only constructor sets all three fields together.
 */
package com.xj.inxfit.device.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DownloadEvent implements Serializable {

    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;
    public static final int DOWNLOAD_FAIL = 3;

    public int downloadStatus;
    public int progress;
    public String fileName;

    public DownloadEvent(int downloadStatus,int progress,String fileName) {
        this.downloadStatus = downloadStatus;
        this.progress = progress;
        this.fileName = fileName;
    }
}
