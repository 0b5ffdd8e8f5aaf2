// Stand-in for the SDK framework's purchase callback (the framework is not served).
package com.sysafen.enhance.sdks.implementation.inapppayment;

public interface InAppPaymentPurchaseCallback
{
    void onPurchaseSuccess();

    void onPurchasePending();

    void onPurchaseFailed();
}
