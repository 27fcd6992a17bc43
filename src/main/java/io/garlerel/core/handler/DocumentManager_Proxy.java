/*
 * Empty subclass of DocumentManager that inherits all of its behaviour unchanged.
 */
package io.garlerel.core.handler;

public class DocumentManager_Proxy extends DocumentManager {
}
