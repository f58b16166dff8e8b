package com.evrolia.ams.server;

/**
 * Marker shared by RequestServer and WebserviceCall.
 */
public interface ErrorCodes {
}
