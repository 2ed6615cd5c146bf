package app.model;

public class AttributeEntry {
}
