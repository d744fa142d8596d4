package com.zenroro.xiaomei.bean;

import java.util.List;

/**
 * Response holding a list of job rows.
 */
public class JobListResp extends BaseBean {
    public List<JobListItem> list;
}
