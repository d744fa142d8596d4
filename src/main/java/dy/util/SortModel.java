/*
 * Plain data holder for a city list row; PinyinComparator sorts by sortLetters and puts "#"
 * entries last.
 */
package dy.util;

/**
 * 城市列表的一项：名称、城市id和排序用的首字母
 */
public class SortModel {

	private String name;
	private String cityId;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
