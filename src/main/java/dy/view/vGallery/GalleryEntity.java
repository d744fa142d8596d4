package dy.view.vGallery;

import java.io.Serializable;

/**
 * One entry of the vertical gallery (the carousel of the lucky-money screens); those screens keep
 * their lists typed with it and fill the carousel from the server's order list.
 */
public class GalleryEntity implements Serializable {
}
