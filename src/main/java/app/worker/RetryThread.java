/*
 * Runs the supplied task's invoke once on its own thread when started; the task is fixed at
 * construction and exposed as a public field.
 */
package app.worker;

import app.dispatch.ViewModelSupplier;

public final class RetryThread extends Thread {
    public final ViewModelSupplier task;

    public RetryThread(ViewModelSupplier task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        task.invoke();
    }
}
