package jobs;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.talrerel.osmose.android.duvivier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 4: an item tapped in its category's list opens its datasheet, which shows the item's name,
 * price, reference, dimensions and weight under the tabs its catalogue names.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class DatasheetTest {

    @Test
    public void itemOpensItsDatasheet() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        Activity list = CatalogSteps.toItemList();
        CatalogSteps.tap(list, "Canapé Alto");
        Activity datasheet = CatalogSteps.next(list);

        View sheet = datasheet.findViewById(R.id.fragment_catalog_container);
        assertNotNull(sheet.findViewById(R.id.fragment_description_details_name));
        for (String shown : new String[] {"Canapé Alto", "EUR 1290", "SOFA-1", "210 cm", "40 kg"}) {
            assertNotNull("not shown: " + shown, CatalogSteps.find(sheet, shown));
        }
    }
}
