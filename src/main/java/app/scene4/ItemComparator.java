package app.scene4;

public class ItemComparator {
}
