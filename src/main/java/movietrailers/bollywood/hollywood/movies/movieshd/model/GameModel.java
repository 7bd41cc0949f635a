/*
 * Serializable record of one game entry: a code, a title, a thumbnail and a list of category
 * strings. Both constructors fill the three strings, but only the four-argument one sets the list.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GameModel implements Serializable
{
    /**
     * Stays null after the three-argument or no-arg constructor, so readers must check for null
     * before iterating. When it is set, the caller's list is shared rather than copied.
     */
    public ArrayList<String> gameCat;
    public String gameCode;
    public String gameThumb;
    public String gameTitle;

    public GameModel() {
    }

    public ArrayList<String> getGameCat() {
        return this.gameCat;
    }

    public String getGameCode() {
        return this.gameCode;
    }

    public String getGameThumb() {
        return this.gameThumb;
    }

    public String getGameTitle() {
        return this.gameTitle;
    }

    public void setGameCat(ArrayList<String> gameCat) {
        this.gameCat = gameCat;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameThumb(String gameThumb) {
        this.gameThumb = gameThumb;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    /**
     * Takes code first, then title and thumbnail, unlike the field declaration order. All three
     * are strings, so a swap is not caught at compile time.
     */
    public GameModel(String gameCode, String gameTitle, String gameThumb, ArrayList<String> gameCat) {
        this.gameCode = gameCode;
        this.gameTitle = gameTitle;
        this.gameThumb = gameThumb;
        this.gameCat = gameCat;
    }

    public GameModel(String gameCode, String gameTitle, String gameThumb) {
        this.gameCode = gameCode;
        this.gameTitle = gameTitle;
        this.gameThumb = gameThumb;
    }
}
