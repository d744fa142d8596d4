/*
 * Response listing UploadAlbumItem images.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class UploadAlbumResp extends BaseBean{
    public List<UploadAlbumItem> list;
}
