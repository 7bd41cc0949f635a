/*
 * Mutable record for one category entry: a name, a thumbnail given both as a string and as an int,
 * and two further int settings. Every field is public, so the getters and setters are only one way
 * of reaching them.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class CategoryItem
{
    public String catName;
    public int catSpan;
    public String catThumb;
    /**
     * Kept beside catThumb as a second thumbnail source; the code stores both and leaves the
     * choice between them to callers.
     */
    public int catThumbRes;
    public int catType;

    public CategoryItem() {
    }

    public String getCatName() {
        return this.catName;
    }

    public int getCatSpan() {
        return this.catSpan;
    }

    public String getCatThumb() {
        return this.catThumb;
    }

    public int getCatThumbRes() {
        return this.catThumbRes;
    }

    public int getCatType() {
        return this.catType;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatSpan(int catSpan) {
        this.catSpan = catSpan;
    }

    public void setCatThumb(String catThumb) {
        this.catThumb = catThumb;
    }

    public void setCatThumbRes(int catThumbRes) {
        this.catThumbRes = catThumbRes;
    }

    public void setCatType(int catType) {
        this.catType = catType;
    }

    /**
     * Parameter order differs from field order, with catThumbRes third and catSpan fourth. Passing
     * the two ints in the wrong order is not caught by the compiler, and ints skipped by the
     * no-arg constructor are 0.
     */
    public CategoryItem(String catName, String catThumb, int catThumbRes, int catSpan, int catType) {
        this.catName = catName;
        this.catThumb = catThumb;
        this.catThumbRes = catThumbRes;
        this.catSpan = catSpan;
        this.catType = catType;
    }
}
