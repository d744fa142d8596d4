/*
 * BaseBean plus an int count and a list of ScanRespItem entries.
 */
package dy.bean;

import java.util.List;

public class ScanResp extends BaseBean{
    public int count;
    public List<ScanRespItem> list;
}
