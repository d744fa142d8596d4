/*
 * Declares a lookup of an icon resource id for each index, plus the total number of items.
 */
package dy.view;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
