/*
 * Submits each task to one cached thread pool owned by the instance and returns that pool's
 * Future.
 */
package cern.rbac.common.impl.exec;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutionServiceImpl implements ExecutionService {

    private final ExecutorService executorService;

    public ExecutionServiceImpl() {
        // A cached pool starts a new thread whenever no idle one is free, so submitted tasks are
        // not queued.
        this.executorService = Executors.newCachedThreadPool();
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return executorService.submit(task);
    }
}
