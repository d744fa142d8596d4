/*
 * Comparator for sorting SortModel lists by their sortLetters value.
 */
package dy.util;

import java.util.Comparator;

/**
 * 按首字母排序城市，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		// When exactly one side is "#", that side goes last; two "#" entries compare equal, and
		// other values use String order.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
