/*
 * Adds to BaseBean a list of UploadAlbumItem entries.
 */
package dy.bean;

import java.util.List;

public class UploadAlbumResp extends BaseBean{
    public List<UploadAlbumItem> list;
}
