package taskflow.internal.support.common.noop;

/**
 * The body of a task-flow node that only orders others: running it does nothing.
 */
public final class NoOpTask implements Runnable {
    public static final NoOpTask NO_OP = new NoOpTask();

    private NoOpTask() {
    }

    @Override
    public void run() {
    }
}
