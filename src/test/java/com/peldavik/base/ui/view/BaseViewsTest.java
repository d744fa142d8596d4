/*
 * Exercises the shared menu, picker, navigation-bar and drag views under Robolectric by building
 * them in bare activities or a registration screen, then driving them with synthetic clicks, item
 * clicks and touch sequences. Menu tests go through popup(), which records each params map the
 * menu reports into reports and each "more" panel result into more; last() and params() read them
 * back. Each interaction helper ends with idle() so posted work has run before the next assertion.
 * Views are reached by walking the hierarchy with find(), or by tag or id.
 */
package com.peldavik.base.ui.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.dragview.DragLinearLayout;
import com.peldavik.base.ui.view.dragview.VerticalDragGroup;
import com.peldavik.base.ui.view.menu.DoubleColumnMultipleSelectMenuView;
import com.peldavik.base.ui.view.menu.MenuData;
import com.peldavik.base.ui.view.menu.MenuItem;
import com.peldavik.base.ui.view.menu.MoreItemSelectMenuListener;
import com.peldavik.base.ui.view.menu.MoreItemSelectMenuView;
import com.peldavik.base.ui.view.menu.PopupDownMenu;
import com.peldavik.base.ui.view.navigation.MultipleIconNavigationView;
import com.peldavik.base.ui.view.navigation.NavigationTabView;
import com.peldavik.base.ui.view.navigation.SearchNavigationListener;
import com.peldavik.base.ui.view.navigation.SearchNavigationView;
import com.peldavik.base.ui.view.navigation.TabItem;
import com.peldavik.base.ui.view.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import dy.AppTest;
import dy.activity.register.BaseInfoActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first commit's menu, picker, navigation and drag rules of com.peldavik.base, as screens use them. */
public class BaseViewsTest extends AppTest {

    /**
     * One entry per menu-change callback, each a key-sorted map string such as "{city=,
     * salary=3000,}". JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * One entry per OK on a "more" panel, written as the single, multi and edit maps joined by
     * spaces (see popup).
     */
    private final List<String> more = new ArrayList<>();

    /** Single-select menus: the pick goes to the listener under the menu key and names the tab; a range edit sends "min,max" at once, an inverted one is refused; reset restores names and params. */
    @Test
    public void singleSelectMenusReportThePickAndNameTheTab() {
        // The first item of each menu has an empty value, so picking it must still report the key,
        // with an empty value.
        PopupDownMenu menu = popup(menu(0, "city", "城市", false, "", item("", "不限"), item("1", "北京"), item("2", "上海")),
                menu(1, "salary", "薪资", false, "元", item("", "不限"), item("0,3000", "3000以下")));
        open(menu, "city");
        row(lists(view(menu, "city")).get(0), 1);
        // The pick goes under the menu key, and the tab switches from the menu name to the picked
        // item's name.
        assertEquals("{city=1}", last());
        assertEquals("北京", tab(menu, "city"));
        assertFalse(menu.isShowing());
        open(menu, "city");
        row(lists(view(menu, "city")).get(0), 0);
        // An empty-valued pick keeps the key in the params with an empty value instead of removing
        // it.
        assertEquals("{city=}", last());
        assertEquals("不限", tab(menu, "city"));
        open(menu, "salary");
        editRange(menu, "salary", "3000", "");
        // The params accumulate across menus, so city stays beside salary. A range with no upper
        // bound sends "3000," (min, connector, empty max), and the tab builds its text from the
        // bound and the label.
        assertEquals("{city=, salary=3000,}", last());
        assertEquals("3000元以上", tab(menu, "salary"));
        open(menu, "salary");
        // Here min 5000 is above max 3000, so the edit is refused with a toast. The count stays at
        // 3: city=1, city blank, and salary.
        editRange(menu, "salary", "5000", "3000");
        assertEquals("您输入的内容有误", toast());
        assertEquals(3, reports.size());
        // Reset puts back the menu names on the tabs and also clears the params: the next report
        // holds city only, without salary.
        menu.reset();
        assertEquals("城市", tab(menu, "city"));
        assertEquals("薪资", tab(menu, "salary"));
        open(menu, "city");
        row(lists(view(menu, "city")).get(0), 2);
        assertEquals("{city=2}", last());
    }

