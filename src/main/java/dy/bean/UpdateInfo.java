package dy.bean;

import java.io.Serializable;

/**
 * Update info. size is a long. is_suport and is_audit are string flags. platform is a string code.
 */
public class UpdateInfo implements Serializable {
    public String url;
    public String version;
    public long size;
    public String platform;//	string	平台 1 IOS
    public String is_suport;//	string	是否升级
    public String is_audit;//	string	是否审核
    public String app_id;//	string	APPID
    public String user_id;//	string	用户ID
    public String version_id;//	string	版本ID
    public String whatsnew; // string
}
