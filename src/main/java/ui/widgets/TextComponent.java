package ui.widgets;

public class TextComponent {
}
