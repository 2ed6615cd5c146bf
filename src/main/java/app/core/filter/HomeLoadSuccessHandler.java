/*
 * RxJava success callback that hands a loaded Furniture to its HomeFragment through the static
 * HomeFragment.setFurniture.
 */
package app.core.filter;

import com.talrerel.osmose.android.activities.fragments.home.HomeFragment;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class HomeLoadSuccessHandler implements Consumer {

    public final HomeFragment fragment;


    public HomeLoadSuccessHandler(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void accept(final Object furniture) {
        // The raw Consumer receives an Object, so a value that is not a Furniture fails here with
        // ClassCastException before anything is set.
        Checks.checkParameter((Furniture) furniture, "furniture");
        HomeFragment.setFurniture(this.fragment, (Furniture) furniture);
    }
}
