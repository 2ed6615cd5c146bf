package editing;

public class EditMode {
}
