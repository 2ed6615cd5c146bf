package rendering;

public class RenderComponent {
}
