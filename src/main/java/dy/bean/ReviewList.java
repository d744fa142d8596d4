/*
 * Serializable int count plus a ReviewItem list; nothing here keeps the two equal.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewList implements Serializable{
    public int count;
    public List<ReviewItem> list;
}
