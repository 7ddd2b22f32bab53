package com.privevia.network.http;

/**
 * A failed HTTP request, as handed to HttpCallback.onFailure.
 */
public class HttpException extends Exception {
}