    /** Multi-select menus: taps toggle, confirm sends the picks joined by the connector and the tab says "多选"; an edited range is sent after the picks, an inverted one is refused; a range menu without items shows its range row. */
    @Test
    public void multiSelectMenusReportTheToggledPicksOnConfirm() {
        MenuData height = menu(1, "height", "身高", true, "cm");
        // Replaces the empty list that menu() set with null, so the range row must show for a menu
        // with no items at all.
        height.setItems(null);
        PopupDownMenu menu = popup(menu(0, "welfare", "福利", true, "", item("a", "包吃"), item("b", "包住"), item("c", "五险")),
                menu(1, "age", "年龄", true, "岁", item("18,25", "18-25岁")), height);
        open(menu, "welfare");
        AdapterView<?> list = lists(view(menu, "welfare")).get(0);
        // Taps 0, 1, 0, 2 toggle a on, b on, a off and c on, which leaves b and c. They are
        // compared as sets because the join order is not asserted.
        row(list, 0);
        row(list, 1);
        row(list, 0);
        row(list, 2);
        click(withText(view(menu, "welfare"), "确定"));
        assertEquals(new HashSet<>(asList("b", "c")), new HashSet<>(asList(params().get("welfare").split(","))));
        assertEquals("多选", tab(menu, "welfare"));
        open(menu, "age");
        row(lists(view(menu, "age")).get(0), 0);
        editRange(menu, "age", "30", "");
        click(withText(view(menu, "age"), "确定"));
        // The picked item "18,25" comes first, then the typed range "30,", all joined by the ","
        // connector.
        assertEquals("18,25,30,", params().get("age"));
        open(menu, "age");
        editRange(menu, "age", "40", "30");
        click(withText(view(menu, "age"), "确定"));
        assertEquals("您输入的内容有误", toast());
        // Only the two confirms reported: welfare and age. The refused inverted range added
        // nothing.
        assertEquals(2, reports.size());
        open(menu, "height");
        assertTrue(view(menu, "height").findViewById(R.id.min_text).isShown());
    }

    /** Two-column single select: a parent shows its children, a child sends both keys and names the tab; the blank "全部" parent sends at once and clears both. */
    @Test
    public void doubleColumnSingleSelectReportsParentAndChild() {
        // cols.get(0) is the parent column and cols.get(1) the child column. Position 2 in the
        // child column resolving to s2 shows that the column starts on d1's streets.
        PopupDownMenu menu = popup(area(2, false));
        open(menu, "area");
        List<AdapterView<?>> cols = lists(view(menu, "area"));
        row(cols.get(1), 2);
        assertEquals("{area=d1, street=s2}", last());
        assertEquals("国贸", tab(menu, "area"));
        open(menu, "area");
        // Tapping a parent only refills the child column with d2's two rows. It sends no report,
        // so the count stays at 1.
        row(cols.get(0), 2);
        assertEquals(1, reports.size());
        assertEquals(2, cols.get(1).getAdapter().getCount());
        row(cols.get(1), 1);
        assertEquals("{area=d2, street=s3}", last());
        open(menu, "area");
        // Parent 0 has an empty value and no children. Picking it reports at once and drops both
        // area and street, so the map is empty.
        row(cols.get(0), 0);
        assertEquals("{}", last());
        assertEquals("区域", tab(menu, "area"));
    }

