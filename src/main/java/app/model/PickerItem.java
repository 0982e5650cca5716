/*
 * Wraps one label string. The public field and getData hold the same value, and the no-argument
 * constructor leaves that value null.
 */
package app.model;

import java.io.Serializable;

/**
 * Serializable, so changing fields changes the serialized form.
 */
public class PickerItem implements Serializable {
    public String data;

    public PickerItem() {
    }

    /**
     * The second argument is ignored.
     */
    public PickerItem(String data, String nothing) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
