package com.pridavo.testing;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * One real LWJGL3 window for the whole test run (a display is needed, e.g. Xvfb). Tests hand their
 * work to its GL thread, which runs it between frames.
 */
public final class GlThread {

    private static final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    static {
        Thread thread = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(1024, 768);
            new Lwjgl3Application(new ApplicationAdapter() {
                @Override
                public void render() {
                    Runnable task;
                    while ((task = tasks.poll()) != null) {
                        task.run();
                    }
                }
            }, config);
        }, "gl");
        thread.setDaemon(true);
        thread.start();
    }

    private GlThread() {
    }

    /**
     * Runs the task on the GL thread and returns its result; its exceptions are thrown here.
     */
    public static <T> T call(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        tasks.add(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(120, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw e;
        }
    }

    public interface Task {
        void run() throws Exception;
    }

    public static void run(Task task) throws Exception {
        call(() -> {
            task.run();
            return null;
        });
    }
}
