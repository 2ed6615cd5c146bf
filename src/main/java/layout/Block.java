package layout;

public class Block {
}
