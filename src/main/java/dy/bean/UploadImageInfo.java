/*
 * Plain holder pairing an image path with an image name.
 */
package dy.bean;

public class UploadImageInfo {

    public String imagePath;
    public String imageName;
}
