package app.iterables;

public class MappedIterable {
}
