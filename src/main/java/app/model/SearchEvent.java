/*
 * Immutable pair of a keyword and a time type, fixed at construction and read through getters.
 * Neither is validated, so either may be null or empty.
 */
package app.model;

/**
 * Posted on the event bus when the search text changes; the result fragments reload with it.
 */
public class SearchEvent {
    private final String keyword;
    private final String timeType;

    public SearchEvent(String keyword, String timeType) {
        this.keyword = keyword;
        this.timeType = timeType;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTimeType() {
        return timeType;
    }
}
