/*
 * Mutable record for one list entry that is either ordinary content or an ad slot, told apart by
 * isAd. Two constructors set the ad fields together with url, title and lang. The other two set
 * the web and descriptive fields instead, and any field a constructor skips stays null, false or
 * 0.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class MovieItem {
    /**
     * Meaningful only when isAd is true; the four-argument ad constructor leaves it at 0.
     */
    public int adNo;
    public String descp;
    /**
     * Defaults to false, so items built by the six- and eight-argument constructors read as non-ad
     * unless setAd is called later.
     */
    public boolean isAd;
    public String lang;
    public String mthumb;
    public String title;
    public String type;
    public String url;
    public String webThumb;
    public String webTitle;

    public MovieItem() {
    }

    public int getAdNo() {
        return adNo;
    }

    public String getDescp() {
        return descp;
    }

    public String getLang() {
        return lang;
    }

    public String getMthumb() {
        return mthumb;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWebThumb() {
        return webThumb;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setAdNo(int adNo) {
        this.adNo = adNo;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMthumb(String mthumb) {
        this.mthumb = mthumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebThumb(String webThumb) {
        this.webThumb = webThumb;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public MovieItem(String url, String title, String lang, boolean isAd, int adNo) {
        this.url = url;
        this.title = title;
        this.lang = lang;
        this.isAd = isAd;
        this.adNo = adNo;
    }

    public MovieItem(String url, String title, String lang, boolean isAd) {
        this.url = url;
        this.title = title;
        this.lang = lang;
        this.isAd = isAd;
    }

    /**
     * Leaves isAd false, adNo 0, and mthumb and descp null.
     */
    public MovieItem(String url, String title, String lang, String webTitle, String webThumb, String type) {
        this.url = url;
        this.title = title;
        this.lang = lang;
        this.webTitle = webTitle;
        this.webThumb = webThumb;
        this.type = type;
    }

    /**
     * Extends the six-argument constructor with mthumb and descp. The first six parameters come in
     * the same order in both and are all strings, so argument positions must be kept exactly.
     */
    public MovieItem(String url, String title, String lang, String webTitle, String webThumb, String type, String mthumb, String descp) {
        this.url = url;
        this.title = title;
        this.lang = lang;
        this.webTitle = webTitle;
        this.webThumb = webThumb;
        this.type = type;
        this.mthumb = mthumb;
        this.descp = descp;
    }
}
