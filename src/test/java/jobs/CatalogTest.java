package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.talrerel.osmose.android.duvivier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 3: from home's catalog button, the catalogs, a catalog's categories and a category's
 * children lead to the item list of that category, holding its items only.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class CatalogTest {

    @Test
    public void browsesDownToTheItemsOfACategory() throws Exception {
        Activity catalog = CatalogSteps.toItemList();
        android.view.View list = catalog.findViewById(R.id.fragment_catalog_container);
        assertNotNull(CatalogSteps.find(list, "Canapé Alto"));
        assertNotNull(CatalogSteps.find(list, "Canapé Cosy"));
        assertNull("an item of the other category", CatalogSteps.find(list, "Canapé Bolero"));
    }
}
