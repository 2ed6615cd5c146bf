package tasks;

/** A step that the scene runs later (a frame task, an update, a callback). */
public interface Task2 extends Runnable {
}
