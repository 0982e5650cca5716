/*
 * Contract for anything that can supply a title string through getTitle.
 */
package app.widget.title;

public interface TitleProvider {
    public String getTitle();
}
