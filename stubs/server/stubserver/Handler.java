// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: one endpoint of the stand-in.
package stubserver;

public interface Handler {
    Object handle(Call c) throws Exception;
}
