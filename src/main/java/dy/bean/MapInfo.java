package dy.bean;

import java.io.Serializable;

/**
 * A map app that can show the route.
 */
public class MapInfo implements Serializable {
    public String name;
    /**
     * The app's package name, kept beside its display name.
     */
    public String packageName;
}
