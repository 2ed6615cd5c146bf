package app.collections;

public class ObjectList {
}
