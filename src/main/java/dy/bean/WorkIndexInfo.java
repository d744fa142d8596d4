/*
 * Serializable summary of popularity, chance and resume completion, each kept as a String.
 */
package dy.bean;

import java.io.Serializable;

public class WorkIndexInfo implements Serializable {
    /**
     * 人气值
     */
    public String popularity;
    /**
     * 机会值
     */
    public String chance;
    /**
     * 简历完成度
     */
    public String resume;
}
