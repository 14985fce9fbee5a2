// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// the result a payment page hands back (order token, status, error flag).
package dokan.sdk.payment.model.result;

public class PaymentResult {
    private String token;
    private int status;
    private boolean error;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
