package com.talrerel.osmose.core.model.objects.server;

import app.android.util.Pair2;
import com.talrerel.osmose.core.model.enums.home_slides.HomeSlideType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a home page object.
 * It extends the HomeSlide class.
 * The class instances can be used to retrieve the id, name and type of the home page.
 * It can also add shortcuts to the page and retrieve the list of shortcuts associated with the page.
 */
public class HomePage extends HomeSlide {

    private final String name;
    private final List<HomePageShortcut> shortcuts;

    public HomePage(final long id, final int position, final String name) {
        super(id, position);
        this.name = name;
        // Starts empty and is filled through addShortcut; getShortcuts returns this same live
        // list.
        this.shortcuts = new ArrayList<>();
    }

    public void addShortcut(HomePageShortcut shortcut) {
        shortcuts.add(shortcut);
    }

    @Override
    public Pair2 getFileableInfo() {
        // Shares the id space with other slide types, so the "homepage" key tells them apart.
        return new Pair2("homepage", id());
    }

    public List<HomePageShortcut> getShortcuts() {
        return shortcuts;
    }

    @Override
    public HomeSlideType getType() {
        return HomeSlideType.HOMEPAGE;
    }

    public String name() {
        return name;
    }

}
