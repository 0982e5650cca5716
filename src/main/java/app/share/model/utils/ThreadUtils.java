/*
 * execute starts a new named thread for each task, with no pool or queue, so several tasks can run
 * at the same time.
 */
package app.share.model.utils;

/**
 * Runs share SDK work off the calling thread.
 */
public class ThreadUtils {
    public abstract static class ThreadTask implements Runnable {
        @Override
        public abstract void run();
    }

    public static void execute(ThreadTask task) {
        new Thread(task, "share-task").start();
    }
}
