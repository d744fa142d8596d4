/*
 * BaseBean reply whose list carries the AboutPrep title and url entries.
 */
package dy.bean;

import java.util.List;

public class AboutUsResp extends BaseBean
{
    public List<AboutPrep> list;//说明title、url
}
