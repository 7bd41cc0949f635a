package movietrailers.bollywood.hollywood.movies.movieshd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.GamezopStandIn;

/**
 * The start command: runs the app under Robolectric the way a device would.
 *   mvn -q test -Dtest=StartApp [-Dstubs.database=FILE] [-Dstubs.billing.products=FILE] [-Dstubs.gamezop.catalogue=FILE]
 *     [-Dstartapp.tab=N [-Dstartapp.scroll=M]]
 * It copies the stand-in data files (default: stubs/data/) to a temp folder, so the app's writes never touch them,
 * launches the manifest's MAIN/LAUNCHER activity, lets the app's own timers run on the main looper's clock, follows
 * each activity the app starts and prints what each screen shows: its views' ids and texts, its dialogs and toasts.
 * A page the app opens outside itself (browser, store) is printed, and the user comes back from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
  private static final long STEP_MS = 100;
  private static final long SETTLE_MS = Long.getLong("startapp.settle.ms", 15_000);
  private static final int MAX_SCREENS = 10;

  @Test
  public void start() throws Exception {
    Path dir = Files.createTempDirectory("startapp");
    useCopy(dir, "stubs.database", "stubs/data/database.json");
    useCopy(dir, "stubs.billing.products", "stubs/data/products.json");
    useCopy(dir, "stubs.gamezop.catalogue", "stubs/data/gamezop.json");
    GamezopStandIn.start(); // serves the catalogue file to the app's https://pub.gamezop.com requests

    Application app = RuntimeEnvironment.getApplication();

    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    ResolveInfo ri = app.getPackageManager().queryIntentActivities(main, 0).get(0);
    main.setClassName(app, ri.activityInfo.name);

    ActivityController<? extends Activity> current = null;
    Intent next = main;
    for (int screens = 0; next != null && screens < MAX_SCREENS; screens++) {
      if (!inApp(app, next)) {
        System.out.println("=== outside the app: " + next.getAction() + " " + next.getDataString() + " (the user comes back) ===");
        if (current != null) current.pause().stop().restart().start().resume();
      } else {
        if (current != null) current.pause().stop();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, next).setup().visible();
      }
      next = runUntilNextStart(app);
      if (next == null || inApp(app, next)) print(current.get()); // the screen as it is when the app moves on
    }
    // -Dstartapp.tab=N: the user then swipes the last screen's pager to page N (on MainActivity: 3 = Games)
    androidx.viewpager.widget.ViewPager pager = current == null ? null : (androidx.viewpager.widget.ViewPager)
        first(current.get().getWindow().getDecorView(), v -> v instanceof androidx.viewpager.widget.ViewPager);
    if (pager != null && System.getProperty("startapp.tab") != null) {
      pager.setCurrentItem(Integer.getInteger("startapp.tab"), false);
      runUntilNextStart(app);
      print(current.get());
      // -Dstartapp.scroll=M: then scrolls that page's list down M times, a screen each
      for (int i = 0; i < Integer.getInteger("startapp.scroll", 0); i++) {
        View list = first(shownPage(pager), v -> v instanceof ViewGroup && v.canScrollVertically(1));
        if (list == null) break;
        list.scrollBy(0, list.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(current.get());
      }
    }
  }

  private static View shownPage(ViewGroup pager) {
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
    }
    return null;
  }

  /** The first view, depth first from v, that matches. */
  private static View first(View v, Predicate<View> matches) {
    if (v == null || matches.test(v)) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = first(((ViewGroup) v).getChildAt(i), matches);
      if (found != null) return found;
    }
    return null;
  }

  private static boolean inApp(Application app, Intent intent) {
    return intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName());
  }

  /** Lets the main looper's clock run (the app's delays, the stand-ins' answers) until the app starts an activity. */
  private static Intent runUntilNextStart(Application app) throws InterruptedException {
    for (long t = 0; t < SETTLE_MS; t += STEP_MS) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
      Thread.sleep(10); // the clock runs 10x faster than real time: background work (install referrer, Volley) keeps up
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) return next;
    }
    return null;
  }

  private static void useCopy(Path dir, String property, String defaultFile) throws Exception {
    Path from = Paths.get(System.getProperty(property, defaultFile));
    if (!Files.exists(from)) return;
    Path to = dir.resolve(from.getFileName());
    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
    System.setProperty(property, to.toString());
  }

  private static Activity ownerOf(Context c) {
    while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
    return c instanceof Activity ? (Activity) c : null;
  }

  private static int toastsSeen;

  private static void print(Activity activity) {
    StringBuilder out = new StringBuilder("=== " + activity.getClass().getName() + " ===\n");
    dump(activity.getWindow().getDecorView(), 1, out);
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing() && ownerOf(d.getContext()) == activity) {
        out.append("  --- dialog ---\n");
        dump(d.getWindow().getDecorView(), 2, out);
      }
    }
    if (ShadowToast.shownToastCount() > toastsSeen) {
      toastsSeen = ShadowToast.shownToastCount();
      out.append("  --- last toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
    }
    System.out.print(out);
  }

  private static void dump(View v, int depth, StringBuilder out) {
    if (v.getVisibility() != View.VISIBLE) return;
    out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) out.append(" #").append(idName(v));
    if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
    out.append('\n');
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
    }
  }

  private static String idName(View v) {
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return Integer.toHexString(v.getId());
    }
  }
}
