/*
 * Runs a task asynchronously and hands back a Future for its result.
 */
package cern.rbac.common.impl.exec;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface ExecutionService {
    public <T> Future<T> submit(Callable<T> task);
}
