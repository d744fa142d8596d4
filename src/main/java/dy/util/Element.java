/*
 * Holds one node of a hierarchical list: its level, its own id, its parent's id, an expanded flag,
 * a has-children flag and a child count. The node's content is either a MerchantListItem or a
 * MerchantsItem, chosen by constructor, and it may also carry a CityListFive and an ImageLoader.
 * All state is set through constructors and plain setters, with no checks between fields.
 */
package dy.util;

import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.branch.CityListFive;
import dy.bean.merchantlist.MerchantListItem;
import dy.bean.merchantlist.MerchantsItem;

public class Element {
    public  static final int NO_PARENT = -1 ;
    public static final int TOP_LEVEL = 0 ;

    /**
     * The expanded and hasChildren flags are stored as given, and nothing here keeps them
     * consistent with childsCount or with other elements.
     */
    private boolean expanded ;

    private int level ;
    private int id ;
    /**
     * Points to another element by its id, so the hierarchy exists only through matching ids, not
     * object references.
     */
    private int parendId;
    private boolean hasChildren;


    private int childsCount ;

    /**
     * Each constructor sets exactly one of contentText and merchantBranchDetail, and the other
     * stays null, so callers must check which one a node carries.
     */
    private MerchantListItem contentText ;
    private MerchantsItem  merchantBranchDetail ;

    private CityListFive cityListFive ;
    private boolean three ;

    private ImageLoader imageLoader ;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader1) {
        this.imageLoader = imageLoader1;
    }

    public boolean isThree() {
        return three;
    }

    public void setThree(boolean three) {
        this.three = three;
    }

    public int getChildsCount() {
        return childsCount;
    }

    public void setChildsCount(int childsCount) {
        this.childsCount = childsCount;
    }

    public CityListFive getCityListFive() {
        return cityListFive;
    }

    public void setCityListFive(CityListFive cityListFive) {
        this.cityListFive = cityListFive;
    }

    /**
     * Leaves merchantBranchDetail, cityListFive and imageLoader null.
     */
    public Element(MerchantListItem contentText, int level, int id, int parendId, boolean hasChildren, boolean expanded ,boolean three) {

        this.contentText = contentText;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.expanded = expanded ;
        this.three = three ;
    }
    /**
     * Holds a MerchantsItem instead, leaving contentText, cityListFive and imageLoader null.
     */
    public Element(MerchantsItem merchantBranchDetail, int level, int id, int parendId, boolean hasChildren, boolean expanded ,boolean three) {

        this.merchantBranchDetail = merchantBranchDetail;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.expanded = expanded ;
        this.three = three ;
    }

    /**
     * The only constructor that also fills cityListFive and imageLoader.
     */
    public Element(MerchantListItem contentText, int level, int id, int parendId, boolean hasChildren, boolean expanded
            , CityListFive cityListFive, boolean three, ImageLoader imageLoader1) {

        this.contentText = contentText;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.expanded = expanded ;
        this.three = three ;
        this.cityListFive = cityListFive ;
        imageLoader = imageLoader1 ;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public MerchantListItem getContentText() {
        return contentText;
    }

    public void setContentText(MerchantListItem contentText) {
        this.contentText = contentText;
    }
    public MerchantsItem getMerchantBranchDetail() {
        return merchantBranchDetail;
    }

    /**
     * This overload takes a MerchantsItem and writes merchantBranchDetail, the value
     * getMerchantBranchDetail returns, leaving contentText unchanged. Java picks between the two
     * setContentText overloads from the argument's declared type.
     */
    public void setContentText(MerchantsItem merchantBranchDetail) {
        this.merchantBranchDetail = merchantBranchDetail;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParendId() {
        return parendId;
    }

    public void setParendId(int parendId) {
        this.parendId = parendId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
