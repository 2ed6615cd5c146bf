/*
 * ViewPager2 adapter that shows one page per HomeSlide in slides, using each slide's hashCode as
 * its stable item id. createFragment builds a trend or homepage fragment depending on the slide
 * type, passes the slide id in its arguments, and caches it under that item id so later requests
 * return the same instance. The slides list starts empty and nothing in this class adds to it.
 */
package com.talrerel.osmose.android.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talrerel.osmose.android.activities.fragments.home.SlideHomepageFragment;
import com.talrerel.osmose.android.activities.fragments.home.SlideTrendFragment;
import com.talrerel.osmose.core.model.enums.home_slides.HomeSlideType;
import com.talrerel.osmose.core.model.objects.server.HomeSlide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class HomeSlidesAdapter extends FragmentStateAdapter {
    public final ArrayList<HomeSlide> slides;
    /**
     * Raw map from boxed Long item id to Fragment; entries are never removed here.
     */
    public final LinkedHashMap fragmentCache;

    public HomeSlidesAdapter(
            FragmentManager fragmentManager,
            Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.slides = new ArrayList();
        this.fragmentCache = new LinkedHashMap();
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }

    @Override
    public boolean containsItem(long itemId) {
        boolean found = false;
        // FragmentStateAdapter calls this to check whether an id still belongs to a slide; it
        // scans slides, comparing each hashCode, widened to long, with the id.
        if (!(this.slides instanceof Collection) || !this.slides.isEmpty()) {
            Iterator<HomeSlide> it = this.slides.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().hashCode() == itemId) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public long getItemId(int position) {
        // The int hash is widened, so ids span only the int range; two slides with equal hashCode
        // share one id and one cache entry.
        return (long) this.slides.get(position).hashCode();
    }

    @Override
    public Fragment createFragment(int position) {
        long itemId = getItemId(position);
        Object obj = fragmentCache.get(itemId);
        if (obj == null) {
            HomeSlide slide = this.slides.get(position);
            HomeSlideType type = slide.getType();

            if (type == HomeSlideType.TREND) {
                obj = new SlideTrendFragment();
                final Bundle bundle = new Bundle();
                bundle.putLong("TREND_ID_KEY", slide.id());
                ((Fragment)obj).setArguments(bundle);
            } else if (type == HomeSlideType.HOMEPAGE) {
                obj = new SlideHomepageFragment();
                final Bundle bundle = new Bundle();
                bundle.putLong("HOMEPAGE_KEY", slide.id());
                ((Fragment)obj).setArguments(bundle);
            } else {
                // Any other type, null included since null equals neither constant, throws before
                // anything is cached.
                throw new IllegalArgumentException("Unknow home slide type !");
            }
            fragmentCache.put(itemId, obj);
        }
        return (Fragment) obj;
    }
}
