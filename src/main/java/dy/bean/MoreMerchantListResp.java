package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Industries with their merchant categories and positions.
 */
public class MoreMerchantListResp extends BaseBean {
    public List<Industry> list;

    /**
     * An industry, its merchant categories and its positions.
     */
    public static class Industry implements Serializable {
        public String title;
        public String industry_title;
        public List<Category> cate_list;
        /**
         * list holds positions and cate_list holds merchant categories; keep them apart.
         */
        public List<Position> list;
    }

    /**
     * A merchant category.
     */
    public static class Category implements Serializable {
        public String title;
        public String group_id;
        /**
         * Categories and positions both carry industry_id, linking back to their industry.
         */
        public String industry_id;
    }

    /**
     * A position.
     */
    public static class Position implements Serializable {
        public String title;
        public String industry_id;
        public String position_id;
    }
}
