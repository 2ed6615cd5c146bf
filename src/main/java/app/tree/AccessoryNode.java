package app.tree;

public class AccessoryNode {
}
