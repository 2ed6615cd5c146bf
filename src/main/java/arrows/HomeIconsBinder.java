package arrows;

/**
 * Pager whose next and previous arrow icons are bound to it (ViewPagerArrows); the arrows' click
 * listener moves it a page.
 */
public interface HomeIconsBinder {
}
