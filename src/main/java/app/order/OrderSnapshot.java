package app.order;

import java.io.Serializable;

/**
 * Plain Serializable value holder, not a Realm model and not Gson-annotated. Its public fields are
 * read and written directly and start at null or 0.
 */
public class OrderSnapshot implements Serializable {

    public String code;

    public int status;

    public long createdAt;

    public long updatedAt;

    public String vehicle;

    public String driverName;

    public int rating;

    public String note;
}
