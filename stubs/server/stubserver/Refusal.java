// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: a refused request,
// answered as {"status":0,"showMessage":<message>,"data":null}.
package stubserver;

public class Refusal extends Exception {

    public Refusal(String msg) {
        super(msg);
    }
}
