package pipeline;

public class RenderRequest {
}
