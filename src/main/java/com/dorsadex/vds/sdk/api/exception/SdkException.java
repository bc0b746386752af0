/*
 * Unchecked SDK failure, built from a message or from a wrapped cause such as a reflection error.
 */
package com.dorsadex.vds.sdk.api.exception;

import com.dorsadex.vds.sdk.api.annotation.Api;

@Api
public class SdkException extends RuntimeException {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
