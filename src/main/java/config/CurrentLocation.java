package config;

/**
 * Last known location of the device, written by the home screens.
 */
public class CurrentLocation {
    public static double latitude;
    public static double longitude;
}
