/*
 * Record for one trailer entry that may instead be an ad slot, marked by isAd and adNo. Every
 * constructor sets url and title, then adds either the ad flag, the flag with its number, or a
 * key.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class TrailerItem {
    public int adNo;
    public boolean isAd;
    public String key;
    public String title;
    public String url;

    public TrailerItem() {
    }

    public int getAdNo() {
        return this.adNo;
    }

    /**
     * key has a getter but no setter, so it can be set only through the three-argument String
     * constructor or by writing the public field.
     */
    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isAd() {
        return this.isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setAdNo(int adNo) {
        this.adNo = adNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TrailerItem(String url, String title, boolean isAd, int adNo) {
        this.url = url;
        this.title = title;
        this.isAd = isAd;
        this.adNo = adNo;
    }

    public TrailerItem(String url, String title, boolean isAd) {
        this.url = url;
        this.title = title;
        this.isAd = isAd;
    }

    /**
     * The compiler tells this apart from the three-argument boolean overload only by the type of
     * the third argument.
     */
    public TrailerItem(String url, String title, String key) {
        this.url = url;
        this.title = title;
        this.key = key;
    }
}
