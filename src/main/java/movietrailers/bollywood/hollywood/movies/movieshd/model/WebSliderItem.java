/*
 * Serializable slider entry with thumbnail, title and language strings, plus optional ad data: a
 * flag, a number and an ad URL string. All four constructors take the same three leading strings,
 * then add nothing, the flag, the flag with its number, or the ad URL string. Fields a constructor
 * skips stay null, false or 0.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

import java.io.Serializable;

public class WebSliderItem implements Serializable {
    public int adNo;
    /**
     * Has a getter but no setter, and no constructor sets it, so it is filled only by assigning
     * the public field.
     */
    public String key;
    public boolean isAd;
    public String webLang;
    public String webSliderAdUrl;
    public String webThumb;
    public String webTitle;

    public WebSliderItem() {
    }

    public int getAdNo() {
        return adNo;
    }

    public String getKey() {
        return key;
    }

    public String getWebLang() {
        return webLang;
    }

    public String getWebSliderAdUrl() {
        return webSliderAdUrl;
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

    public void setWebLang(String webLang) {
        this.webLang = webLang;
    }

    public void setWebSliderAdUrl(String webSliderAdUrl) {
        this.webSliderAdUrl = webSliderAdUrl;
    }

    public void setWebThumb(String webThumb) {
        this.webThumb = webThumb;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public WebSliderItem(String webThumb, String webTitle, String webLang) {
        this.webThumb = webThumb;
        this.webTitle = webTitle;
        this.webLang = webLang;
    }

    /**
     * The fourth argument's type picks the overload: a boolean selects this one, a String the
     * ad-URL constructor below.
     */
    public WebSliderItem(String webThumb, String webTitle, String webLang, boolean isAd) {
        this.webThumb = webThumb;
        this.webTitle = webTitle;
        this.webLang = webLang;
        this.isAd = isAd;
    }

    public WebSliderItem(String webThumb, String webTitle, String webLang, boolean isAd, int adNo) {
        this.webThumb = webThumb;
        this.webTitle = webTitle;
        this.webLang = webLang;
        this.isAd = isAd;
        this.adNo = adNo;
    }

    /**
     * Sets webSliderAdUrl but not isAd, so an item built here reads isAd as false even though it
     * carries an ad URL string.
     */
    public WebSliderItem(String webThumb, String webTitle, String webLang, String webSliderAdUrl) {
        this.webThumb = webThumb;
        this.webTitle = webTitle;
        this.webLang = webLang;
        this.webSliderAdUrl = webSliderAdUrl;
    }
}
