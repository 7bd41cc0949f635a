/*
 * Serializable record of a video entry keyed by videoId, with thumb, title, descp and language.
 * Depending on the constructor it also carries either ad fields (isAd, adNo) or progress fields
 * (time, totalTime). All three constructors share the first five string parameters in the same
 * order and differ only in the tail.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

import java.io.Serializable;

public class VideoItem implements Serializable
{
    public int adNo;
    public String descp;
    public boolean isAd;
    public String language;
    public String thumb;
    public int time;
    public String title;
    /**
     * Has a getter but no setter, so after construction it changes only by writing the public
     * field. The same holds for videoId, language and adNo.
     */
    public int totalTime;
    public String videoId;

    public VideoItem() {
    }

    public int getAdNo() {
        return adNo;
    }

    public String getDescp() {
        return descp;
    }

    public String getLanguage() {
        return language;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves adNo at 0; use the seven-argument boolean overload when the slot number matters.
     */
    public VideoItem(String thumb, String title, String videoId, String descp, String language, boolean isAd) {
        this.thumb = thumb;
        this.title = title;
        this.videoId = videoId;
        this.descp = descp;
        this.language = language;
        this.isAd = isAd;
    }

    public VideoItem(String thumb, String title, String videoId, String descp, String language, boolean isAd, int adNo) {
        this.thumb = thumb;
        this.title = title;
        this.videoId = videoId;
        this.descp = descp;
        this.language = language;
        this.isAd = isAd;
        this.adNo = adNo;
    }

    /**
     * Never sets isAd, so these progress items read as non-ad and keep adNo at 0 unless the fields
     * are changed later.
     */
    public VideoItem(String thumb, String title, String videoId, String descp, String language, int time, int totalTime) {
        this.thumb = thumb;
        this.title = title;
        this.videoId = videoId;
        this.descp = descp;
        this.language = language;
        this.time = time;
        this.totalTime = totalTime;
    }
}
