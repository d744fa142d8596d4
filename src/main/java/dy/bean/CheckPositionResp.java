/*
 * BaseBean reply whose list holds one CheckPostionList hot flag.
 */
package dy.bean;

public class CheckPositionResp extends BaseBean{
	public CheckPostionList list;	
}
