/*
 * Id and name pair; the only constructor requires both values.
 */
package dy.bean;

public class CategoryBean {

	public CategoryBean(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String name;
	public String id;
}