    /** Two-column multi select: a whole parent and its children exclude each other, the limit counts a parent as one, "全部" and reset clear all; confirm names the tab "多选" or the menu. */
    @Test
    public void doubleColumnMultiSelectKeepsParentsChildrenAndLimit() {
        Activity a = screen();
        List<String> got = new ArrayList<>();
        // Built directly with a limit of 2. The listener records the first- and second-column
        // values as "first|second".
        DoubleColumnMultipleSelectMenuView view = new DoubleColumnMultipleSelectMenuView(a, area(2, true), 2,
                (first, second, name) -> got.add(first.getValue() + "|" + second.getValue()));
        a.setContentView(view);
        idle();
        List<AdapterView<?>> cols = lists(view);
        row(cols.get(1), 1);
        row(cols.get(1), 2);
        int toasts = ShadowToast.shownToastCount();
        // Trace: s1 and s2 fill the limit of 2. Switching to d2 and tapping s3, then d2's whole
        // row, gives two limit toasts.
        row(cols.get(0), 2);
        row(cols.get(1), 1);
        row(cols.get(1), 0);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("最多选择2个", toast());
        // Back on d1, its blank whole row replaces s1 and s2 as a single pick. Adding s3 under d2
        // makes two picks, and confirm yields "d1|s3".
        row(cols.get(0), 1);
        row(cols.get(1), 0);
        row(cols.get(0), 2);
        row(cols.get(1), 1);
        click(withText(view, "确定"));
        assertEquals("[d1|s3]", got.toString());

        PopupDownMenu menu = popup(area(2, true));
        open(menu, "area");
        // These lists are reused after reset and reopening, so the test depends on the same menu
        // view being shown again.
        cols = lists(view(menu, "area"));
        row(cols.get(1), 1);
        click(withText(view(menu, "area"), "确定"));
        // A multi-select child pick reports only the second key. No area entry appears.
        assertEquals("{street=s1}", last());
        assertEquals("多选", tab(menu, "area"));
        menu.reset();
        assertEquals("区域", tab(menu, "area"));
        open(menu, "area");
        click(withText(view(menu, "area"), "确定"));
        assertEquals("{}", last());
        open(menu, "area");
        // s2 and then the blank parent 0: "全部" clears the picks, so confirm reports an empty map
        // and the tab goes back to the menu name.
        row(cols.get(1), 2);
        row(cols.get(0), 0);
        click(withText(view(menu, "area"), "确定"));
        assertEquals("{}", last());
        assertEquals("区域", tab(menu, "area"));
    }

    /** The "more" panel: chips toggle per group, typing a range drops the group's chip, OK sends picks and ranges, every range is checked, clear empties all, restored state is not doubled. */
    @Test
    public void moreItemPanelReportsChipsAndRanges() {
        // The panel holds no items of its own. setMenuDatas gives it four groups, and each group's
        // grid is found by a tag equal to its key.
        MenuData panel = menu(3, "more", "更多", false, "");
        panel.setMenuDatas(asList(menu(4, "exp", "经验", false, "", item("1", "1年"), item("3", "3年")),
                menu(6, "edu", "学历", true, "", item("b", "本科"), item("m", "硕士")),
                menu(5, "age", "年龄", false, "岁", item("18,25", "18-25")),
                menu(5, "height", "身高", false, "cm", item("160,170", "160-170"))));
        PopupDownMenu menu = popup(panel);
        open(menu, "more");
        View p = view(menu, "more");
        // exp is single-select: 1 on, 1 off, 0 on leaves "1年".
        for (int i : new int[]{1, 1, 0}) {
            row(p.findViewWithTag("exp"), i);
        }
        // edu is multi-select: 0 on, 1 on, 0 off leaves only "硕士".
        for (int i : new int[]{0, 1, 0}) {
            row(p.findViewWithTag("edu"), i);
        }
        row(p.findViewWithTag("age"), 0);
        // Typing a min drops the age chip picked just before. The edit array keeps an empty max,
        // giving "[30, ]".
        type(p, "age", R.id.min_editText, "30");
        click(withText(p, "确定"));
        assertEquals("{exp=1年} {edu=[硕士]} {age=[30, ]}", more.get(0));
        // min 180 above max 170 is refused, so more still holds a single entry.
        type(p, "height", R.id.min_editText, "180");
        type(p, "height", R.id.max_editText, "170");
        click(withText(p, "确定"));
        assertEquals("您输入的内容有误", toast());
        assertEquals(1, more.size());
        click(withText(p, "清空条件"));
        click(withText(p, "确定"));
        // Clear empties every group. popup's listener skips empty multi lists, so all three maps
        // print as "{}".
        assertEquals("{} {} {}", more.get(1));
        row(p.findViewWithTag("edu"), 0);
        ((MoreItemSelectMenuView) p).initValue("age", "20,30");
        idle();
        row(p.findViewWithTag("edu"), 1);
        click(withText(p, "确定"));
        assertEquals("{} {edu=[本科, 硕士]} {age=[20, 30]}", more.get(2));
    }

