/*
 * One title and url pair, as listed inside AboutUsResp replies.
 */
package dy.bean;

public class AboutPrep
{
    public String title;

    public String url;
}
