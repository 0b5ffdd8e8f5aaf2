// Stand-in for the SDK framework's consume callback (the framework is not served).
package com.sysafen.enhance.sdks.implementation.inapppayment;

public interface InAppPaymentConsumeCallback
{
    void onConsumeSuccess();

    void onConsumeFailed();
}
