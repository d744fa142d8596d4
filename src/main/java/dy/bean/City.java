/*
 * Serializable city record whose private fields sit behind getters and setters. The no-argument
 * constructor leaves all five fields null, while the five-argument constructor sets them in the
 * order province, name, number, pinyin, py.
 */
package dy.bean;

import java.io.Serializable;

public class City implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized City data readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String province;//省
	private String name;//名称
	private String number;//id
	private String pinyin;
	private String py;
	
	public City() {
	}
	
	public City(String province, String name, String number,
			String pinyin, String py) {
		this.province = province;
		this.name = name;
		this.number = number;
		this.pinyin = pinyin;
		this.py = py;
	}

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
	/**
	 * Builds a one-line debug form listing all five fields; any null field prints as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "City [province=" + province + ", name=" + name + ", number="
				+ number + ", pinyin=" + pinyin + ", py=" + py + "]";
	}
	
}
