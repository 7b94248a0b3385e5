package entity;

/**
 * Element of app.api.LocationResponse (a reply nothing calls); no member is read.
 */
public class Location2 {
}
