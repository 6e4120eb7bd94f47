package max.maxplayer.maxplayerapps.Baen;

/**
 * One app of the exit screen's list: its name, logo URL, package and image URL.
 */
public class BeanMoreApp {
    /**
     * All four are set once in the constructor and never change; getIMG_URL returns img_Url.
     */
    private final String name;
    private final String logoUrl;
    private final String app_Package;
    private final String img_Url;

    public BeanMoreApp(String name, String logoUrl, String app_Package, String img_Url) {
        this.name = name;
        this.logoUrl = logoUrl;
        this.app_Package = app_Package;
        this.img_Url = img_Url;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getApp_Package() {
        return app_Package;
    }

    public String getIMG_URL() {
        return img_Url;
    }
}
