/*
 * Wraps one GardenActiveResponse with an Event marking success or failure and the message kept by
 * BaseEvent. All three are set once in the constructor.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.rpc.proto.GardenActiveResponse;
import com.bratalix.sdk.event.BaseEvent;

/** The garden's activation. */
public class GardenActiveEvent extends BaseEvent {

    private final Event event;
    /**
     * Kept by reference as the constructor received it, so getGardenActive hands back that same
     * object.
     */
    private final GardenActiveResponse gardenActive;

    public GardenActiveEvent(Event event, GardenActiveResponse gardenActive, String message) {
        super(message);
        this.event = event;
        this.gardenActive = gardenActive;
    }

    public Event getEvent() {
        return event;
    }

    public GardenActiveResponse getGardenActive() {
        return gardenActive;
    }

    public enum Event {
        GET_GARDENCTIVE_SUCCESS,
        GET_GARDENCTIVE_FAILED
    }
}
