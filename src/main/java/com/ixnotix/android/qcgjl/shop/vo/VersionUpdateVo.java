/*
 * Carries the server's version check reply: the newest version code, whether updating is required,
 * notes to show and the package's download address, all through plain getters and setters.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：版本更新
 */
public class VersionUpdateVo {

    private int id;// 最新版本号 versionCode
    /**
     * As an int it reads 0 when the reply never sets it, which falls into the optional-update
     * case.
     */
    private int status;// 0：可选更新，其他：强制更新
    private String log;// 更新说明
    private String download;// apk 下载地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
