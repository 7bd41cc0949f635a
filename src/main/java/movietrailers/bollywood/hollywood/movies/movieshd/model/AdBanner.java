/*
 * Plain holder pairing an image string with a link string; both stay null unless given to the
 * two-argument constructor or set later through the setters.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class AdBanner {
    String adImg;
    String adUrl;

    public AdBanner() {
    }

    public String getAdImg() {
        return this.adImg;
    }

    public String getAdUrl() {
        return this.adUrl;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public AdBanner(String adImg, String adUrl) {
        this.adImg = adImg;
        this.adUrl = adUrl;
    }
}
