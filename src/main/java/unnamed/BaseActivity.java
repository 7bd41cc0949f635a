package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * An AppCompatActivity that can colour the system bars.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Both arguments are colour resource ids.
     */
    public void setBarColors(int statusBarColor, int navigationBarColor) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, navigationBarColor));
    }
}
