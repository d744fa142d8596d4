/*
 * Serializable update record. size is a long and the rest are strings, including the is_suport and
 * is_audit flags.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable{
    public String app_id;
    public String platform;
    public String version; // 版本
    public String whatsnew; // 更新日志 是否需要标头
    public String url;
    public long size;
    public String is_suport;
    public String is_audit;
    public String version_id;
    public String user_id;
}
