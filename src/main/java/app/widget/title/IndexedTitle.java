/*
 * Title provider that inherits the base getTitle, which returns null.
 */
package app.widget.title;

public class IndexedTitle extends AbstractTitleProvider {
    public IndexedTitle(int imageRes) {
    }
}
