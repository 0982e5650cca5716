/*
 * Copies two entries out of a payment result map when constructed. Later changes to the map are
 * not seen here, and a missing key gives null.
 */
package app.movie.core.alipay;

import java.util.Map;

/**
 * An Alipay payV2 result: resultStatus "9000" means paid.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> raw) {
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
