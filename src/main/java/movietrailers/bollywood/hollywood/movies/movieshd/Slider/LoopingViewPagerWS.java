package movietrailers.bollywood.hollywood.movies.movieshd.Slider;

import android.content.Context;
import android.util.AttributeSet;

/** The looping slider under the name its screen uses (see LoopingViewPagerM). */
public class LoopingViewPagerWS extends LoopingViewPagerM {

    public LoopingViewPagerWS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
