package io.garlerel.core.event;

import jakarta.annotation.Priority;

/**
 * -1 runs this event before DocumentInitializedEvent's 0.
 */
@Priority(-1)
public class BannerScopeEvent_Proxy extends BannerScopeEvent {
}
