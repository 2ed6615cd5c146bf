package app.iterables;

public class FilteredIterable {
}
