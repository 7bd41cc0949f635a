/*
 * Mutable record of four public strings describing an app entry. Callers can read the strings as
 * fields or through the getters, and fill them all at once with the four-argument constructor or
 * one at a time with setters.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class AppInfo {
    public String app_banner;
    public String app_link;
    public String app_logo;
    public String app_name;

    public AppInfo() {
    }

    public String getApp_banner() {
        return this.app_banner;
    }

    public String getApp_link() {
        return this.app_link;
    }

    public String getApp_logo() {
        return this.app_logo;
    }

    public String getApp_name() {
        return this.app_name;
    }

    public void setApp_banner(String app_banner) {
        this.app_banner = app_banner;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    /**
     * Parameters follow field declaration order (banner, link, logo, name). All four share one
     * type, so swapping two arguments still compiles and goes unnoticed.
     */
    public AppInfo(String app_banner, String app_link, String app_logo, String app_name) {
        this.app_banner = app_banner;
        this.app_link = app_link;
        this.app_logo = app_logo;
        this.app_name = app_name;
    }
}
