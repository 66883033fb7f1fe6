/*
 * Each call builds a new PayApiProcessor, typed as the IApiProcessor interface.
 */
package com.tencent.mobileqq.openpay.processor;

/**
 * Hands out the pay processor.
 */
public final class ApiProcessorFactory {

    public static IApiProcessor createPayApiProcessor() {
        return new PayApiProcessor();
    }
}
