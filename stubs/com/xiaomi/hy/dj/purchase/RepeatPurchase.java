/* Stand-in for the HyDJ billing SDK's purchase order (see HyDJ). */
package com.xiaomi.hy.dj.purchase;

public class RepeatPurchase {
    private String mCpOrderId;
    private String mChargeCode;

    public String getCpOrderId() {
        return mCpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public void setChargeCode(String chargeCode) {
        mChargeCode = chargeCode;
    }
}
