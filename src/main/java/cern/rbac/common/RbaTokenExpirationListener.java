/*
 * Notifies registered TokenExpirationListener objects once a non-master, still-valid token passes
 * its end time. The first listener added starts a daemon Timer set for the end time plus 100 ms.
 * Removing the last listener, clearing all, or firing cancels that timer. The listener set and the
 * timer are only touched while holding the set's monitor. On firing, the set is copied and emptied
 * under that lock, and each listener then runs as its own task on the shared execution service.
 */
package cern.rbac.common;

import cern.rbac.common.impl.ServiceLocator;
import cern.rbac.common.impl.exec.ExecutionService;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class which allows to register list of expiration listeners to {@link RbaToken} instance. Once token is
 * expired all listeners are notified.
 *
 */
public class RbaTokenExpirationListener {

    /** The logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(RbaTokenExpirationListener.class);

    /**
     * Milliseconds added past the end time before firing; also the extra wait used when the token
     * still reports valid.
     */
    private static final long EXPIRATION_TIMER_DELAY = 100;

    private RbaToken rbaToken;
    private Set<TokenExpirationListener> listeners;
    private Timer expirationTimer;

    /**
     * Rejects master tokens and already expired tokens with IllegalStateException; no timer exists
     * until the first listener is added.
     */
    public RbaTokenExpirationListener(RbaToken rbaToken) {

        // For MasterTokens nothing to do with expiration listeners
        if (rbaToken.getType().isMaster()) {
            throw new IllegalStateException("Can't register token expiration listener for a master token");
        }

        if (!rbaToken.isValid()) {
            throw new IllegalStateException("Can't register token expiration listener, token is already expired");
        }

        this.rbaToken = rbaToken;
        this.listeners = new LinkedHashSet<TokenExpirationListener>();
    }

    public void addExpirationListener(TokenExpirationListener listener) {

        LOGGER.debug("addExpirationListener() START ...");

        synchronized (listeners) {
            this.listeners.add(listener);

            // Ensure that there is a timer scheduled.
            if (expirationTimer == null) {
                expirationTimer = new Timer("RbaTokenExpirationTimer", true);
                expirationTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        fireExpirationListeners();
                    }
                }, new Date(rbaToken.getEndTime().getTime() + EXPIRATION_TIMER_DELAY));
            }

        }

        LOGGER.debug("addExpirationListener() END");
    }

    public void removeExpirationListener(TokenExpirationListener listener) {

        LOGGER.debug("removeExpirationListener() START ...");

        synchronized (listeners) {
            this.listeners.remove(listener);

            // If no listeners then cancel the expiration timer
            if (listeners.isEmpty() && expirationTimer != null) {
                expirationTimer.cancel();
                expirationTimer.purge();
                expirationTimer = null;
            }
        }

        LOGGER.debug("removeExpirationListener() END");
    }

    public void removeExpirationListeners() {

        LOGGER.debug("removeExpirationListeners() START ...");
        LOGGER.debug("removeExpirationListeners() {}", toString());

        synchronized (listeners) {
            this.listeners.clear();
            // Cancel the expiration timer
            if (expirationTimer != null) {
                expirationTimer.cancel();
                expirationTimer.purge();
                expirationTimer = null;
            }
        }

        LOGGER.debug("removeExpirationListeners() END");
    }

    private void fireExpirationListeners() {

        ensureTokenExpired();

        Set<TokenExpirationListener> listenersCopy = null;

        synchronized (listeners) {
            // Copying and clearing under the lock lets listeners run without holding it, and makes
            // each registration fire at most once.
            listenersCopy = new LinkedHashSet<TokenExpirationListener>(listeners);
            listeners.clear();
            if (expirationTimer != null) {
                expirationTimer.cancel();
                expirationTimer.purge();
                expirationTimer = null;
            }
        }

        LOGGER.debug("Calling token expiration listeners");
        ExecutionService exService = ServiceLocator.getExecutionService();
        for (final TokenExpirationListener listener : listenersCopy) {

            // Each listener gets its own task, and exceptions are logged, so one failing listener
            // does not stop the others.
            exService.submit(() -> {
                try {
                    listener.tokenExpired();
                }
                catch (Exception ex) {
                    LOGGER.error("Error calling token expiration listener", ex);
                }
                return null;
            });
        }

    }

    /**
     * If the token still reports valid, this waits one more delay. If it is still valid after
     * that, the IllegalStateException stops fireExpirationListeners before any listener is cleared
     * or called. An interrupt is logged and the check still runs.
     */
    private void ensureTokenExpired() {

        if (rbaToken.isValid()) {
            LOGGER.warn("About to fire expiration notifications but token is still valid: {}", toString());
            try {
                // Give a bit more time for the token to really expire
                Thread.sleep(EXPIRATION_TIMER_DELAY);
            } catch (InterruptedException exc) {
                LOGGER.error(exc.getMessage(), exc);
            }
            if (rbaToken.isValid()) {
                throw new IllegalStateException("Waited for token to expire but it is still valid");
            }
        }
    }
}
