/*
 * Mutable record passed through a payment: id and price are fixed at construction. Code,
 * description, result and reason start unset and are filled by whoever handles the payment, then
 * read back, for example by BasePayAgent.onPayFinish for its log line.
 */
package unnamed;

/**
 * One payment: the fee item asked for (id and price in fen) and, when it ends, its result
 * (0 paid, 1 failed, -2 not inited, -3 no fee item) and reason.
 */
public class PayParams {
    private final int mPayId;
    private final int mPayPrice;
    private String mPayCode;
    private String mPayDesc;
    private int mPayResult;
    private String mReason;

    public PayParams(int payId, int payPrice) {
        mPayId = payId;
        mPayPrice = payPrice;
    }

    public int getPayId() {
        return mPayId;
    }

    public int getPayPrice() {
        return mPayPrice;
    }

    public String getPayCode() {
        return mPayCode;
    }

    public void setPayCode(String payCode) {
        mPayCode = payCode;
    }

    public String getPayDesc() {
        return mPayDesc;
    }

    public void setPayDesc(String payDesc) {
        mPayDesc = payDesc;
    }

    public int getPayResult() {
        return mPayResult;
    }

    public void setPayResult(int payResult) {
        mPayResult = payResult;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }
}
