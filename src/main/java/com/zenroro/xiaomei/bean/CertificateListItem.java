/*
 * Serializable certificate entry: id, title and description strings.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class CertificateListItem implements Serializable{
	public String certificate_id;
	public String title;
	public String description;
}
