package app.model;

/**
 * One of the maker's other apps, as the web API lists them.
 */
public class MoreAppItem {
    public int assignAppId;
    public String assignAppPackage;
    public String appName;
    public String appPackage;
    public String appLink;
    public String appIcon;
    public String priorityId;
    public String description;
    public String entryDate;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    /**
     * The last path segment of the icon's address, e.g. "icon.png" for "http://host/img/icon.png".
     */
    public String getIconFileName() {
        return appIcon.substring(appIcon.lastIndexOf('/') + 1);
    }
}
