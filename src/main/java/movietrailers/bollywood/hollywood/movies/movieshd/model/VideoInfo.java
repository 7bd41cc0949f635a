/*
 * Holds a url, an int time and total time, and one of two label sets: a plain title and language,
 * or a web title, thumbnail and language. No no-arg constructor exists, so each instance comes
 * from one of the two constructors. Each fills one label set and leaves the other null.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class VideoInfo {
    public String language;
    public String title;
    /**
     * time and totalTime are plain ints with no stated unit or range check; the web constructor
     * leaves totalTime at 0.
     */
    public int time;
    public int totalTime;
    public String url;
    public String webLang;
    public String webThumb;
    public String webTitle;

    public String getLanguage() {
        return this.language;
    }

    public int getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public String getUrl() {
        return this.url;
    }

    public String getWebLang() {
        return this.webLang;
    }

    public String getWebThumb() {
        return this.webThumb;
    }

    public String getWebTitle() {
        return this.webTitle;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebLang(String webLang) {
        this.webLang = webLang;
    }

    public void setWebThumb(String webThumb) {
        this.webThumb = webThumb;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    /**
     * Both constructors take five arguments, and the overload is chosen by the fourth: a String
     * here, an int in the other. For example, (url, t, thumb, "x", 30) picks this one, while (url,
     * t, "x", 30, 120) picks the other.
     */
    public VideoInfo(String url, String webTitle, String webThumb, String webLang, int time) {
        this.url = url;
        this.webTitle = webTitle;
        this.webThumb = webThumb;
        this.webLang = webLang;
        this.time = time;
    }

    public VideoInfo(String url, String title, String language, int time, int totalTime) {
        this.url = url;
        this.title = title;
        this.language = language;
        this.time = time;
        this.totalTime = totalTime;
    }
}
