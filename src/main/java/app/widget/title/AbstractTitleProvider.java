/*
 * Base TitleProvider whose getTitle returns null unless a subclass overrides it.
 */
package app.widget.title;

public abstract class AbstractTitleProvider implements TitleProvider {
    @Override
    public String getTitle() {
        return null;
    }
}
