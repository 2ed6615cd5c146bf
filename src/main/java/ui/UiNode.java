package ui;

public class UiNode {
}
