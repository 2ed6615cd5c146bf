package matchers;

public class NodeMatcher {
}
