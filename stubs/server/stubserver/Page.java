// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: an HTML answer instead of the
// JSON envelope.
package stubserver;

public class Page {

    final String html;

    public Page(String html) {
        this.html = html;
    }
}