    /** The wizard's address picker: the second wheel follows the first (its place kept or clamped), submit fills the field, it reopens at the pick, cancel changes nothing. */
    @Test
    public void optionsPickerLinksItsWheelsAndReportsOnSubmit() {
        signInAsSeeker();
        Activity base = start(BaseInfoActivity.class);
        TextView address = base.findViewById(com.zenroro.xiaomei.R.id.address);
        // The picker is the last view added to the content frame (see openPicker). Wheel 0 holds
        // the first level and wheel 1 the second.
        View picker = openPicker(base);
        List<WheelView> w = find(picker, WheelView.class, new ArrayList<>());
        assertEquals(asList("北京"), w.get(1).getItems());
        // A long, slow upward drag with no fling. The reopened state below shows it lands wheel 0
        // on its third entry.
        swipe(w.get(0), 50, 300, -5000);
        assertEquals(asList("广州", "深圳"), w.get(1).getItems());
        swipe(w.get(1), 50, 300, -5000);
        click(picker.findViewWithTag("submit"));
        assertEquals("广东 深圳", address.getText().toString());
        assertNull(picker.getParent());
        picker = openPicker(base);
        w = find(picker, WheelView.class, new ArrayList<>());
        // Reopening starts the wheels at the submitted pick: entry 2 and entry 1.
        assertEquals(2, w.get(0).getCurrentItem());
        assertEquals(1, w.get(1).getCurrentItem());
        swipe(w.get(0), 50, 300, 5000);
        // Going back to the first entry, whose list has a single item, clamps wheel 1 from 1 to 0.
        assertEquals(asList("北京"), w.get(1).getItems());
        assertEquals(0, w.get(1).getCurrentItem());
        click(picker.findViewWithTag("cancel"));
        assertEquals("广东 深圳", address.getText().toString());
        assertNull(picker.getParent());
    }

    /** Title bars: the screens' back button closes the screen; the search bar reports left, right, clear (which empties the field and brings its hint back) and taps on a click-only field. */
    @Test
    public void navigationBarsReportTheirButtons() {
        signInAsSeeker();
        Activity base = start(BaseInfoActivity.class);
        ViewGroup nav = base.findViewById(com.zenroro.xiaomei.R.id.navigation);
        // The back button is the first child of the navigation view's first child.
        click(((ViewGroup) nav.getChildAt(0)).getChildAt(0));
        assertTrue(base.isFinishing());

        Activity a = screen();
        List<String> got = new ArrayList<>();
        SearchNavigationView search = new SearchNavigationView(a);
        a.setContentView(search);
        search.setRightIcon("搜");
        search.setEditHint("搜索职位");
        search.setNavigationListener(new SearchNavigationListener() {
            public void onLeftClick() { got.add("left"); }
            public void onRightClick() { got.add("right"); }
            public void onRightSecondClick() { got.add("second"); }
            public void onEditClick() { got.add("edit"); }
            public void onClean() { got.add("clean"); }
        });
        idle();
        click(search.findViewById(R.id.left_layout));
        click(search.findViewById(R.id.right_icon));
        search.setEditText("服务员");
        View clean = search.findViewById(R.id.iv_clean);
        assertEquals(View.VISIBLE, clean.getVisibility());
        // Clearing empties the text and hides the clean icon, and the hint set earlier shows
        // again.
        click(clean);
        assertEquals("", search.getEditText());
        assertEquals(View.GONE, clean.getVisibility());
        assertEquals("搜索职位", String.valueOf(search.getmEditText().getHint()));
        // Only after this call does a tap on the field report onEditClick.
        search.setEditTextClickAble();
        click(search.getmEditText());
        assertEquals("[left, right, clean, edit]", got.toString());
    }

