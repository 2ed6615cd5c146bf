package tasks;

public class Task2 {
}
