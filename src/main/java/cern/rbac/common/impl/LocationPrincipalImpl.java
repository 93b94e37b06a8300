package cern.rbac.common.impl;

import cern.rbac.common.LocationPrincipal;

import java.net.InetAddress;

/**
 * Implementation of {@link LocationPrincipal} interface
 * 
 */
public class LocationPrincipalImpl implements LocationPrincipal {

    private final String name;
    private final InetAddress address;
    private final boolean authRequired;

    /**
     * Creates a new location with the specified name, address and authentication required flag
     * 
     * @param name location name
     * @param address IP address of the machine
     * @param authRequired whether users must authenticate at this location
     */
    public LocationPrincipalImpl(String name, InetAddress address, boolean authRequired) {
        this.name = name;
        this.address = address;
        this.authRequired = authRequired;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public InetAddress getAddress() {
        return this.address;
    }

    @Override
    public boolean isAuthRequired() {
        return this.authRequired;
    }

    /**
     * @return null, since the token carries no default user
     */
    @Override
    public String getDefaultUser() {
        return null;
    }

    @Override
    public String toString() {
        String format = "LocationPrincipal[name=%s; address=%s; authRequired=%s]";
        return String.format(format, this.name, this.address.getHostAddress(), this.authRequired);
    }
}
