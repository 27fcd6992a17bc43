/*
 * Gives VariableHandler @Priority(0), the lowest value among these handlers, and nothing else.
 */
package io.garlerel.core.handler.before;

import jakarta.annotation.Priority;

@Priority(0)
public class VariableHandler_Proxy extends VariableHandler {
}
