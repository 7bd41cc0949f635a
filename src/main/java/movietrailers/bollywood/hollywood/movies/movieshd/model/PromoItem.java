/*
 * Mutable record of five strings: a title and description plus an app title, thumbnail and URL
 * string. The five-argument constructor takes them in declaration order, while the no-arg one
 * leaves all null for filling by setters.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class PromoItem {
    public String title;
    public String descp;
    public String app_title;
    public String app_thumb;
    public String app_url;

    public PromoItem() {
    }

    public String getApp_thumb() {
        return this.app_thumb;
    }

    public String getApp_title() {
        return this.app_title;
    }

    public String getApp_url() {
        return this.app_url;
    }

    public String getDescp() {
        return this.descp;
    }

    public String getTitle() {
        return this.title;
    }

    public void setApp_thumb(String app_thumb) {
        this.app_thumb = app_thumb;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * All five parameters are strings, so the compiler cannot catch a swapped pair; keep call
     * sites in title, descp, app_title, app_thumb, app_url order.
     */
    public PromoItem(String title, String descp, String app_title, String app_thumb, String app_url) {
        this.title = title;
        this.descp = descp;
        this.app_title = app_title;
        this.app_thumb = app_thumb;
        this.app_url = app_url;
    }
}
