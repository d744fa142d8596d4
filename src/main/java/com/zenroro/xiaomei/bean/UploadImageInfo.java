/*
 * Two path strings for one image upload, with no methods.
 */
package com.zenroro.xiaomei.bean;

public class UploadImageInfo {
    public String imagePath ; // 仅仅原始文件
    public String imageName; // 压缩文件地址
}
