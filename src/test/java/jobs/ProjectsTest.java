package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 9: from the launcher to home, then the drawer's Projects entry opens the saved projects. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class ProjectsTest {

    private Application app;

    @Before
    public void device() {
        app = Launch.device();
    }

    @Test
    public void opensProjectsFromTheDrawer() throws Exception {
        Activity home = Launch.home(app);
        print(home.getWindow().getDecorView(), "HOME ");
        View entry = Launch.clickable(home.getWindow().getDecorView(), home.getString(R.string.projects));
        assertNotNull("no Projects entry", entry);
        entry.performClick();
        Activity projects = Launch.open(app, Launch.started(app, "ProjectsActivity", 10_000));
        Launch.run(() -> false, 3_000);
        print(projects.getWindow().getDecorView(), "PROJ ");
    }

    private static void print(View view, String indent) {
        String t = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "") + " v=" + view.getVisibility() + t);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
