package fonts;

public class FontGenerator {
}
