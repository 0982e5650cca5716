package app.model;

import java.io.Serializable;

/**
 * Serializable, so changing fields changes the serialized form.
 */
public class Payload implements Serializable {
    public String data;

    public Payload() {
    }

    /**
     * The second argument is ignored.
     */
    public Payload(String data, String nothing) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
