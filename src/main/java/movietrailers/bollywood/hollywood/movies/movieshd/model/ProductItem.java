/*
 * Four public strings with getters and setters. No constructor is declared, so Java supplies the
 * no-arg one, every field starts null, and fields are filled only by setters or direct writes.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

public class ProductItem
{
    public String popularity;
    public String save;
    public String sku;
    public String title;

    public String getPopularity() {
        return this.popularity;
    }

    public String getSave() {
        return this.save;
    }

    public String getSku() {
        return this.sku;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
