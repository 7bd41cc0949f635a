/*
 * Pairs a lang string with an optional child string; the one-argument constructor leaves child
 * null, so callers must handle a missing child.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class LangChild {
    public String child;
    public String lang;

    public LangChild() {
    }

    public String getChild() {
        return this.child;
    }

    public String getLang() {
        return this.lang;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public LangChild(String lang) {
        this.lang = lang;
    }

    public LangChild(String lang, String child) {
        this.lang = lang;
        this.child = child;
    }
}
