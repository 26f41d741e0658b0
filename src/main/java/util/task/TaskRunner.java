package util.task;

/**
 * Task2 has a single method, so runTask can take a lambda.
 */
public interface TaskRunner {
    /**
     * A task that produces a result.
     */
    public interface Task2<T> {
        public T execute();
    }

    /**
     * Runs the given task and returns its result.
     */
    public <T> T runTask(Task2<T> task);
}
