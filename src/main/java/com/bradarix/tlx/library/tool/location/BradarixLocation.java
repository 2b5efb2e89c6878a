package com.bradarix.tlx.library.tool.location;

/**
 * One location fix as LocationService reports it: coordinates in degrees plus the reverse
 * geocoded address parts. LocationService reuses a single instance for every fix.
 */
public class BradarixLocation {
    public double latitude;
    public double longitude;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String address;
}
