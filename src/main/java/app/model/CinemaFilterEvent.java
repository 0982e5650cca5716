/*
 * Immutable carrier of four filter strings (district, brand id, special id and closest flag). All
 * four are set once in the constructor and read back through getters. Nothing is checked, so any
 * of them may be null or empty.
 */
package app.model;

/**
 * Posted on the event bus when the cinema filters change; CinemaListFragment reloads with them.
 */
public class CinemaFilterEvent {
    private final String district;
    private final String brandId;
    private final String specialId;
    private final String isClosest;

    public CinemaFilterEvent(String district, String brandId, String specialId, String isClosest) {
        this.district = district;
        this.brandId = brandId;
        this.specialId = specialId;
        this.isClosest = isClosest;
    }

    public String getDistrict() {
        return district;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getSpecialId() {
        return specialId;
    }

    public String getIsClosest() {
        return isClosest;
    }
}
