/*
 * Holds a release's version code and name, change log, download link and time; Serializable lets
 * it travel in bundles.
 */
package com.ixravan.carloan.bean;

import java.io.Serializable;
import java.util.Date;

public class Update implements Serializable {

    public int versionCode;// 版本号
    public String versionName;// 版本值
    public String updateLog;// 更新日志
    public String downloadUrl;// 新版本下载地址
    public Date versionTime;
}
