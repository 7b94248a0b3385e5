package app.order;

import java.io.Serializable;

/**
 * One line of the merchant cart as CartAdapter shows it: a menu item with the quantity and note
 * taken from the stored cart. Plain Serializable value holder, not a Realm model and not
 * Gson-annotated. Its public fields are read and written directly and start at null or 0.
 */
public class CartLine implements Serializable {

    public String note;

    public int itemId;

    /**
     * price and promoPrice are whole amounts held in long. A line total is quantity times one of
     * them.
     */
    public long price;

    public long promoPrice;

    public String promoStatus;

    public String itemName;

    public int quantity;

    public String photo;
}