    /** Tab and icon bars: a tab reports only when it becomes the selected one; icons report side and place from either row; a count badge shows "99+" over 99 and stays hidden once set to 0. */
    @Test
    public void tabAndIconBarsReportThePlaceAndKeepBadgesRight() {
        Activity a = screen();
        List<String> got = new ArrayList<>();
        LinearLayout box = new LinearLayout(a);
        box.setOrientation(LinearLayout.VERTICAL);
        a.setContentView(box);
        NavigationTabView tabs = new NavigationTabView(a);
        tabs.setTabItems(asList(new TabItem("all", "全部"), new TabItem("near", "附近"), new TabItem("new", "最新")));
        tabs.setOnTabClickListener(item -> got.add(item.getId()));
        box.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 88));
        MultipleIconNavigationView icons = new MultipleIconNavigationView(a);
        icons.setLeftIcons(asList(new MultipleIconNavigationView.IconInfo("&lt;", "&lt;")));
        icons.setRightIcons(asList(new MultipleIconNavigationView.IconInfo("A", "a"), new MultipleIconNavigationView.IconInfo("B", "b")));
        icons.setOnNavigationListener(new MultipleIconNavigationView.OnNavigationListener() {
            public void onLeftClick(int pos) { got.add("L" + pos); }
            public void onRightClick(int pos) { got.add("R" + pos); }
        });
        box.addView(icons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
        idle();
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        // Tab 0 starts selected, and the second tap on tab 2 repeats the selection. Of the four
        // taps, only those on 2 and 1 report.
        for (int i : new int[]{0, 2, 2, 1}) {
            click(row.getChildAt(i));
        }
        // A count badge's parent holds the icon as its first child. The small-mode tags are looked
        // up after setSmall(true).
        click(((ViewGroup) icons.findViewWithTag("right_big_count_1").getParent()).getChildAt(0));
        icons.setSmall(true);
        click((View) icons.findViewWithTag("right_small_count_0").getParent());
        click((View) icons.findViewWithTag("left_small_count_0").getParent());
        assertEquals("[new, near, R1, R0, L0]", got.toString());
        icons.setRedCount(5, 1);
        // A count of 150 is over 99 and shows as "99+". Small mode shows the small badge and hides
        // the big one.
        icons.setRedCount(150, 1);
        TextView small = icons.findViewWithTag("right_small_count_1");
        TextView big = icons.findViewWithTag("right_big_count_1");
        assertEquals("99+", small.getText().toString());
        assertEquals(View.VISIBLE, small.getVisibility());
        assertEquals(View.GONE, big.getVisibility());
        icons.setSmall(false);
        assertEquals(View.VISIBLE, big.getVisibility());
        icons.setRedCount(0, 1);
        // A count of 0 keeps the small badge hidden even after switching back to small mode.
        icons.setSmall(true);
        assertEquals(View.GONE, small.getVisibility());
    }

    /** Drag sheet: released short of half way it falls back without a report; past half way it opens and reports. */
    @Test
    public void dragGroupReportsOnlyWhenPulledPastHalfWay() {
        Activity a = screen();
        VerticalDragGroup group = new VerticalDragGroup(a);
        DragLinearLayout sheet = new DragLinearLayout(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.normalHeight, "100dp").addAttribute(R.attr.subHeight, "100dp").build());
        // The sheet is 200px tall and pinned to the bottom. Its 100dp normal and sub heights come
        // from a built attribute set.
        group.addView(sheet, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200, Gravity.BOTTOM));
        a.setContentView(group);
        int[] opened = {0};
        group.setDragFinishListener(() -> opened[0]++);
        idle();
        int h = group.getHeight();
        // Starting 50px above the group's bottom, a 100px upward drag does not fire the listener,
        // while 700px fires it once.
        swipe(group, 100, h - 50, -100);
        assertEquals(0, opened[0]);
        swipe(group, 100, h - 50, -700);
        assertEquals(1, opened[0]);
    }

    // --- helpers ---

    private Activity screen() {
        // setup().visible() attaches and lays out the window, which isShown, getHeight and the
        // touch tests rely on.
        return Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    private PopupDownMenu popup(MenuData... data) {
        Activity a = screen();
        // The anonymous subclass overrides the protected factory so the "more" panel's results go
        // into more.
        PopupDownMenu menu = new PopupDownMenu(a) {
            @Override
            protected MoreItemSelectMenuListener getMoreItemSelectMenuListener(MenuData d) {
                return (single, multi, edit) -> {
                    Map<String, String> s = new TreeMap<>();
                    single.forEach((k, v) -> s.put(k, v.getName()));
                    Map<String, List<String>> m = new TreeMap<>();
                    // Empty multi-select lists are skipped, so cleared groups vanish from the
                    // printed map.
                    multi.forEach((k, v) -> { List<String> n = new ArrayList<>(); v.forEach(i -> n.add(i.getName())); if (!n.isEmpty()) m.put(k, n); });
                    Map<String, String> e = new TreeMap<>();
                    // Each range array prints through Arrays.toString; for example, {"30", ""}
                    // prints as "[30, ]".
                    edit.forEach((k, v) -> e.put(k, Arrays.toString(v)));
                    more.add(s + " " + m + " " + e);
                };
            }
        };
        a.setContentView(menu);
        menu.setMenuData(asList(data));
        // Copies each params map into a TreeMap, which fixes the key order and snapshots the
        // values at report time.
        menu.setMenuChangeListener(params -> reports.add(new TreeMap<>(params).toString()));
        idle();
        return menu;
    }

    private static MenuData menu(int type, String key, String name, boolean multi, String label, MenuItem... items) {
        MenuData d = new MenuData();
        d.setType(type);
        d.setKey(key);
        d.setName(name);
        d.setMultipleSelect(multi);
        // Every menu uses "," as connector, which is why ranges read "min,max".
        d.setConnector(",");
        d.setLabel(label);
        d.setItems(asList(items));
        return d;
    }

    private static MenuItem item(String value, String name, MenuItem... children) {
        MenuItem i = new MenuItem(value, name);
        // Items without children get null rather than an empty list.
        i.setChildren(children.length > 0 ? asList(children) : null);
        return i;
    }

    /** Districts with their streets; for the multi menu each district starts with its blank "whole district" row. */
    private static MenuData area(int type, boolean multi) {
        // In multi mode, each district's streets start with a blank-valued whole-district row. In
        // single mode, d1 has s0 instead, while d2 keeps its blank row in both modes.
        MenuData d = menu(type, "area", "区域", multi, "", item("", "全部"),
                item("d1", "朝阳", multi ? new MenuItem[]{item("", "全朝阳"), item("s1", "望京"), item("s2", "国贸")}
                        : new MenuItem[]{item("s0", "三里屯"), item("s1", "望京"), item("s2", "国贸")}),
                item("d2", "海淀", item("", "全海淀"), item("s3", "中关村")));
        // Child values are reported under this second key.
        d.setSecondKey("street");
        return d;
    }

    private String last() {
        return reports.get(reports.size() - 1);
    }

    private Map<String, String> params() {
        Map<String, String> m = new TreeMap<>();
        // Strips the outer braces, then splits on ", " only where a key and "=" follow.
        // "{age=18,25,30,, welfare=b,c}" thus gives age=18,25,30, and welfare=b,c.
        for (String kv : last().replaceAll("^\\{|\\}$", "").split(", (?=[a-z]+=)")) {
            m.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        return m;
    }

    private void open(PopupDownMenu menu, String key) {
        // Clicking a menu's tab opens its drop-down.
        click(menu.getTabView(key));
    }

    private static View view(PopupDownMenu menu, String key) {
        return (View) menu.getMenuView(key);
    }

    private static String tab(PopupDownMenu menu, String key) {
        // The label is the tab view's first child.
        return ((TextView) ((ViewGroup) menu.getTabView(key)).getChildAt(0)).getText().toString();
    }

    /** Opens the range editor from the menu's min field, types both bounds and confirms. */
    private void editRange(PopupDownMenu menu, String key, String min, String max) {
        // The bound fields and the confirm button are searched on the whole menu, not inside the
        // menu view.
        click(view(menu, key).findViewById(R.id.min_text));
        ((TextView) menu.findViewById(R.id.min_editText)).setText(min);
        ((TextView) menu.findViewById(R.id.max_editText)).setText(max);
        click(menu.findViewById(R.id.edit_fine_btn));
    }

    /** Types into an edit box of the panel row that holds the group's grid. */
    private void type(View panel, String key, int id, String text) {
        View row = panel.findViewWithTag(key);
        // Climbs from the tagged grid to the list row that is a direct child of an AdapterView, so
        // the id lookup stays inside that group's row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        ((TextView) row.findViewById(id)).setText(text);
        idle();
    }

    private View openPicker(Activity screen) {
        click(screen, com.zenroro.xiaomei.R.id.rl_address);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Assumes the picker is the view most recently added to the content frame.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private void row(AdapterView<?> list, int position) {
        // A null view and id 0: only the position is given to the item-click listener.
        list.performItemClick(null, position, 0);
        idle();
    }

    /** A slow finger drag by dy that stops before lifting (no fling). */
    private void swipe(View v, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        // DOWN, then MOVE at 20ms, then MOVE and UP at 1000ms at the same point. The pause leaves
        // almost no velocity at lift, so the gesture is a drag rather than a fling.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long[] times = {0, 20, 1000, 1000};
        for (int i = 0; i < 4; i++) {
            // Only the first event is at y; every later event is at y + dy.
            MotionEvent e = MotionEvent.obtain(t, t + times[i], actions[i], x, i == 0 ? y : y + dy, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            // A readable value that makes the comparison fail with a clear message when no toast
            // was shown.
            return "no toast";
        }
        List<TextView> texts = find(t.getView(), TextView.class, new ArrayList<>());
        // The toast's last TextView is taken as its message.
        return texts.get(texts.size() - 1).getText().toString();
    }

    private static TextView withText(View root, String text) {
        for (TextView t : find(root, TextView.class, new ArrayList<>())) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        // Fails the test with the text that was not found.
        throw new AssertionError("no " + text);
    }

    @SuppressWarnings("unchecked")
    private static List<AdapterView<?>> lists(View root) {
        // Cast through List<?> because AdapterView.class cannot carry the wildcard type.
        return (List<AdapterView<?>>) (List<?>) find(root, AdapterView.class, new ArrayList<>());
    }

    private static <T> List<T> find(View v, Class<T> type, List<T> out) {
        // Depth-first, parent before children, root included. For this reason lists(...).get(0) is
        // the first column.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }
}
