package collision2;

public class PhysicForm {
}
