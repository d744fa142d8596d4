package dy.bean;

/**
 * Response wrapper whose payload sits in the list field, here a single object rather than a
 * collection.
 */
public class ResumeOrderPhpResp extends BaseBean {
    public ResumeOrderPhpData list;
}
