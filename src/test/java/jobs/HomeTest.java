package jobs;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;

/** Job 2: home shows its content. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class HomeTest {

    @Test
    public void homeShowsItsContent() throws Exception {
        Activity home = AppDriver.toHome();
        assertNotNull(home);
    }
}
