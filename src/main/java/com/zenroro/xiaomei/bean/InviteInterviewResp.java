/*
 * Response wrapping a list of invite-interview entries. BaseBean has no import here, so it
 * resolves in this package.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class InviteInterviewResp extends BaseBean {
    public List<InviteInterviewListItem> list;
}
