/*
 * Two shared constant arrays, Min and Max, each listing the digits 0 through 9 in order.
 */
package dy.bean;

public interface Item {
    public int[] Min = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    public int[] Max = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    
}
