/*
 * Groups a named list of GameModel entries. It is Serializable, and since both ArrayList and
 * GameModel are Serializable too, the list can be written out along with it.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategorySection implements Serializable
{
    /**
     * The constructor and setter store the caller's list reference itself, so later changes to
     * that list show up here.
     */
    public ArrayList<GameModel> catArraylist;
    public String catName;

    public CategorySection() {
    }

    public ArrayList<GameModel> getCatArraylist() {
        return this.catArraylist;
    }

    public String getCatName() {
        return this.catName;
    }

    public void setCatArraylist(ArrayList<GameModel> catArraylist) {
        this.catArraylist = catArraylist;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public CategorySection(String catName, ArrayList<GameModel> catArraylist) {
        this.catName = catName;
        this.catArraylist = catArraylist;
    }
}
