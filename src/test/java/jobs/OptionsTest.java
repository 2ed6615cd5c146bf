/*
 * Edits the stub server's data before the app reads it. The first option_items row for the
 * catalogs is re-pointed to reference SOFA-SH1, and then the item is opened in the configurator
 * from its datasheet. The assertions read the first configuration of the primary model's current
 * project and its first shade. The shade must be Lin naturel, and its raw price must equal the
 * option's 340.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import app.core.ServiceLocator;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Shade;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.gdx.ShadowAndroidGraphics;
import stubs.server.ContentData;
import stubs.server.StubServer;

/**
 * Options: an option item links the server's option to the shades of a reference on the
 * items of a reference; such a shade takes the option's price in place of its own, and the
 * option's unset prices (promo, VAT, ecotax) stay unset. The stand-in's option (on "Cuir noir")
 * is moved here to "Lin naturel", which dresses "Canapé Alto" when it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class OptionsTest {

    @Test
    public void theLinkedOptionPricesTheShade() throws Exception {
        ContentData data = StubServer.shared().data();
        Map<String, Object> link = data.list("option_items", data.catalogIds(), 0).get(0);
        link.put("item_reference", "SOFA-SH1");
        // The edited row is stored again before the app opens the item, so the data it downloads
        // carries the new item reference.
        data.put("option_items", link);
        SceneTest.openFromDatasheet();

        Configuration item = ServiceLocator.getPrimaryModel().model.currentState.project
                .allConfigurations().get(0);
        // Takes the first value of the shades map, which relies on the configuration holding the
        // linked shade first or alone.
        Shade shade = item.shades().values().iterator().next();
        assertEquals("Lin naturel", shade.name());
        // compareTo ignores BigDecimal scale, so 340 and 340.00 compare equal, where equals would
        // report them different.
        assertEquals(0, new BigDecimal(340).compareTo(shade.rawPrice(true)));
    }
}
