/*
 * Lazily creates one shared ExecutionServiceImpl and hands it to every caller; the private
 * constructor blocks instantiation and subclassing.
 */
package cern.rbac.common.impl;

import cern.rbac.common.impl.exec.ExecutionService;
import cern.rbac.common.impl.exec.ExecutionServiceImpl;

/**
 * Service locator 
 * 
 */
public abstract class ServiceLocator {

    private static volatile ExecutionService instance;

    /**
     * Private constructor
     */
    private ServiceLocator() {
    }

    /**
     * Gets the execution service
     * 
     * @return service instance
     */
    public static ExecutionService getExecutionService() {
        // The volatile field lets later calls skip the lock, and the inner check stops two racing
        // threads from each creating an instance.
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ExecutionServiceImpl();
                }
            }
        }

        return instance;
    }
}
