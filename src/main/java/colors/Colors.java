package colors;

public class Colors {
}
