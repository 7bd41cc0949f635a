package movietrailers.bollywood.hollywood.movies.movieshd.classes;

import android.app.Application;

/**
 * The app's Application (manifest android:name). AppOpenAdManager registers its activity lifecycle
 * callbacks on the running instance.
 */
public class ApplicationClass extends Application {
}
